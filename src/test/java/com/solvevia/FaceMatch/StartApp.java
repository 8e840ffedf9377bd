/*
 * Finds the launcher activity by class name at run time, so a change of launcher in the manifest
 * needs no change here. AdServer starts first, so the screen's ad requests go to the local server.
 * Then the screen's visible texts are printed depth first and its window is drawn to a PNG.
 */
package com.solvevia.FaceMatch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

import stubs.AdServer;

/**
 * The app's start, with Robolectric as the host: it launches the manifest's MAIN/LAUNCHER
 * activity, prints the texts that its screen shows and saves the screen as
 * target/start-screen.png. Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		AdServer.start();
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		View screen = activity.getWindow().getDecorView();
		System.out.println("Started " + activity.getClass().getSimpleName() + ", showing:");
		printTexts(screen);
		// The decor view has been laid out by setup, so its width and height are its on-screen
		// size.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// The path is relative to the working directory, so the target folder must exist there.
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start-screen.png");
	}

	private static void printTexts(View view) {
		// isShown is false when the view or any ancestor is hidden, so only visible texts print.
		if (view instanceof TextView && view.isShown())
			System.out.println("  " + ((TextView) view).getText());
		// Children are visited in order, which gives the printout the screen's view order.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
