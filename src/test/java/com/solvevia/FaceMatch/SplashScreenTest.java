/*
 * Tests the start screen, built before each test from the manifest's launcher intent, which launch
 * checks names SplashScreen. The tests cover the labels, full-screen mode, the background
 * switching every three seconds, touch feedback on the buttons, Polygon.centroid, and the Snap,
 * Pick and Demo paths that load a picture into FaceMatchImageView.mImage and start the picture
 * screen. A back press is checked through Host.exitStatus, which catches System.exit.
 */
package com.solvevia.FaceMatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubs.AdServer;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
	private SplashScreen splash;

	@BeforeClass
	public static void adServer() throws Exception {
		AdServer.start();
	}

	@Before
	public void launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(SplashScreen.class.getName(), launcher.getComponent().getClassName());
		splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
	}

	private int backgroundOf(int id) {
		// getCreatedFromResId gives the drawable resource a background came from, so tests compare
		// it with R.drawable ids.
		return shadowOf(splash.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void showsSnapPickDemoFullScreenAndSwitchesTheBackground() {
		assertEquals("Snap", ((TextView) splash.findViewById(R.id.txt_snap)).getText().toString());
		assertEquals("Pick", ((TextView) splash.findViewById(R.id.txt_pick)).getText().toString());
		assertEquals("Demo", ((TextView) splash.findViewById(R.id.txt_demo)).getText().toString());
		assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// After three seconds the background is wel_bg2; after three more it is back to wel_bg1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(R.drawable.wel_bg2, backgroundOf(R.id.base));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(R.drawable.wel_bg1, backgroundOf(R.id.base));
	}

	@Test
	public void aTouchShowsThePressedButtonAndAMoveOutsideCancelsIt() {
		View demo = splash.findViewById(R.id.txt_demo);
		// The touch goes to the label, but the pressed look shows on the cmd_demo button behind
		// it.
		Host.touch(demo, MotionEvent.ACTION_DOWN, 10, 10);
		assertEquals(R.drawable.wel_button_pressed3, backgroundOf(R.id.cmd_demo));
		// Moving to x 150 leaves the button, so the release there restores its normal look and
		// starts nothing.
		Host.touch(demo, MotionEvent.ACTION_MOVE, 150, 10);
		Host.touch(demo, MotionEvent.ACTION_UP, 150, 10);
		assertEquals(R.drawable.wel_button3, backgroundOf(R.id.cmd_demo));
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void theButtonsPolygonHasItsCentroidInsideWhicheverWayItRuns() {
		// A 142 by 80 rectangle, whose centroid is half of each side, (71, 40).
		Point[] corners = {new Point(0, 0), new Point(142, 0), new Point(142, 80), new Point(0, 80)};
		Point[] reversed = {corners[3], corners[2], corners[1], corners[0]};
		assertEquals(new Point(71, 40), new Polygon(corners).centroid());
		// The corners in reverse order must give the same centroid.
		assertEquals(new Point(71, 40), new Polygon(reversed).centroid());
	}

	@Test
	public void snapOpensTheCamerasPhotoInThePictureScreen() throws Exception {
		Host.tap(splash.findViewById(R.id.txt_snap));
		Intent camera = shadowOf(splash).getNextStartedActivityForResult().intent;
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
		// The camera is told where to write its photo through EXTRA_OUTPUT.
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		assertTrue(photo.getPath().endsWith("/DCIM/Camera/snap_temp.png"));
		// The folder may not exist yet in the test's file system, so it is made before the photo
		// is written.
		photo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Host.paint(640, 480, new RectF(240, 80, 400, 290)).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The photo is in place before the result arrives, as the screen reads it from that path.
		shadowOf(splash).receiveResult(camera, Activity.RESULT_OK, null);
		Intent started = shadowOf(splash).getNextStartedActivity();
		assertEquals(FaceMatchImageView.class.getName(), started.getComponent().getClassName());
		// The 640-wide photo reaches the picture screen 160 wide, a quarter of its width.
		assertEquals(160, FaceMatchImageView.mImage.getWidth());
	}

	@Test
	public void pickOpensTheChosenPictureInThePictureScreen() throws Exception {
		Host.tap(splash.findViewById(R.id.txt_pick));
		Intent gallery = shadowOf(splash).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		assertEquals("image/*", gallery.getType());
		File picture = new File(splash.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Host.paint(320, 240, new RectF(110, 40, 210, 170)).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The result's data is a file URI to the picture written above.
		shadowOf(splash).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent started = shadowOf(splash).getNextStartedActivity();
		assertEquals(FaceMatchImageView.class.getName(), started.getComponent().getClassName());
		// The picked 320 by 240 picture keeps its height of 240.
		assertEquals(240, FaceMatchImageView.mImage.getHeight());
	}

	@Test
	public void demoOpensABundledPicture() throws Exception {
		// With no picture set, Demo loads its bundled one, which is 320 wide and shows one face.
		FaceMatchImageView.mImage = null;
		Host.tap(splash.findViewById(R.id.txt_demo));
		Host.openPicture(shadowOf(splash).getNextStartedActivity());
		assertEquals(320, FaceMatchImageView.mImage.getWidth());
		assertEquals(FaceMatchImageView.ONEFACE, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backFinishesAndExits() {
		// A key-down alone finishes the screen and calls System.exit with status 0.
		Integer status = Host.exitStatus(() -> splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(Integer.valueOf(0), status);
		assertTrue(splash.isFinishing());
	}
}
