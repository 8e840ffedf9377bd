package com.solvevia.FaceMatch;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.util.Random;
import java.util.function.BooleanSupplier;

/** The host's part in the tests: painted pictures, touches, waiting for the app's threads, a blocked exit. */
class Host {
	/** A picture with a skin-toned oval with dark eyes on a blue ground for each face. */
	static Bitmap paint(int width, int height, RectF... faces) {
		Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		canvas.drawColor(0xFF1E3CAA);
		Paint paint = new Paint();
		for (RectF face : faces) {
			paint.setColor(0xFFE0AC8C);
			canvas.drawOval(face, paint);
			paint.setColor(0xFF201818);
			float eye = face.width() / 10;
			canvas.drawCircle(face.left + face.width() * 0.3f, face.top + face.height() * 0.4f, eye, paint);
			canvas.drawCircle(face.left + face.width() * 0.7f, face.top + face.height() * 0.4f, eye, paint);
		}
		return picture;
	}

	static void touch(View view, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	static void tap(View view) {
		touch(view, MotionEvent.ACTION_DOWN, 10, 10);
		touch(view, MotionEvent.ACTION_UP, 10, 10);
	}

	/** Runs the main looper until the app's worker threads have brought about what is awaited. */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.getAsBoolean());
	}

	/**
	 * The picture screen as SplashScreen starts it, once its detection is done. Its Random is
	 * seeded so that no button tap opens the ad.
	 */
	static FaceMatchImageView openPicture(Intent started) throws InterruptedException {
		FaceMatchImageView screen = Robolectric.buildActivity(FaceMatchImageView.class, started).setup().get();
		ReflectionHelpers.setField(screen, "rand", new Random(0));
		Dialog progress = ReflectionHelpers.getField(screen, "pd");
		idleUntil(() -> !progress.isShowing());
		return screen;
	}

	/** Runs the action with System.exit blocked; gives the status it exited with, or null. */
	@SuppressWarnings("removal")
	static Integer exitStatus(Runnable action) {
		SecurityManager before = System.getSecurityManager();
		Integer[] status = {null};
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkPermission(Permission permission, Object context) {
			}

			@Override
			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit " + code);
			}
		});
		try {
			action.run();
		} catch (SecurityException exited) {
		} finally {
			System.setSecurityManager(before);
		}
		return status[0];
	}
}
