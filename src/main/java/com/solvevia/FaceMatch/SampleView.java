/*
 * A custom view that paints a black background, the held bitmap at the top-left corner, a blue
 * outline for each stored face rectangle, and a status line centered 60 pixels above the bottom.
 * setBM and setStatus only store values, so a redraw needs a separate invalidate.
 */
package com.solvevia.FaceMatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class SampleView extends View {
    private Paint  mPaint;
    private Paint  rPaint;
    private String status;
    private Rect[] rect = null;
    private Bitmap bm;
    
    public SampleView(Context ct, AttributeSet attrs) {
        super(ct, attrs);
        setFocusable(true);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(16);
        mPaint.setColor(Color.WHITE);
        mPaint.setTypeface(Typeface.SERIF);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        
        rPaint = new Paint();
        rPaint.setColor(Color.BLUE);
        rPaint.setStyle(Paint.Style.STROKE);
     }
    
    public void setBM(Bitmap bmImg, String st){
    	bm = bmImg;
    	// A null bitmap replaces the given status with an out-of-memory message.
    	if(bmImg == null){
    		status = "OutOfMemory, Please Exit!";
    	}else{
    		status = st;
    	}
    }

    /**
     * The rectangles are kept by reference and are drawn in bitmap coordinates.
     */
    public void setStatus(String st, Rect[] bmFaces){
    	status = st;
    	rect = bmFaces;
    }
    
    @Override protected void onDraw(Canvas canvas) {
    	canvas.drawColor(Color.BLACK);
    	int posX = 0;
    	int posY = 0;
    	// Draw Bitmap
    	if(bm!=null && !bm.isRecycled())
    		canvas.drawBitmap(bm, posX, posY, null);
    	
    	// Draw face rectangle
    	if(rect!=null){
	    	// posX and posY are both 0, so each rectangle is shifted by the bitmap's offset and
	    	// keeps its own coordinates.
	    	for (int i = 0; i < rect.length; i++) {
	    		// Bitmap position: posX, posY
	    		int left = (rect[i].left + posX);
	    		int top = (rect[i].top + posY);
	    		int right = (rect[i].right + posX);
	    		int bottom = (rect[i].bottom +posY);
	    		Rect myRect = new Rect(left, top, right, bottom);
				canvas.drawRect(myRect, rPaint);	// Draw a blue rectangle
	    	}
    	}    	
    	// mPaint centers the text horizontally on canvas width / 2.
    	canvas.drawText(status, canvas.getWidth()/2, canvas.getHeight()-60, mPaint);	// Draw status text
    }
}
