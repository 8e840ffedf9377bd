/*
 * Drives the picture screen the way a user reaches it: Demo on SplashScreen with the static
 * FaceMatchImageView.mImage set first, then Host.openPicture waits until detection's progress
 * dialog closes. Results and dialogs arrive from worker threads, so the helpers idle the main
 * looper until an AlertDialog with the wanted title is latest. The master face is saved as
 * master.jpg in the app's files directory and outlives a screen, which
 * bestMatchFailsForAnotherFace relies on. Because mImage is static, each test sets it again
 * through open.
 */
package com.solvevia.FaceMatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubs.AdServer;

@RunWith(RobolectricTestRunner.class)
public class PictureScreenTest {
	/**
	 * A one-face oval in a 320 by 240 painting, shared by most tests.
	 */
	private static final RectF FACE = new RectF(110, 40, 210, 170);

	@BeforeClass
	public static void adServer() throws Exception {
		AdServer.start();
	}

	/** The picture screen that Demo on the start screen opens, showing the picture. */
	private static FaceMatchImageView open(Bitmap picture) throws InterruptedException {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// Demo shows whatever picture mImage holds, so it is set before the tap.
		FaceMatchImageView.mImage = picture;
		Host.tap(splash.findViewById(R.id.txt_demo));
		// The intent SplashScreen started is used to build the picture screen exactly as the app
		// would.
		return Host.openPicture(shadowOf(splash).getNextStartedActivity());
	}

	private static AlertDialog awaitAlert(String title) throws InterruptedException {
		// Only a latest dialog with this title counts; an earlier dialog with another title keeps
		// the wait going.
		Host.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	private static AlertDialog masterDialog(FaceMatchImageView screen) throws InterruptedException {
		screen.findViewById(R.id.share_button).performClick();
		return awaitAlert("Master Face:");
	}

	private static FaceMatchImageView withMasterReset(Bitmap picture) throws InterruptedException {
		FaceMatchImageView screen = open(picture);
		// The neutral button resets the master to the shown picture's face; the idle lets that
		// step finish before the screen is used again.
		masterDialog(screen).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	@Test
	public void detectionShowsTheStatusAndABoxOnTheFace() throws Exception {
		FaceMatchImageView screen = open(Host.paint(320, 240, FACE));
		assertEquals(FaceMatchImageView.ONEFACE, ShadowToast.getTextOfLatestToast());
		// The box is computed again from the same picture to know where the drawn box must be.
		Rect box = FaceDetect.detectFace(FaceMatchImageView.mImage)[0];
		View view = screen.findViewById(R.id.imgView);
		Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		// The view is drawn at its laid-out size, and its pixels are read at the same coordinates
		// as in mImage.
		view.draw(new Canvas(shown));
		// The blue box is drawn over the picture, on the face's left side and above it.
		assertTrue(Color.blue(shown.getPixel(box.left, box.centerY())) > Color.blue(FaceMatchImageView.mImage.getPixel(box.left, box.centerY())));
		// A bluer pixel than the picture's own at the box's left and top edges shows the box was
		// drawn there.
		assertTrue(Color.blue(shown.getPixel(box.centerX(), box.top)) > Color.blue(FaceMatchImageView.mImage.getPixel(box.centerX(), box.top)));
	}

	@Test
	public void resetSavesTheMasterAndShowShowsIt() throws Exception {
		FaceMatchImageView screen = withMasterReset(Host.paint(320, 240, FACE));
		// Reset writes master.jpg into the app's files directory.
		assertTrue(new File(screen.getFilesDir(), "master.jpg").isFile());
		masterDialog(screen).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AlertDialog shown = awaitAlert("Master Image");
		// A height of 240 shows the dialog displays an image of the saved picture's size.
		assertEquals(240, ((BitmapDrawable) ((ImageView) shadowOf(shown).getView()).getDrawable()).getBitmap().getHeight());
	}

	@Test
	public void theMasterNeedsExactlyOneFace() throws Exception {
		FaceMatchImageView screen = open(Host.paint(320, 240));
		assertEquals(FaceMatchImageView.NOFACE, ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.share_button).performClick();
		// With no face, the share button gives a toast instead of the master dialog.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No face or more than one face"));
		// A face-less master is written directly, in mode 0, so that the next screen's detection
		// finds a master without a face.
		try (FileOutputStream out = screen.openFileOutput("master.jpg", 0)) {
			Host.paint(320, 240).compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		open(Host.paint(320, 240, FACE));
		// The next screen has a face, yet it reports an error because its master has none.
		assertTrue(message(awaitAlert("Error:")).startsWith("Master Image has no face"));
	}

	@Test
	public void fastMatchPassesForTheMastersFace() throws Exception {
		FaceMatchImageView screen = withMasterReset(Host.paint(320, 240, FACE));
		screen.findViewById(R.id.dumm_button).performClick();
		String result = message(awaitAlert("FastMatch Result"));
		// Accepts 100% or any percentage whose first digit is 9.
		assertTrue(result, result.startsWith("Match Passed: 100%") || result.startsWith("Match Passed: 9"));
	}

	@Test
	public void bestMatchFailsForAnotherFace() throws Exception {
		withMasterReset(Host.paint(320, 240, FACE));
		// The wider oval, 60 to 260 across, gives a face that differs from the master saved just
		// before.
		FaceMatchImageView screen = open(Host.paint(320, 240, new RectF(60, 40, 260, 170)));
		screen.findViewById(R.id.dumn_button).performClick();
		assertTrue(message(awaitAlert("BestMatch Result")).startsWith("Match Failed: "));
	}

	@Test
	public void helpOpensAboutWhichClosesWithResultOne() throws Exception {
		FaceMatchImageView screen = open(Host.paint(320, 240, FACE));
		screen.findViewById(R.id.next_button).performClick();
		// Help starts About for a result, so it is read from the started-for-result queue.
		Intent about = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(About.class.getName(), about.getComponent().getClassName());
		ActivityController<About> controller = Robolectric.buildActivity(About.class, about).setup();
		controller.get().findViewById(R.id.cmd_send).performClick();
		assertTrue(controller.get().isFinishing());
		// The send button finishes About with result code 1.
		assertEquals(1, shadowOf(controller.get()).getResultCode());
	}

	@Test
	public void prevReleasesThePictureAndCloses() throws Exception {
		FaceMatchImageView screen = open(Host.paint(320, 240, FACE));
		screen.findViewById(R.id.prev_button).performClick();
		assertTrue(screen.isFinishing());
		// Prev clears the static picture, so a later test must set mImage again.
		assertNull(FaceMatchImageView.mImage);
	}

	@Test
	public void backAfterAMasterActionLoadsTheInterstitialBeforeItExits() throws Exception {
		// A master action comes first, since the interstitial path is tested after one.
		FaceMatchImageView screen = withMasterReset(Host.paint(320, 240, FACE));
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// A press sends a key-down and then a key-up.
		assertNull(Host.exitStatus(() -> {
			screen.dispatchKeyEvent(back);
			screen.dispatchKeyEvent(KeyEvent.changeAction(back, KeyEvent.ACTION_UP));
		}));
		assertFalse(screen.isFinishing());
		assertTrue(ShadowLog.getLogsForTag("MKInterstitial").size() > 0);
		// A second key-down alone then exits with status 0 and finishes the screen.
		assertEquals(Integer.valueOf(0), Host.exitStatus(() -> screen.dispatchKeyEvent(back)));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void thePanelsSwapAndAHeadlineOpensTheDevelopersPage() throws Exception {
		FaceMatchImageView screen = open(Host.paint(320, 240, FACE));
		// Tapping the top panel hides the upper layout and shows the lower one.
		screen.findViewById(R.id.top).performClick();
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.topup_layout).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.topdown_layout).getVisibility());
		screen.findViewById(R.id.h1_text).performClick();
		Intent page = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://www.developer.example", page.getDataString());
		// The lower panel's handle swaps them back.
		screen.findViewById(R.id.topdown_handle).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.topup_layout).getVisibility());
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.topdown_layout).getVisibility());
	}

	@Test
	public void theBannerSlidesInAndOutAndADialogsBannerOpensTheClickUrl() throws Exception {
		FaceMatchImageView screen = open(Host.paint(320, 240, FACE));
		ImageView banner = screen.findViewById(R.id.ImageView);
		// The banner shown is the 300-pixel-wide image served by the local ad server.
		assertEquals(300, ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth());
		// One second after opening the banner is visible; four seconds later it has slid out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, banner.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(View.INVISIBLE, banner.getVisibility());
		// Clicking the view of the master dialog opens the banner's click URL.
		shadowOf(masterDialog(screen)).getView().performClick();
		assertTrue(shadowOf(screen).getNextStartedActivity().getDataString().startsWith("http://click.buzzcity.net/click.php"));
		// Once the screen is destroyed, no banner step is left waiting on its handler.
		Handler handler = ReflectionHelpers.getField(screen, "handler");
		// translateIn is still pending on the handler while the screen lives.
		assertTrue(handler.hasCallbacks(ReflectionHelpers.getField(screen, "translateIn")));
		// Instrumentation destroys the screen directly because openPicture returns no controller.
		new Instrumentation().callActivityOnDestroy(screen);
		assertFalse(handler.hasCallbacks(ReflectionHelpers.getField(screen, "translateIn")));
	}
}
