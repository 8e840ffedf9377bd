/*
 * Fetches an ad image over HTTP, scales it to a set width and height, and can turn it a quarter
 * turn counter-clockwise before it goes into an ImageView. The URLs are built once when the class
 * loads, so later changes to partnerid, imageSize or browser do not reach them. fillADImage
 * fetches on the calling thread and sets the view only when a bitmap came back.
 */
package com.solvevia.FaceMatch;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BuzzcityAD 
{
	public static int partnerid = 0;	// partner id at the ad network
	public static int imageSize = 4;
	public static String browser = "app_android";
	/**
	 * Static initializers run in order, so this reads partnerid, imageSize and browser as set just
	 * above, and the string is fixed from then on.
	 */
	public static String imageUrl = "http://ads.buzzcity.net/show.php?partnerid=" + BuzzcityAD.partnerid + "&imgsize=" + BuzzcityAD.imageSize + "&browser=" + BuzzcityAD.browser;
	public static String downloadUrl = "http://click.buzzcity.net/click.php?partnerid=" + BuzzcityAD.partnerid + "&browser=" + BuzzcityAD.browser;
	public ImageView imgViewAD = null;
	private int imgHeight = 48;
	private int imgWidth = 320;
	private boolean rotate = false;
	
	public BuzzcityAD(){

	}
	
	/**
	 * w and h are the target size, and r asks for the counter-clockwise turn after scaling.
	 */
	public BuzzcityAD(int w, int h, ImageView imgView, boolean r){
		imgWidth = w;
		imgHeight = h;
		imgViewAD = imgView;
		rotate = r;
	}
	
	public void getBitmap(){
        new Thread (new Runnable() {
    		public void run() {
    			// prepare() gives the worker thread its own message queue. It is quit after the
    			// fetch, so loop() returns and the thread ends.
    			Looper.prepare();
    			getBitmapFromURL(BuzzcityAD.imageUrl);
    			Looper.myLooper().quit();
    			Looper.loop();
    		}
    	}).start();    	
    }
	
	public void fillADImage(){
		Bitmap resultImage = getBitmapFromURL(imageUrl);
		if(resultImage!=null)
			imgViewAD.setImageBitmap(resultImage);
	}
	
	/**
	 * Returns null on an IO failure. A stream that does not decode also yields null and skips the
	 * resize and the rotation.
	 */
	public Bitmap getBitmapFromURL(String src) {
	   try {
	      URL url = new URL(src);
	      HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	      connection.setDoInput(true);
	      connection.connect();
	      InputStream input = connection.getInputStream();
	      Bitmap myBitmap = BitmapFactory.decodeStream(input);
	      if(myBitmap!=null)
	    	  myBitmap = resizeBitmap(myBitmap);
	      
	      if(rotate && myBitmap!=null){
	    	  // Rotate the image
	    	  myBitmap = rotateImage(myBitmap);	      
	      }
	      return myBitmap;
	   } catch (IOException e) {
		   Log.e("DrVale",e.toString() + ": " + src);
	      return null;
	   }
	}
	
	private Bitmap rotateImage(Bitmap bm){
		  Matrix matrix = new Matrix();
	      matrix.postRotate(-90); 
	      return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
	}
	
	private Bitmap resizeBitmap(Bitmap img){
    	int w = img.getWidth();
		int h = img.getHeight();
		// Scales only when the size differs and the targets are not both zero. For example, a
		// 640x96 image with targets 320x48 gets a scale of 0.5 on each axis.
		if((w != imgWidth || h != imgHeight) && (imgWidth != 0 || imgHeight != 0)){
			float scaleWidth = (float)imgWidth / w; 
			float scaleHeight = (float)imgHeight / h; 
			Matrix matrix = new Matrix(); 
			matrix.postScale(scaleWidth, scaleHeight); 
			img = Bitmap.createBitmap(img, 0, 0, w, h, matrix, true);
		}
		return img;		
	}
}
