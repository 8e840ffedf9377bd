/*
 * Runs the app's start screen: three touch-driven buttons launch the camera, a gallery picker or a
 * demo. A captured or picked photo is decoded, scaled down and handed to FaceMatchImageView
 * through its static mImage field before that activity starts. A Handler loop swaps the background
 * image every 3 seconds. A Timer task runs first after 5 minutes and then every 30; it fetches a
 * '#'-separated promo record over HTTP, posts it as a notification, and then randomly picks
 * between another such fetch and an MKMob interstitial. onDestroy stops both the timer and the
 * Handler loop.
 */
package com.solvevia.FaceMatch;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.lfdksp.kitngo4261.AdConfig;
import com.lfdksp.kitngo4261.Main;
import com.mkmob.ads.sdk.AdRequest;
import com.mkmob.ads.sdk.MKInterstitial;
import com.mkmob.ads.sdk.MKInterstitialListener;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SplashScreen extends  Activity {
	private final String TAG = "FunnyFace";
	private static final long SPLASHTIME = 3000;	
	/**
	 * Static, so the last fetched promo record outlives the activity instance; it is written from
	 * the timer thread in CountDownAD and loadAD.
	 */
	private static RemoteData rData;
	/**
	 * Touch area for the three buttons, a 142 by 80 rectangle built in onCreate; a move outside it
	 * cancels the pending click.
	 */
	private Polygon myPolygon;
	private int screenWidth;
	private int screenHeight;
	
	private RelativeLayout base = null;
	private RelativeLayout cmd_snap = null;
	private RelativeLayout cmd_pick = null;
	private RelativeLayout cmd_demo = null;	
	private TextView snap = null;
	private TextView pick = null;
	private TextView demo = null;
	
	/**
	 * Each flag is set on ACTION_DOWN and cleared when a move leaves myPolygon; ACTION_UP launches
	 * its action only while the flag is still set.
	 */
	private boolean isClickSnap = false;
	private boolean isClickPick = false;
	private boolean isClickDemo = false;
	private boolean debug = true;
	private Timer timerAD1 = new Timer();
	/**
	 * Tells update() which background comes next: false means wel_bg2 goes up on the next tick.
	 */
	private boolean drawBG2 = false;
	private Main main;
	
	private static final int NO_ANIMATION = 0;
	private static final int INCLUDE_IMAGES = 1;	
	private static final int SNAP_CODE = 1335;
	private static final int PICK_CODE = 1336;
	/**
	 * Full-size camera output; startCameraActivity asks the camera to write here, and
	 * onActivityResult decodes from here.
	 */
	private static final String TMPFILE_PATH = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera/" + "snap_temp.png";
	public static final String CAMERA_IMAGE_BUCKET_NAME = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera";
	/**
	 * Lower-cased path hash from getBucketId, computed once when the class loads.
	 */
	private static final String CAMERA_IMAGE_BUCKET_ID = getBucketId(CAMERA_IMAGE_BUCKET_NAME);	
	
	private Timer timerAD = new Timer();
	private final Handler h = new Handler();

	/**
	 * Delay before the next promo run: 5 minutes for the first run, after which CountDownAD raises
	 * it to 30 minutes.
	 */
	private int NOTIFYTIME = 5*60*1000;	
	private PendingIntent m_PendingIntent;
	private Intent m_Intent;
	private NotificationManager m_NotificationManager;
	private Notification m_Notification;
	
	/**
	 * Blocking HTTP GET that reads the whole body byte by byte into a string and splits it on '#'.
	 * Returns null unless exactly three fields come back, or when any exception occurs. Because
	 * split drops trailing empty strings, a body of "a#b#" yields two fields and so null. It is
	 * called from CountDownAD on the Timer thread, off the main thread.
	 */
	RemoteData getRemoteServerData(){
		RemoteData temp = new RemoteData();
		
		try{
			String httpURL = "http://ads.example/newAD.php";
			URL url = new URL(httpURL);
			HttpURLConnection con = (HttpURLConnection)url.openConnection();
			
			DataInputStream dis = new DataInputStream(con.getInputStream());
			StringBuffer buffer = new StringBuffer();
			while (true) {
				int ch = dis.read();
				if (ch < 0) break;  // -1
				buffer.append((char)ch);
			}
			
			// Expected format: url#description#image
			String[] pkgInfo = buffer.toString().split("#");		
			if(pkgInfo.length == 3){
				temp.pkgURL = pkgInfo[0];
				temp.pkgDesc = pkgInfo[1];
				temp.pkgImg = pkgInfo[2];
			}else{
				return null;
			}			
		}catch(Exception e){
			temp = null;			
		}
		
		return temp;
	}
	

	/**
	 * Downloads and decodes an image; returns null on an I/O failure or when the bytes do not
	 * decode, which doNotify handles by falling back to the bundled icon.
	 */
	public Bitmap getBitmapFromURL(String src){
		Bitmap bitmap = null;
		
	    try {
	        URL url = new URL(src);
	        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	        connection.setDoInput(true);
	        connection.connect();
	        InputStream input = connection.getInputStream();
	        bitmap = BitmapFactory.decodeStream(input);
	    } catch (IOException e) {
	    }
	    
	    return bitmap;
	}
	
	/**
	 * Builds and posts one promo notification; tapping it opens pkgURL with ACTION_VIEW in a new
	 * task. Nothing is posted when the URL or description is empty. The id is always 0, so each
	 * call replaces the previous promo notification instead of stacking.
	 */
	void doNotify(String pkgURL,String pkgDesc,String pkgImg){
		if("".equals(pkgURL) || "".equals(pkgDesc)){
			return;
		}
			
		m_NotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
				
		Uri mUri = Uri.parse(pkgURL);
		// The image download happens here, so this method also runs a network call on its caller's
		// thread.
		Bitmap bm=getBitmapFromURL(pkgImg);
	
		m_Intent = new Intent(Intent.ACTION_VIEW,mUri);
		m_Intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	
		m_PendingIntent = PendingIntent.getActivity(
				this, 0, m_Intent, 0);
	
		m_Notification = new Notification();
		RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.aa);
		if(bm!=null){
			remoteViews.setImageViewBitmap(R.id.imageView, bm);
		}else{
			remoteViews.setImageViewResource(R.id.imageView, R.drawable.notify_icon);
		}
		
		remoteViews.setTextViewText(R.id.textView, pkgDesc);
		m_Notification.contentView = remoteViews;
		m_Notification.icon = R.drawable.notify_icon;
		m_Notification.ledOnMS = 300;
		m_Notification.ledOffMS = 1000;
		// The LED blinks 300 ms on and 1000 ms off while the notification is shown.
		m_Notification.flags |= Notification.FLAG_SHOW_LIGHTS;		
		
		m_Notification.tickerText = pkgDesc;
		m_Notification.defaults = Notification.DEFAULT_SOUND;
		m_Notification.contentIntent = m_PendingIntent;
	
		m_NotificationManager.notify(0, m_Notification);
	}
	
	/**
	 * Creates an interstitial, requests it, and shows it from the load callback once its state
	 * reads "ready"; the other callbacks do nothing.
	 */
	public void loadAD_mkMob(){
		final MKInterstitial interstitial = new MKInterstitial(this, 
				"YOUR_MKMOB_PUBLISHER_ID" , 
				"YOUR_MKMOB_APP_ID");
		
		AdRequest adRequest = new AdRequest();
		adRequest.setTestMode(false);
		
		interstitial.loadInterstitial(adRequest);
		interstitial.setAdListener(new MKInterstitialListener() {
			
			@Override
			public void onShowInterstitialScreen() {
			}
			
			@Override
			public void onLeaveApplication() {
			}
			
			@Override
			public void onDismissInterstitialScreen() {
			}
			
			@Override
			public void onInterstitialLoaded() {
				if("ready".equals(interstitial.getState())){
					interstitial.show();
				}
			}
			
			@Override
			public void onInterstitialFailed(int errorCode) {
			}
		});
	}
	
	/**
	 * Picks one of two promo sources at random: nextInt(2) yields 0, which fetches and posts a
	 * notification, or 1, which loads an MKMob interstitial.
	 */
	private void loadAD(){
		int ran = new Random().nextInt(2);
		if(ran == 0){
			rData = getRemoteServerData();
			if(rData != null){
				doNotify(rData.pkgURL,rData.pkgDesc,rData.pkgImg);
			}
		}
		else if(ran == 1){
			loadAD_mkMob();
		}
		else{
			main.start360BannerAd(this);
			main.startInterstitialAd(AdConfig.AdType.smartwall);
			main.startPushAd();
			main.startIconAd();
		}
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature has to come before setContentView, which Android enforces by
		// throwing otherwise.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,     
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		
		final Display defDisp = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		// The screen size feeds loadImage and getThumbnail as the target decode size.
		screenWidth = defDisp.getWidth();
        screenHeight = defDisp.getHeight();                 
        setContentView(R.layout.init);        
        
        // Corners are in the touched view's local coordinates, because onTouch reads e.getX and
        // e.getY relative to that view.
        Point[] p = {new Point(0,0),new Point(142,0),new Point(142,80),new Point(0,80)};	
    	myPolygon=new Polygon(p);
    	
    	base = (RelativeLayout)findViewById(R.id.base);
    	cmd_snap = (RelativeLayout)findViewById(R.id.cmd_snap);
    	cmd_pick = (RelativeLayout)findViewById(R.id.cmd_pick);
    	cmd_demo = (RelativeLayout)findViewById(R.id.cmd_demo);
    	
    	snap = (TextView)findViewById(R.id.txt_snap);
    	snap.setOnTouchListener(mTouchListener);
    	
    	pick = (TextView)findViewById(R.id.txt_pick);
    	pick.setOnTouchListener(mTouchListener);
    	
    	demo = (TextView)findViewById(R.id.txt_demo);
    	demo.setOnTouchListener(mTouchListener);
    	
    	// Starts the background swap loop, which onDestroy removes.
    	update();
    	
    	// The first promo run happens after NOTIFYTIME, 5 minutes; CountDownAD reschedules itself
    	// after that.
    	timerAD.schedule(new CountDownAD(), NOTIFYTIME);
    	
    	// Set your official AppID & APIKey before calling the initializing API.
        AdConfig.setAppId(0);
        AdConfig.setApiKey("YOUR_API_KEY");
        main = new Main(this);
	}

	@Override
	protected void onDestroy() {
		// Stops the promo timers and the background switch, which would otherwise outlive this
		// screen.
		timerAD.cancel();
		timerAD1.cancel();
		h.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	
    // Alternates the background image every 3 seconds
    void update(){    	
    	// Each run posts the next one 3000 ms later, so the loop continues until onDestroy clears
    	// the Handler's queue. It runs on the main thread, which lets it change base's background
    	// directly.
    	h.postDelayed(new Runnable() {
        public void run() {
        	if(drawBG2 == false){
        		base.setBackgroundResource(R.drawable.wel_bg2);	
        		drawBG2 = true;
        	}else{
        		base.setBackgroundResource(R.drawable.wel_bg1);
        		drawBG2 = false;
        	}
        	update();
        }
        }, 3000);
    	
    }
	
    /**
     * Lower-cases the path before hashing, so paths that differ only in case share one id; for
     * example "/SDCARD/DCIM/Camera" and "/sdcard/dcim/camera" hash the same string.
     */
    private static String getBucketId(String path)
	{
		return String.valueOf(path.toLowerCase().hashCode());
	}

    /**
     * EXTRA_OUTPUT makes the camera save the full image to TMPFILE_PATH, so the result is read
     * from that file rather than from the returned intent.
     */
    private void startCameraActivity(Activity activity, String action)
	{
		Intent intent = new Intent(action);
		
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(TMPFILE_PATH)));
		activity.startActivityForResult(intent, SNAP_CODE); 
	}
    
    /**
     * Returns 1 when the image fits both limits. Otherwise it divides the shorter side by its
     * matching limit and rounds: a 4000 by 3000 image with limits 1080 by 1920 gives 3000 / 1920 =
     * 1.56, which rounds to 2. A result of 0, when that side is under half its limit, decodes like
     * 1, since BitmapFactory treats values of 1 or less as 1.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight){
    	// Raw height and width of image
    	final int height = options.outHeight;
    	final int width = options.outWidth;
    	int inSampleSize = 1;
    	if (height > reqHeight || width > reqWidth) {
    		if (width > height) {
    			inSampleSize = Math.round((float) height / reqHeight);
    		}
    		else {
    			inSampleSize = Math.round((float) width / reqWidth);
    		}
    	}
    	return inSampleSize;
    }
    
    /**
     * Two-pass decode: the first pass with inJustDecodeBounds only fills outWidth and outHeight
     * and returns null; the second decodes the pixels at the computed sample size.
     */
    public Bitmap decodeSampledBitmapFromFile(String fileName, int reqWidth, int reqHeight){    	
    	final BitmapFactory.Options options = new BitmapFactory.Options();
    	options.inJustDecodeBounds = true;
    	BitmapFactory.decodeFile(fileName, options);
    	// Calculate inSampleSize
    	options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
    	// Decode bitmap with inSampleSize set
    	options.inJustDecodeBounds = false;
    	return BitmapFactory.decodeFile(fileName, options);
    }
    
    private Bitmap loadImage(String fileName) {
    	return decodeSampledBitmapFromFile(fileName, screenWidth, screenHeight);
    }
    
    /**
     * Opens the stream twice because the bounds-only decode consumes the first one. Returns null
     * when the bounds pass reports -1, meaning the data did not decode as an image.
     */
    public Bitmap getThumbnail(Uri uri, int THUMBNAIL_SIZE) throws FileNotFoundException, IOException {
        InputStream input = this.getContentResolver().openInputStream(uri);
 
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither=true;//optional
        onlyBoundsOptions.inPreferredConfig=Bitmap.Config.ARGB_8888;//optional
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        if ((onlyBoundsOptions.outWidth == -1) || (onlyBoundsOptions.outHeight == -1))
            return null;
 
        int originalSize = (onlyBoundsOptions.outHeight > onlyBoundsOptions.outWidth) ? onlyBoundsOptions.outHeight : onlyBoundsOptions.outWidth;
 
        // Integer division: a 4000 px long side with THUMBNAIL_SIZE 1080 gives 3, and sizes up to
        // THUMBNAIL_SIZE keep a ratio of 1.
        double ratio = (originalSize > THUMBNAIL_SIZE) ? (originalSize / THUMBNAIL_SIZE) : 1.0;
 
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = getPowerOfTwoForSampleRatio(ratio);
        bitmapOptions.inDither=true;//optional
        bitmapOptions.inPreferredConfig=Bitmap.Config.ARGB_8888;
        
        input = this.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();
        return bitmap;
    }
 
    /**
     * Rounds the ratio down to a power of two, so 3.0 gives 2 and 5.0 gives 4. A ratio under 1
     * floors to 0, whose highest one bit is 0, so 1 is returned.
     */
    private static int getPowerOfTwoForSampleRatio(double ratio){
        int k = Integer.highestOneBit((int) Math.floor(ratio));
        if(k==0) return 1;
        else return k;
    }
    
    /**
     * Hands the chosen photo to FaceMatchImageView through its static mImage field, which is set
     * before startActivity. Camera results are decoded from TMPFILE_PATH at one quarter size in
     * RGB_565. Gallery results go through getThumbnail, sized to the screen width. Results that
     * match neither case fall through to the superclass.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if(debug){
    		Log.e(TAG, requestCode + " : " + resultCode + " " + RESULT_OK);
    	}
    	if(requestCode == SNAP_CODE && resultCode == RESULT_OK){
    		BitmapFactory.Options options=new BitmapFactory.Options();
    		options.inSampleSize = 4;
    		options.inPreferredConfig=Bitmap.Config.RGB_565;
    		Bitmap bm = BitmapFactory.decodeFile(TMPFILE_PATH, options);
    		if(debug && bm != null){
    			Log.e(TAG, bm.getWidth() + " X " + bm.getHeight());
	    		}
    		// A cancelled or failed capture leaves no decodable file, so no activity is started.
    		if(bm == null){
    			return;
    		}
    		
    		FaceMatchImageView.mImage = bm;    		
    		Intent aIntent = new Intent(SplashScreen.this, FaceMatchImageView.class);
    		startActivity(aIntent);    		    		
    	}else if(requestCode == PICK_CODE && resultCode == RESULT_OK && data != null){
    		Uri uri = data.getData();
    		String type = data.getType();
    		if(debug){
    			Log.e(TAG, "type = " + type);
    		}
    		
    		if (uri != null){
    			String path = uri.toString();
    			if(debug){
	    			Log.e(TAG, "path = " + path);
    			}    			
    			// The converted file path only feeds the debug log; decoding below still reads the
    			// original uri through the content resolver.
    			if (path.toLowerCase().startsWith("file://")){
    				path = (new File(URI.create(path))).getAbsolutePath();
    				if(debug){
    					Log.e(TAG, "path = " + path);
    				}
    			}
    			try{
		    		Bitmap bm = getThumbnail(uri, screenWidth);
		    		
		    		// Copies the pixels into a new RGB_565 bitmap. If getThumbnail returned null,
		    		// the exception is caught and logged below, and no activity starts.
		    		int [] mPixels = new int[bm.getWidth()*bm.getHeight()];
		    		bm.getPixels(mPixels,0,bm.getWidth(),0,0,bm.getWidth(),bm.getHeight());
		    		if(debug){
		    			Log.e(TAG, bm.getWidth() + " X " + bm.getHeight());
		    		}
		    		FaceMatchImageView.mImage = Bitmap.createBitmap(mPixels,bm.getWidth(),bm.getHeight(),Bitmap.Config.RGB_565);
		    		
		    		Intent aIntent = new Intent(SplashScreen.this, FaceMatchImageView.class);
		    		startActivity(aIntent);
    			}catch(Exception e){
    				Log.e(TAG, "Exception: " + e.toString());
    			}	    			    			    		
    		}
    		// Returns even when uri is null, so picker results never reach the superclass.
    		return;
    	}
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Requests any image type; the picked item comes back to onActivityResult under PICK_CODE.
     */
    private void startGalleryActivity (Activity activity, String windowTitle, int mediaTypes){
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, PICK_CODE);                  
    }
    
    /**
     * Holds the three '#'-separated fields from getRemoteServerData: the link opened on tap, the
     * notification text and the image URL.
     */
    class RemoteData{
		public String pkgURL;
		public String pkgDesc;
		public String pkgImg;
	}
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event){
		switch(event.getKeyCode()){
		case KeyEvent.KEYCODE_BACK:
			finish();
			System.exit(0);
			return(true);		
		}
		return super.dispatchKeyEvent(event);
	}
    
    View.OnTouchListener mTouchListener = new View.OnTouchListener()
	{
		
		// Every button follows the same press-release pattern. DOWN arms the click and shows the
		// pressed background, and MOVE outside myPolygon disarms it. UP restores the background
		// and runs the action only if the click is still armed. Returning true keeps the gesture's
		// later events coming to this listener.
		public boolean onTouch(View v, MotionEvent e)
		{
			if (v == snap)
			{		
				if (e.getAction() == MotionEvent.ACTION_DOWN)
				{
					isClickSnap = true;
					cmd_snap.setBackgroundResource(R.drawable.wel_button_pressed);
					
				}
				else if (e.getAction() == MotionEvent.ACTION_UP)
				{															
					cmd_snap.setBackgroundResource(R.drawable.wel_button);
					if(isClickSnap){
						startCameraActivity(SplashScreen.this, MediaStore.ACTION_IMAGE_CAPTURE);						
					}
				}
				else if (e.getAction() == MotionEvent.ACTION_MOVE)
				{
					Point temp=new Point((int)e.getX(),(int)e.getY());
					if(!myPolygon.contains(temp)){
						isClickSnap = false;					
					}
					
				}
			}else if (v == pick)
			{		
				if (e.getAction() == MotionEvent.ACTION_DOWN)
				{
					isClickPick = true;
					cmd_pick.setBackgroundResource(R.drawable.wel_button_pressed);
					
				}
				else if (e.getAction() == MotionEvent.ACTION_UP)
				{			
					cmd_pick.setBackgroundResource(R.drawable.wel_button);
					
					if(isClickPick){						
						startGalleryActivity(SplashScreen.this,"Pick Picture",INCLUDE_IMAGES);
					}
				}
				else if (e.getAction() == MotionEvent.ACTION_MOVE)
				{
					Point temp=new Point((int)e.getX(),(int)e.getY());
					if(!myPolygon.contains(temp)){
						isClickPick = false;					
					}
					
				}
			}
			else if (v == demo)
			{		
				if (e.getAction() == MotionEvent.ACTION_DOWN)
				{
					isClickDemo = true;
					cmd_demo.setBackgroundResource(R.drawable.wel_button_pressed3);
					
				}
				else if (e.getAction() == MotionEvent.ACTION_UP)
				{			
					cmd_demo.setBackgroundResource(R.drawable.wel_button3);
					
					if(isClickDemo){																		
						// Unlike snap and pick, the demo starts FaceMatchImageView without
						// assigning mImage first.
						Intent aIntent = new Intent(SplashScreen.this, FaceMatchImageView.class);
			    		startActivity(aIntent);
					}
				}
				else if (e.getAction() == MotionEvent.ACTION_MOVE)
				{
					Point temp=new Point((int)e.getX(),(int)e.getY());
					if(!myPolygon.contains(temp)){
						isClickDemo = false;					
					}
					
				}
			}
			return true;
			
				
		}
	};
	
	/**
	 * Runs on timerAD's background thread, so the blocking network calls in getRemoteServerData
	 * and doNotify are made from here. Each run posts one fetched notification and then calls
	 * loadAD for a second random promo. It then queues a fresh task 30 minutes out, because a
	 * TimerTask instance cannot be scheduled twice.
	 */
	private class CountDownAD extends TimerTask{
		@Override
		public void run() {
		
			rData = getRemoteServerData();
			if(rData != null){
				doNotify(rData.pkgURL,rData.pkgDesc,rData.pkgImg);
			}
			loadAD();
			
			NOTIFYTIME = 30*60*1000;
			try {
				timerAD.schedule(new CountDownAD(), NOTIFYTIME);
			} catch (IllegalStateException e) {
				// onDestroy cancelled the timer while this task ran.
			}
		}
	}
	
    private class CountDownAD1 extends TimerTask{    	
		@Override
		public void run() {
		
			if(drawBG2 == false){
				base.setBackgroundResource(R.drawable.wel_bg2);
				drawBG2 = true;
			}else{
				base.setBackgroundResource(R.drawable.wel_bg1);
				drawBG2 = false;
			}
			
			timerAD1.schedule(new CountDownAD1(), 3000);
		}
    }
	
}
