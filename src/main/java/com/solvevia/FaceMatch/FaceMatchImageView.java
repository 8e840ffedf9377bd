/*
 * Shows a photo scaled to the screen width, finds faces in it on a worker thread, and compares the
 * detected face with a stored master face by a fast or a best match. onCreate runs Initialize to
 * bind views and pick the photo (the existing static mImage if set, else a random bundled
 * drawable), then doDetect loads the master through getMasterImage and detects faces in the photo.
 * The face crops mImageFace and mMasterFace are shared state, and checkFace needs both before
 * either match can run. A banner bitmap is fetched over HTTP and slid in and out through the
 * handler and the animation callbacks; dialogs carry the same banner. isGoBack chooses whether
 * back shows an interstitial or exits.
 */
package com.solvevia.FaceMatch;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mkmob.ads.sdk.AdRequest;
import com.mkmob.ads.sdk.MKInterstitial;
import com.mkmob.ads.sdk.MKInterstitialListener;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

public class FaceMatchImageView extends Activity implements
		Animation.AnimationListener {
	/**
	 * Last banner bitmap fetched by showAlert or by the master dialog; it is replaced on each
	 * fetch.
	 */
	public static Bitmap adImage = null;
	/**
	 * Full master image, decoded from master.jpg or from the bundled master drawable by
	 * getMasterImage; mMasterFace is its single-face crop and stays null unless exactly one face
	 * was found.
	 */
	private Bitmap mMaster = null;
	private Bitmap mMasterFace = null;

	/**
	 * Size of mImage after Initialize has scaled it to the screen width.
	 */
	private int mWidth;
	private int mHeight;

	private ProgressDialog pd;
	final private String TAG = "FaceMatch";
	/**
	 * Written by doDetect for the photo and also by getMasterImage for the master; after a Reset
	 * the master's count is the last one written. The master button needs it to equal 1.
	 */
	private int numFaces = 0;
	private boolean debug = false;
	/**
	 * Static, so it outlives this activity instance; releaseMemory nulls it, and the next
	 * Initialize then picks a random drawable.
	 */
	public static Bitmap mImage = null;
	/**
	 * Crop of the first detected face in mImage, or null when no face was found.
	 */
	public static Bitmap mImageFace = null;
	
	private Random rand = new Random();
	/**
	 * True means back exits; master, fast match and best match clear it, and dispatchKeyEvent sets
	 * it again.
	 */
	private boolean isGoBack = true;
	
	private int screenWidth;
	private int screenHeight;

	private RelativeLayout topup_layout = null;
	private Button mTop=null;

	private RelativeLayout topdown_layout = null;
	private TextView text_h1=null;
	private TextView text_h2=null;
	private TextView text_h3=null;
	private TextView text_h4=null;
	private TextView text_h5=null;	
	private Button mBottom=null;
	
	private RelativeLayout main_layout = null;
	
	private SampleView imgView = null;
	
	private ImageButton back = null;
	private ImageButton master = null;
	private ImageButton help = null;
	private ImageButton fmatch = null;
	private ImageButton bmatch = null;
	private Handler handler = new Handler();
	private Animation translateInAnimation;
	private Animation translateOutAnimation;
	
	/**
	 * Request code for the About screen; onActivityResult only forwards to super.
	 */
	protected static final int ABOUT_CODE = 1339;
	
	/** Ad**/
	private ImageView imgViewAD ;
	// partner id at the ad service
	private int partnerid = 0; 
	/**
	 * These three fields are joined into imageUrl and downloadUrl at field initialization, so
	 * changing them later does not change either URL.
	 */
	private int imageSize = 4; 
	private String browser = "app_android"; 
	private String imageUrl = "http://ads.buzzcity.net/show.php?partnerid=" +partnerid
	+ "&imgsize=" + imageSize + "&browser=" + browser;
	private String downloadUrl = "http://click.buzzcity.net/click.php?partnerid=" +partnerid+"&browser=" + browser;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// requestWindowFeature has to be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	   
		setTheme(android.R.style.Theme_Light);
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay();
		((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay().getOrientation();
		// Old way
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		setContentView(R.layout.main);

		// Initialize must run first because it assigns imgView and mImage, which the next two
		// lines use.
		Initialize();
		imgView.setBM(mImage, "Detecting...");
		imgView.invalidate();
		doDetect();
		
	}


    public static final String NOFACE = "No face detected!";
    public static final String ONEFACE = "Good, one face detected!";
    public static final String MOREFACE = "Multiple faces detected! Use central face for search.";

    
	/**
	 * Binds the views and listeners, starts the banner cycle, and scales the photo to the screen
	 * width. An Exception or OutOfMemoryError is shown as an alert, and the fields after the
	 * failing step stay unset.
	 */
	void Initialize() {
		try{
		topup_layout = (RelativeLayout) findViewById(R.id.topup_layout);//调用main.xml中的Relativelayout组件
		mTop=(Button) findViewById(R.id.top);//调用main.xml中的id为top的Button组件
		mTop.setOnClickListener(mButtonListener);
		topdown_layout = (RelativeLayout) findViewById(R.id.topdown_layout);//调用main.xml中的Relativelayout组件
		text_h1 = (TextView)findViewById(R.id.h1_text);
		text_h2 = (TextView)findViewById(R.id.h2_text);
		text_h3 = (TextView)findViewById(R.id.h3_text);
		text_h4 = (TextView)findViewById(R.id.h4_text);
		text_h5 = (TextView)findViewById(R.id.h5_text);
		text_h1.setOnClickListener(mClickListener);
		text_h2.setOnClickListener(mClickListener);
		text_h3.setOnClickListener(mClickListener);
		text_h4.setOnClickListener(mClickListener);
		text_h5.setOnClickListener(mClickListener);
		mBottom=(Button) findViewById(R.id.topdown_handle);//调用main.xml中的id为topdown_handle的Button组件
		mBottom.setOnClickListener(mButtonListener);
		
		translateInAnimation=AnimationUtils.loadAnimation(this,R.anim.translate_in);
		translateInAnimation.setAnimationListener(this);
		translateOutAnimation=AnimationUtils.loadAnimation(this,R.anim.translate_out);
		translateOutAnimation.setAnimationListener(this);
		// Posted, not run directly, so the first banner fetch happens after onCreate returns, on
		// the main looper.
		handler.post(translateIn);
        imgViewAD =(ImageView) findViewById(R.id.ImageView);
    

		main_layout      = (RelativeLayout) findViewById(R.id.main_layout);
		imgView          = (SampleView) findViewById(R.id.imgView);

		back             = (ImageButton) findViewById(R.id.prev_button);
		master           = (ImageButton) findViewById(R.id.share_button);
		help             = (ImageButton) findViewById(R.id.next_button);
		fmatch           = (ImageButton) findViewById(R.id.dumm_button);
		bmatch           = (ImageButton) findViewById(R.id.dumn_button);

		back.setOnClickListener(bClickListener);
		master.setOnClickListener(bClickListener);
		help.setOnClickListener(bClickListener);
		fmatch.setOnClickListener(bClickListener);
		bmatch.setOnClickListener(bClickListener);
		

		// Thirty bundled photos; one is chosen at random when no photo was passed in.
		int id[] = {R.drawable.i_01,R.drawable.i_02,R.drawable.i_03,
					R.drawable.i_04,R.drawable.i_05,R.drawable.i_06,
					R.drawable.i_07,R.drawable.i_08,R.drawable.i_09,
					R.drawable.i_10,R.drawable.i_11,R.drawable.i_12,
					R.drawable.i_13,R.drawable.i_14,R.drawable.i_15,
					R.drawable.i_16,R.drawable.i_17,R.drawable.i_18,
					R.drawable.i_19,R.drawable.i_20,R.drawable.i_21,
					R.drawable.i_22,R.drawable.i_23,R.drawable.i_24,
					R.drawable.i_25,R.drawable.i_26,R.drawable.i_27,
					R.drawable.i_28,R.drawable.i_29,R.drawable.i_30,
					};
		
		if (mImage == null) {
		    Random random = new Random(); 
			int ii = random.nextInt(id.length);
			BitmapFactory.Options BitmapFactoryOptionsbfo = new BitmapFactory.Options();
			BitmapFactoryOptionsbfo.inPreferredConfig = Bitmap.Config.RGB_565;
			Bitmap temp = BitmapFactory.decodeResource(getResources(),
					id[ii], BitmapFactoryOptionsbfo);
			// Keeps the aspect ratio at screen width, multiplying before dividing to avoid integer
			// truncation: a 600x800 drawable on a 480-wide screen gives 800*480/600 = 640, so
			// 480x640.
			int finalImgWidth = screenWidth;
			int finalImgHeight = temp.getHeight() * finalImgWidth
					/ temp.getWidth();
			mImage = Bitmap.createScaledBitmap(temp, finalImgWidth,
					finalImgHeight, true);
			
		} else {
			// Same scaling applied to a photo already present, replacing the static mImage with
			// the scaled copy.
			int finalImgWidth = screenWidth;
			int finalImgHeight = mImage.getHeight() * finalImgWidth
					/ mImage.getWidth();
			mImage = Bitmap.createScaledBitmap(mImage, finalImgWidth,
					finalImgHeight, true);
		}
		mWidth = mImage.getWidth();
		mHeight = mImage.getHeight();
			}
		catch(Exception e) {
			Log.e(TAG,e.toString());
			showAlert(this, "Initialize Fail:", 0, e.toString(), "OK", false);
		}
		catch(OutOfMemoryError e){
			showAlert(this, "Error: ", 0, e.toString(), "OK", false);
		}
	}
	
	/**
	 * Blocking download and decode; if the stream does not decode, the bundled i_ad drawable is
	 * used instead, and on IOException null is returned. translateIn, showAlert and the master
	 * dialog call it.
	 */
	public Bitmap getBitmapFromURL(String src) {
	    Bitmap bitmap;
		try {
	        URL url = new URL(src);
	        HttpURLConnection connection = (HttpURLConnection) url
	                .openConnection();
	        connection.setDoInput(true);
	        connection.connect();
	        InputStream input = connection.getInputStream();
	        bitmap = BitmapFactory.decodeStream(input);
	        if (bitmap == null) {
	        	bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.i_ad);
	        }
	        return bitmap;
	    } catch (IOException e) {
	        e.printStackTrace();
	        return null;
	    }
	}
	
	View.OnClickListener mButtonListener=new View.OnClickListener()
	{
	
	@Override
	public void onClick(View v) {
		// mTop and mBottom switch which of the two top panels is visible, so exactly one of them
		// shows.
		if(v==mTop)
		{
			topup_layout.setVisibility(View.INVISIBLE);
			topdown_layout.setVisibility(View.VISIBLE);
		}else if(v==mBottom)
		{
			topup_layout.setVisibility(View.VISIBLE);
			topdown_layout.setVisibility(View.INVISIBLE);
		}
	}
	};

	View.OnClickListener mClickListener=new View.OnClickListener()
	{
	
		@Override
		public void onClick(View v) {
			// All five text views open the same web page in a browser, each started in a new task.
			Uri uri = Uri.parse("http://www.developer.example"); 
			if(v==text_h1)
			{
				Intent it  = new Intent(Intent.ACTION_VIEW,uri);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(it);
			}else if(v==text_h2)
			{
				Intent it = new Intent(Intent.ACTION_VIEW,uri);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(it);
			}else if(v==text_h3)
			{
				Intent it = new Intent(Intent.ACTION_VIEW,uri);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(it);
			}else if(v==text_h4)
			{
				Intent it = new Intent(Intent.ACTION_VIEW,uri);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(it);
			}else if(v==text_h5)
			{
				Intent it = new Intent(Intent.ACTION_VIEW,uri);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(it);
			}
		}
	};
	
	/**
	 * Opens the ad click-through address in a browser; cClickListener does the same for banners
	 * shown inside dialogs.
	 */
	public void clickBanner(View v)
	{
		Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)); 
		startActivity(myIntent); 	
		
	}

	View.OnClickListener cClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)); 
			startActivity(myIntent); 	
		}
	};

	View.OnClickListener bClickListener = new View.OnClickListener() {

		public void onClick(View v) {
//Show ad randomly
			if (rand.nextInt(39) == 7){ 
			Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)); 
			startActivity(myIntent); 	
			}
			else if (v == master) {
				// The master dialog needs exactly one face in the photo, because Reset saves this
				// photo as the new master.
				if (numFaces == 1){
				isGoBack = false;
				ImageView adImgView = new ImageView(FaceMatchImageView.this);
				adImage = getBitmapFromURL(imageUrl); 
				adImgView.setImageBitmap(adImage);
				adImgView.setOnClickListener(cClickListener);

				new AlertDialog.Builder(FaceMatchImageView.this).setIcon(R.drawable.i_master)
				.setTitle("Master Face:")
				.setMessage("You can show the master image or reset this image as the master image.\n"
				+"What you want to do?")
				.setView(adImgView)
				.setPositiveButton("Show", aListener)
				.setNeutralButton("Reset", aListener)
				.setNegativeButton("Cancel", aListener)
				.setCancelable(true)
				.show();
				}else{
					Toast.makeText(FaceMatchImageView.this,"No face or more than one face found on the image, Please reload your face photo!", Toast.LENGTH_LONG).show();
				}
			} else if (v == back) {
				releaseMemory();
				finish();
			} else if (v == help) {
		        Intent iAbout = new Intent(FaceMatchImageView.this, About.class);
		        FaceMatchImageView.this.startActivityForResult(iAbout, ABOUT_CODE);
			} else if (v == fmatch) {
				isGoBack = false;
				if (checkFace()) {
					doFastMatch();
				}
			} else if (v == bmatch) {
				isGoBack = false;
				if (checkFace()) {
					doBestMatch();
				}
			}
		}

	};

	/**
	 * Reset writes the current photo as master.jpg and reloads it, Show displays mMaster, and
	 * Cancel only closes the dialog.
	 */
	DialogInterface.OnClickListener aListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface v, int which) {
			switch (which) {
			case DialogInterface.BUTTON_NEUTRAL:
				try {
					String fileName = "master.jpg";
					// Quality 100 is the highest JPEG quality. The file is reloaded right after so
					// mMaster and mMasterFace match the new master.
					FileOutputStream stream = openFileOutput(fileName, MODE_PRIVATE);
					mImage.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					stream.flush();
					stream.close();
					// getMasterImage also runs face detection on the new master, which sets
					// numFaces and mMasterFace again.
					getMasterImage();
				} catch (Exception e) {
					Log.v(getString(R.string.app_name), e.toString());
					showAlert(FaceMatchImageView.this, "Set Master Face Failure:", 0, e.toString(), "OK", false);
				}
				break;
			case DialogInterface.BUTTON_POSITIVE:
				showMasterImage();
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				break;
			}
		}
	};

	@Override
	public void onAnimationEnd(Animation animation) {
		// Banner cycle: each fetch slides in, stays visible for 3000 ms, slides out, then waits
		// 3000 ms before the next fetch.
		if(animation.equals(translateInAnimation)){
			imgViewAD.setVisibility(View.VISIBLE);
			handler.postDelayed(translateOut, 3000);
		}
		else if(animation.equals(translateOutAnimation)){
			handler.postDelayed(translateIn, 3000);
			imgViewAD.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	@Override
	public void onAnimationStart(Animation animation) {
	}
	
	private Runnable translateOut = new Runnable() {
		public void run() {
			imgViewAD.startAnimation(translateOutAnimation);	
		}
	};
	private Runnable translateIn = new Runnable() {
		public void run() {
			// If the fetch returns null, no animation starts, onAnimationEnd is never called, and
			// the cycle stops.
			Bitmap resultImage = getBitmapFromURL(imageUrl);
			imgViewAD.setVisibility(View.INVISIBLE);
			if (resultImage != null) {
				imgViewAD.setImageBitmap(resultImage);
				imgViewAD.startAnimation(translateInAnimation);
			}
		}
	};
	
	
	@Override
	protected void onDestroy() {
		// Drops every pending translateIn and translateOut post so none of them run after the
		// activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	/**
	 * Builds an interstitial and loads it; only the loaded callback acts, and it shows the ad when
	 * the state string is "ready".
	 */
	public void loadAD_mkMob(){
	    
	    MKInterstitial interstitial = new MKInterstitial(FaceMatchImageView.this, "YOUR_MKMOB_APP_ID", "YOUR_MKMOB_SLOT_ID");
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
	            if("ready".equals(interstitial.getState())) {
	                interstitial.show();
	            }
	        }

	        @Override
	        public void onInterstitialFailed(int errorCode) {

	        }
	    });
	    
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keycode = event.getKeyCode();
		switch (keycode) {
		case KeyEvent.KEYCODE_BACK:
			// isGoBack is false after master, fast match or best match. In that state a back press
			// shows an interstitial and re-arms the flag, so the next back press releases the
			// bitmaps and exits the process. A press acts on its key-down; its key-up is consumed.
			if (event.getAction() == KeyEvent.ACTION_UP) {
				return true;
			}
			if (isGoBack) {
				releaseMemory();
				finish();
				System.exit(0);
			}else{
				loadAD_mkMob();
				isGoBack = true;
			}
			break;
		}
		// After the back branch above, the key-down still reaches super; all other keys go
		// straight there.
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Recycles and nulls all four bitmaps. Because mImage and mImageFace are static, this also
	 * clears them for the next instance of this activity.
	 */
	private void releaseMemory() {
		if (mImage != null) {
			mImage.recycle();
			mImage = null;
		}
		if (mImageFace != null) {
			mImageFace.recycle();
			mImageFace = null;
		}
		if (mMaster != null) {
			mMaster.recycle();
			mMaster = null;
		}
		if (mMasterFace != null) {
			mMasterFace.recycle();
			mMasterFace = null;
		}
	}

	/**
	 * Both crops must exist, so fast and best match do nothing without a face in the photo and a
	 * single face in the master.
	 */
	private boolean checkFace() {
		if ((mMasterFace == null) || (mImageFace == null)) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Sizes the ImageView to mMaster's pixel dimensions and shows it with a Back button that only
	 * dismisses.
	 */
	private void showMasterImage() {
		ImageView dImgView = new ImageView(FaceMatchImageView.this);
		dImgView.setImageBitmap(mMaster);
		dImgView.setLayoutParams(new ViewGroup.LayoutParams(mMaster.getWidth(),mMaster.getHeight()));
		new AlertDialog.Builder(FaceMatchImageView.this).setIcon(R.drawable.i_master).setTitle("Master Image")
		.setView(dImgView)
		.setPositiveButton("Back", null)
		.setCancelable(true)
		.show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Detect runs on the calling thread, which shows the progress dialog, then starts a worker.
	 * The worker calls Looper.prepare because it creates Toasts and dialogs, which need a looper
	 * on the current thread. Looper.loop at the end then keeps that thread serving its queue.
	 */
	public void doDetect() {
		Runnable Detect = new Runnable() {
			@Override
			public void run() {
				pd = ProgressDialog.show(FaceMatchImageView.this, "Detecting ...", "Please be patient!", true, false);
				

				new Thread(new Runnable() {
					public void run() {
						Looper.prepare();
						// Loads the master first, so the photo's face count below is the last one
						// written to numFaces.
						getMasterImage();
						Rect[] bmFaces = FaceDetect.detectFace(mImage);
						if (bmFaces != null) {
							numFaces = bmFaces.length;
						}else{
							numFaces = 0;
						}
												
						// Zero faces leaves mImageFace null, so checkFace fails. One face or
						// several both crop bmFaces[0], the first rectangle the detector returned.
						if (numFaces == 0) {
							imgView.setStatus(NOFACE,bmFaces);
							mImageFace = null;
							Toast.makeText(FaceMatchImageView.this,NOFACE, Toast.LENGTH_LONG).show();
						} else if (numFaces == 1){
							imgView.setStatus(ONEFACE,bmFaces);
							// Crops the face rectangle out of mImage by left, top, width and
							// height; createBitmap requires the rectangle to lie inside mImage.
							mImageFace = Bitmap.createBitmap(mImage,
									bmFaces[0].left, bmFaces[0].top,
									bmFaces[0].width(), bmFaces[0].height());
							Toast.makeText(FaceMatchImageView.this,ONEFACE, Toast.LENGTH_LONG).show();
						}else{
							imgView.setStatus(MOREFACE,bmFaces);
							mImageFace = Bitmap.createBitmap(mImage,
									bmFaces[0].left, bmFaces[0].top,
									bmFaces[0].width(), bmFaces[0].height()); 
							Toast.makeText(FaceMatchImageView.this,MOREFACE, Toast.LENGTH_LONG).show();
						}
						pd.dismiss();
						// Redraws through myViewUpdateHandler because the worker is not the UI
						// thread. That handler is created while the activity is built on the main
						// thread, so invalidate runs there.
						Message m = new Message();
						m.what = UPDATE_BOX;
						myViewUpdateHandler.sendMessage(m);
						Looper.loop();
					}
				}).start();
			}
		};
		Detect.run();
	}
	
	/**
	 * Message code that tells myViewUpdateHandler to redraw imgView.
	 */
	private static final int UPDATE_BOX = 257;

	// Redraws the image view once detection has finished
	Handler myViewUpdateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_BOX:
				imgView.invalidate();
				break;
			}
			super.handleMessage(msg);
		}
	};


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent i) {
		super.onActivityResult(requestCode, resultCode, i);
	}

	/**
	 * Compares mMasterFace with mImageFace on a worker thread, passing true for the fast match
	 * (doBestMatch passes false). It times the call in wall-clock milliseconds and shows the
	 * result text followed by, for example, "350 msec".
	 */
	public void doFastMatch() {
		Runnable FastMatch = new Runnable() {
			@Override
			public void run() {
				pd = ProgressDialog.show(FaceMatchImageView.this, "FastMatch ...",
					"Please be patient!", true, false);
				new Thread(new Runnable() {
					public void run() {
						Looper.prepare();
						long start = System.currentTimeMillis();
						String result = FaceDetect.FaceMatch(mMasterFace, mImageFace,true);
						long end = System.currentTimeMillis();
		    			pd.dismiss();
		    			showAlert(FaceMatchImageView.this,"FastMatch Result",0,result+" "+(end-start)+" msec", "OK", false);
		    			Looper.loop();
					}
				}).start(); 
			}
		};
		FastMatch.run();
	}
	
	/**
	 * Builds a one-button dialog whose button only dismisses it. Each call fetches a fresh banner
	 * synchronously into adImage, and a tap on that banner opens the ad address.
	 */
	public void showAlert(Context context,String title, int id, String message, String btn1, boolean btn2) {
		ImageView adImgView = new ImageView(context);
		adImage = getBitmapFromURL(imageUrl); 
		adImgView.setImageBitmap(adImage);
		adImgView.setOnClickListener(cClickListener);

		new AlertDialog.Builder(context)
		.setTitle(title)
		.setMessage(message)
		.setView(adImgView)
		.setPositiveButton(btn1, null)
		.show();
	}

	public void doBestMatch() {
		Runnable BestMatch = new Runnable() {
			@Override
			public void run() {
				pd = ProgressDialog.show(FaceMatchImageView.this, "BestMatch ...",
					"Please be patient!", true, false);
				new Thread(new Runnable() {
					public void run() {
						Looper.prepare();
						long start = System.currentTimeMillis();
						String result = FaceDetect.FaceMatch(mMasterFace, mImageFace,false);
						long end = System.currentTimeMillis();
		    			pd.dismiss();
		    			showAlert(FaceMatchImageView.this,"BestMatch Result",0,result+" "+(end-start)+" msec", "OK", false);
		    			Looper.loop();
					}
				}).start(); 
			}
		};
		BestMatch.run();
	}
	
    /**
     * Decodes master.jpg in RGB_565. decodeFile returns null when the file is missing or
     * unreadable, and the throw below turns that into the fallback path. Both catch branches load
     * the bundled master drawable instead, then crop its face in the same way.
     */
    private void getMasterImage() {
		//get Master image and detect face
    	try {
    		// Read from where openFileOutput("master.jpg", MODE_PRIVATE) in aListener writes: the
    		// app's private files directory, as getFileStreamPath gives it.
    		String mImageName = getFileStreamPath("master.jpg").getPath();
    		BitmapFactory.Options BitmapFactoryOptionsbfo = new BitmapFactory.Options();
    		BitmapFactoryOptionsbfo.inPreferredConfig = Bitmap.Config.RGB_565;
    		mMaster = BitmapFactory.decodeFile(mImageName,BitmapFactoryOptionsbfo);
    		if (mMaster == null){
    			throw new Exception();
    		}
    		if (debug) {
    			Log.e(getString(R.string.app_name), "MasterImgFromFile: "+mMaster.getWidth()+"x"+mMaster.getHeight());
    		}
							
			// numFaces changes only when the detector returns an array; on null it keeps its
			// previous value.
			Rect[] bmFaces = FaceDetect.detectFace(mMaster); 
			if (bmFaces != null){
				numFaces = bmFaces.length;
			}
			// A master with zero or several faces gives no crop, so checkFace fails until a new
			// master is set with Reset.
			if (numFaces == 1) {
				mMasterFace = Bitmap
				.createBitmap(mMaster, bmFaces[0].left, bmFaces[0].top,
						bmFaces[0].width(), bmFaces[0].height());
			}else{
				mMasterFace = null;
				showAlert(FaceMatchImageView.this,"Error:",0,"Master Image has no face or more face, please reset master image!", "OK", false);
			}
		} catch (FileNotFoundException e) {
			BitmapFactory.Options BitmapFactoryOptionsbfo = new BitmapFactory.Options();
			BitmapFactoryOptionsbfo.inPreferredConfig = Bitmap.Config.RGB_565;
			Bitmap temp = BitmapFactory.decodeResource(getResources(),
					R.drawable.master, BitmapFactoryOptionsbfo);
			// Scales to the drawable's own width and height, so the result has the same dimensions
			// as temp.
			mMaster = Bitmap.createScaledBitmap(temp, temp.getWidth(),
					temp.getHeight(), true);
	        if (debug) {
	        	Log.e(getString(R.string.app_name), "MasterImgDefault: "+mMaster.getWidth()+"x"+mMaster.getHeight());
	        }			
			Rect[] bmFaces = FaceDetect.detectFace(mMaster); 
			if (bmFaces != null){
				numFaces = bmFaces.length;
			}
			if (numFaces == 1) {
			mMasterFace = Bitmap
					.createBitmap(mMaster, bmFaces[0].left, bmFaces[0].top,
							bmFaces[0].width(), bmFaces[0].height());
			}else{
				mMasterFace = null;
				showAlert(FaceMatchImageView.this,"Error:",0,"Master Image has no face or more face, please reset master image!", "OK", false);
			}
		} catch (Exception e){
			BitmapFactory.Options BitmapFactoryOptionsbfo = new BitmapFactory.Options();
			BitmapFactoryOptionsbfo.inPreferredConfig = Bitmap.Config.RGB_565;
			Bitmap temp = BitmapFactory.decodeResource(getResources(),
					R.drawable.master, BitmapFactoryOptionsbfo);
			mMaster = Bitmap.createScaledBitmap(temp, temp.getWidth(),
					temp.getHeight(), true);
	        if (debug) {
	        	Log.e(getString(R.string.app_name), "MasterImgDefault: "+mMaster.getWidth()+"x"+mMaster.getHeight());
	        }			
			Rect[] bmFaces = FaceDetect.detectFace(mMaster); 
			if (bmFaces != null){
				numFaces = bmFaces.length;
			}
			if (numFaces == 1) {
			mMasterFace = Bitmap
					.createBitmap(mMaster, bmFaces[0].left, bmFaces[0].top,
							bmFaces[0].width(), bmFaces[0].height());
			}else{
				mMasterFace = null;
				showAlert(FaceMatchImageView.this,"Error:",0,"Master Image has no face or more face, please reset master image!", "OK", false);
			}
		}
    }
}
