package com.solvevia.FaceMatch;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.FaceDetector;

import java.util.Date;

public class FaceDetect {
	private static final String TAG = "FaceMatch";
	private static final boolean debug = false;		// define debug mode
	
	private static int threshold = 80;	// Define threshold to treat as matched (in Percentage)

	private static int offsetX1;	// Define window size for face searching
	private static int offsetX2;
	private static int offsetY1;
	private static int offsetY2;

	private static Date sDate;
	private static Date eDate;
	
	public static Bitmap scaleBitmapImg(Bitmap bitmapOrg, int newWidth, int newHeight){
		int width = bitmapOrg.getWidth();  
		int height = bitmapOrg.getHeight();  
		
		float scaleWidth = ((float)newWidth) / width;  
		float scaleHeight = ((float)newHeight) / height;  
		
		Matrix matrix = new Matrix();  
		matrix.postScale(scaleWidth, scaleHeight);  
		
		return Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix, true);
	}
	
	
	/**
	 * 
	 * @param bm
	 * @return Rect[] Return face position and Rectangle
	 */
	public static Rect[] detectFace(Bitmap bm){
		Rect[] bmFaces = null;
		
		// The array size and the detector's face limit are both 5 and must agree.
		FaceDetector.Face[] faces = new FaceDetector.Face[5];
		FaceDetector myFaceDetector = new FaceDetector(bm.getWidth(),bm.getHeight(), 5);
		
        // find the faces and store the face data
		int ret = myFaceDetector.findFaces(bm, faces);        
        // When no face is found the result is null, not an empty array.
        if (ret>0){
	        // loop over all the faces reported to us.
	        bmFaces = new Rect[ret];
	        for (int i = 0; i < ret; i++) {
	       	    FaceDetector.Face f = faces[i];
	       	    PointF midP = new PointF();
	    	    f.getMidPoint(midP);
	       	    // The box comes from the eye distance d. It is 2d wide, about 2.9d tall, and
	       	    // starts 4d/3 above the midpoint. For d = 30 at (100, 120) it spans x 70..130 and
	       	    // y 80..168.
	       	    int w_half = (int)f.eyesDistance();
	       	    int h_half = (int)(f.eyesDistance() * 4.0f / 3.0f);
	       	    
	       	    int posX = (int)midP.x - w_half;
	       	    int posY = (int)midP.y - h_half;
	       	    // Edges are clamped so each Rect stays inside the bitmap. Clamping the start does
	       	    // not widen the box.
	       	    if(posX < 0)
	       	    	posX = 0;	// prevent minus
	       	    if(posY < 0)
	       	    	posY = 0;	// prevent minus
	       	    int w = w_half*2;
	       	    int h = (int)(h_half * 2.2);
	       	    if(posX+w > bm.getWidth()){
	       	    	w = (bm.getWidth() - posX);
	       	    }
	       	    if((posY+h) > bm.getHeight()){
	       	    	h = (bm.getHeight() - posY);
	       	    }
			    bmFaces[i] = new Rect(posX, posY, posX + w, posY + h);
	        }
        }
        return bmFaces;
	}
	
	/**
	 * Both bitmaps are scaled to their average size, so 100x120 and 140x160 both become 120x140.
	 * This lets the grey arrays line up cell for cell.
	 */
	public static String FaceMatch(Bitmap mImg, Bitmap sImg, boolean fastMatch){
		int[][] sIntImg;
		int[][] mIntImg;

		sDate = new Date();
		
		// Fast mode tries only the zero shift. Otherwise each axis is shifted from -10 to 10 in
		// steps of 2, giving 11 x 11 = 121 comparisons.
		if(fastMatch){
			offsetX1 = 0;	// Define window size (fast) for face searching
			offsetX2 = 0;
			offsetY1 = 0;
			offsetY2 = 0;			
		}else{
			offsetX1 = -10;	// Define window size for face searching
			offsetX2 = 10;
			offsetY1 = -10;
			offsetY2 = 10;
		}

		// scale both images to their average size
		int newW = (mImg.getWidth() + sImg.getWidth())/2;
		int newH = (mImg.getHeight() + sImg.getHeight())/2;
		sIntImg = processImage(scaleBitmapImg(sImg, newW, newH));
		mIntImg = processImage(scaleBitmapImg(mImg, newW, newH));
		
		return doPattern(mIntImg, sIntImg);
	}
	
	/**
	 * Shifts T against I1, compares only the overlapping area and keeps the best score. maxMatch
	 * starts at 0, so it never goes negative.
	 */
	private static String doPattern(int[][] T, int[][] I1){
		int corrResult = 0;
		int maxMatch = 0;
		String matchResult = "";
		
		int w = T.length;
		int h = T[0].length;
		
		for (int x = offsetX1; x <= offsetX2; x=x+2) {
			for (int y = offsetY1; y <= offsetY2; y=y+2) {
				int[][] TT;
				int[][] II;
				// The overlap shrinks by the shift: with w = 120 and x = -10, 110 columns are
				// compared.
				int w1 = w - Math.abs(x);	// sub image area width
				int h1 = h - Math.abs(y);
				TT = new int[w1][h1];
				II = new int[w1][h1];
				if(x>=0 && y>=0){
					// offset move right, down (Quadrant 4)
					for (int i = 0; i < w1; i++) {
						for (int j = 0; j < h1; j++) {
							TT[i][j] = T[i+x][j+y];
							II[i][j] = I1[i][j];
						}
					}				
				}else if(x<0 && y<0){
					// offset move left, up (Quadrant 2)
					for (int i = 0; i < w1; i++) {
						for (int j = 0; j < h1; j++) {
							TT[i][j] = T[i][j];
							II[i][j] = I1[i-x][j-y];
						}
					}	
				}else if(x>=0 && y<0){
					// offset move right, up (Quadrant 1)
					for (int i = 0; i < w1; i++) {
						for (int j = 0; j < h1; j++) {
							TT[i][j] = T[i+x][j];
							II[i][j] = I1[i][j-y];
						}
					}	
				}else if(x<0 && y>=0){
					// offset move left, down (Quadrant 3)
					for (int i = 0; i < w1; i++) {
						for (int j = 0; j < h1; j++) {
							TT[i][j] = T[i][j+y];
							II[i][j] = I1[i-x][j];
						}
					}	
				}
				corrResult = doCorrCoeffMatch(TT, II);
				if(corrResult > maxMatch){
					maxMatch = corrResult;
				}
			}
		}

		eDate = new Date();
		
		if(maxMatch>=threshold){
			matchResult = "Match Passed: " + maxMatch + "%";
		}else{
			matchResult = "Match Failed: " + maxMatch + "%";
		}
		return matchResult;
	}
	
	/**
	 * Correlation coefficient in whole percent, with the means and spreads truncated to whole
	 * numbers. A negative correlation is reported as 0.
	 */
	private static int doCorrCoeffMatch(int[][] T, int[][] I1){
		int kT = T.length * T[0].length;
		int kI = I1.length * I1[0].length;
		long AVGT = 0;
		long AVGI = 0;
		int corrResult = 0;
		long[] sum;
		
		sum = do_sum(I1, T);
		long IT = sum[0];
		long IS1 = sum[1];
		long IS2 = sum[2];
		
		long TS1 = sum[3];
		long TS2 = sum[4];
		
		AVGT = TS1 / kT;
		AVGI = IS1 / kI;
		long VT = (long)Math.sqrt(TS2 - kT * AVGT * AVGT);
		long VI = (long)Math.sqrt(IS2 - kI * AVGI * AVGI);
		
		long result = (IT - kT * AVGI * AVGT);
		if((VI * VT / 100) == 0){
			corrResult = 0;	// divide by 0
		}else{
			corrResult = (int)(result / (VI * VT / 100));
			if(corrResult < 0)
				corrResult = 0;
		}
		return corrResult;
	}


	private static long[] do_sum(int[][] first, int[][] second){
		int w = first.length;
		int h = first[0].length;
		long[] temp = new long[5];
		
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				// The sums are long. At 255*255 per cell an int would stay in range only up to about
				// 33,000 cells.
				temp[0] += (first[x][y] * second[x][y]);	// IT
				temp[1] += first[x][y];						// IS1
				temp[2] += (first[x][y] * first[x][y]);		// IS2
				temp[3] += second[x][y];					// TS1
				temp[4] += (second[x][y] * second[x][y]); 	// TS2
			}
		}
		return temp;
	}	
	
	private static int[][] processImage(Bitmap img){
		int w = img.getWidth();
		int h = img.getHeight();
		int[] theImg = new int[w * h];

		img.getPixels(theImg, 0, w, 0, 0, w, h);
		int[][] image = new int[w][h]; 
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				// getPixels fills row by row, so pixel (x, y) sits at y*w + x. The result is
				// indexed [x][y].
				int temp = theImg[y * w + x];
				int r = (temp >> 16) & 0xFF; 
				int g = (temp >> 8) & 0xFF; 
				int b = temp & 0xFF; 
				int m = (r * 299 + g * 587 + b * 114) / 1000;	// grayscale luminance
				image[x][y] = m;
			}
		}
		return image;
	}
}
