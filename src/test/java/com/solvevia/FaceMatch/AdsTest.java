/*
 * Exercises the app's ad paths under Robolectric: the start screen's promo timer task and the
 * notification it posts, the cancelling of that timer on destroy, a malformed promo reply, the
 * boot broadcast, and the banner class's fetch, scaling and worker thread. AdServer.start() runs
 * once per class and sets the JVM's proxy properties to a local server, so the app's HTTP requests
 * reach that server. Several tests reach private members by reflection, such as the nested task
 * class and the timer field, so renaming those members breaks them.
 */
package com.solvevia.FaceMatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Constructor;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import stubs.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	/**
	 * Runs once before this class's tests; start() returns at once when a server is already
	 * serving in this JVM, so each test class can call it.
	 */
	@BeforeClass
	public static void adServer() throws Exception {
		AdServer.start();
	}

	@Test
	public void thePromoTimerPostsANotificationThatOpensThePromo() throws Exception {
		// An inner class's constructor takes the enclosing SplashScreen as its argument, so the
		// activity is built first and passed in.
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// The task that the start screen's timer runs 5 minutes after it opens.
		Constructor<?> task = Class.forName(SplashScreen.class.getName() + "$CountDownAD").getDeclaredConstructor(SplashScreen.class);
		// The nested class is not public, so the constructor must be made accessible before
		// newInstance.
		task.setAccessible(true);
		((Runnable) task.newInstance(splash)).run();
		NotificationManager manager = (NotificationManager) splash.getSystemService(Context.NOTIFICATION_SERVICE);
		// The task must post its notification with id 0, or this returns null.
		Notification promo = shadowOf(manager).getNotification(0);
		FrameLayout shown = new FrameLayout(splash);
		// contentView is a RemoteViews; applying it inflates real views under a parent, so the
		// text and the image can be found by id.
		shown.addView(promo.contentView.apply(splash, shown));
		assertEquals("A new app from the developer: try it today!", ((TextView) shown.findViewById(R.id.textView)).getText().toString());
		// A 64-pixel-wide bitmap shows the image was fetched and set, not left empty.
		assertEquals(64, ((BitmapDrawable) ((ImageView) shown.findViewById(R.id.imageView)).getDrawable()).getBitmap().getWidth());
		// The PendingIntent's saved intent carries the promo page as its data.
		assertEquals("http://www.developer.example/promo", shadowOf(promo.contentIntent).getSavedIntent().getDataString());
	}

	@Test
	public void aDestroyedStartScreenStopsItsPromoTimer() {
		ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
		// The timer is read before destroy because the activity holds it privately.
		Timer timer = ReflectionHelpers.getField(controller.get(), "timerAD");
		controller.destroy();
		// Timer.schedule throws IllegalStateException once the timer is cancelled, so this passes
		// only if destroy cancelled it; the empty task's one-minute delay keeps it from running
		// during the test.
		assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
			@Override
			public void run() {
			}
		}, 60000));
	}

	@Test
	public void aPromoReplyWithoutThreeFieldsGivesNothing() throws Exception {
		// Port 0 lets the system pick a free port on the loopback address.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The body holds only two '#'-separated fields.
			byte[] body = "http://www.developer.example/promo#no image".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// AdServer's port is kept so the finally block can restore it; without that, later tests
		// in this JVM would send requests to this stopped server.
		String adServerPort = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try {
			assertNull(Robolectric.buildActivity(SplashScreen.class).setup().get().getRemoteServerData());
		} finally {
			// Restoring the property before stopping the server keeps the JVM's proxy pointed at a
			// live server.
			System.setProperty("http.proxyPort", adServerPort);
			server.stop(0);
		}
	}

	@Test
	public void bootStartsAirpush() {
		Context context = RuntimeEnvironment.getApplication();
		// The receiver runs on the main looper, so it must be idled before the log is read.
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		// The first log line under that tag must begin with "started".
		assertTrue(ShadowLog.getLogsForTag("Airpush").get(0).msg.startsWith("started"));
	}

	@Test
	public void buzzcityScalesAndRotatesItsBanner() {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		// With 320 by 48 and the flag true, the fetched banner comes back 48 wide and 320 tall,
		// with its sides swapped.
		BuzzcityAD ad = new BuzzcityAD(320, 48, view, true);
		Bitmap banner = ad.getBitmapFromURL(BuzzcityAD.imageUrl);
		assertEquals(48, banner.getWidth());
		assertEquals(320, banner.getHeight());
		// fillADImage puts the banner into the view, which must hold the same 320-pixel height.
		ad.fillADImage();
		assertEquals(320, ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight());
	}

	@Test
	public void buzzcitysFetchThreadEnds() throws Exception {
		// Threads alive before the call are recorded so that only threads it started are checked.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		new BuzzcityAD(320, 48, null, false).getBitmap();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(thread)) {
				// join waits at most five seconds; a thread still inside the class's code after
				// that fails the assertion, while a finished thread has an empty stack.
				thread.join(5000);
				assertFalse(Arrays.toString(thread.getStackTrace()).contains(BuzzcityAD.class.getName()));
			}
		}
	}
}
