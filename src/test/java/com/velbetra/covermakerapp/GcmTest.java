/*
 * Checks the push path end to end: a RECEIVE broadcast reaches GcmBroadcastReceiver, which must
 * start GcmIntentService, and running that service synchronously posts a notification whose tap
 * intent depends on the message type. Each case also checks that the receiver's wake lock is
 * released.
 */
package com.velbetra.covermakerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;

/** Push messages: the broadcast reaches GcmIntentService, which posts the notification. */
@RunWith(RobolectricTestRunner.class)
public class GcmTest {

	private final Application app = RuntimeEnvironment.getApplication();
	// Holds any AsyncTask the service starts, unrun: each notification is posted before the service returns.
	private final PausedExecutorService background = new PausedExecutorService();

	@Before
	public void setUp() {
		// Installed before any push so every AsyncTask the service starts lands on the paused
		// executor.
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	@Test
	public void webMessagePostsItsTitleAndTextAndOpensTheUrl() {
		List<Notification> posted = push("web", "url", "http://127.0.0.1/news");
		assertEquals(1, posted.size());
		// the receiver's wake lock is given back by the service
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		Notification n = posted.get(0);
		assertEquals("News", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Hi", n.extras.getString(Notification.EXTRA_TEXT));
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, tap.getAction());
		assertEquals("http://127.0.0.1/news", tap.getDataString());
	}

	@Test
	public void typesPickPictureAndTapAndThePreferenceSilences() throws Exception {
		Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		// Port 0 lets the system pick a free port, read back through getAddress for the image URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/p.png", exchange -> {
			exchange.sendResponseHeaders(200, png.size());
			try (OutputStream out = exchange.getResponseBody()) {
				png.writeTo(out);
			}
		});
		server.start();
		try {
			String imgurl = "http://127.0.0.1:" + server.getAddress().getPort() + "/p.png";
			// The big picture must be the served 40 x 30 PNG, so the service must fetch imgurl
			// before posting.
			Notification n = push("webimg", "imgurl", imgurl, "url", "http://127.0.0.1/news").get(0);
			assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
			Bitmap shown = n.extras.getParcelable(Notification.EXTRA_PICTURE);
			assertEquals(40, shown.getWidth());
			assertEquals(30, shown.getHeight());
			assertEquals("http://127.0.0.1/news",
					shadowOf(n.contentIntent).getSavedIntent().getDataString());
		} finally {
			// Stopped in finally so a failed assertion does not leave the port bound.
			server.stop(0);
		}

		// Type "app" with no extras taps into StartActivity.
		Intent start = shadowOf(push("app").get(0).contentIntent).getSavedIntent();
		assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
		ComponentName store = new ComponentName("com.example.store", "com.example.store.Details");
		IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
		market.addCategory(Intent.CATEGORY_DEFAULT);
		market.addDataScheme("market");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, market);
		Intent play = shadowOf(push("play", "package", "com.example.game").get(0).contentIntent)
				.getSavedIntent();
		assertEquals("market://details?id=com.example.game", play.getDataString());

		// commit writes synchronously, so the service sees notifications false at once.
		Const.getPreferences(app).edit().putBoolean("notifications", false).commit();
		assertEquals(0, push("web", "url", "http://127.0.0.1/news").size());
		// Even when nothing is posted, the wake lock must be given back.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	/** Sends a RECEIVE broadcast as Play services does and runs the service it starts. */
	private List<Notification> push(String type, String... extras) {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears earlier notifications so the returned list holds only this message's.
		nm.cancelAll();
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
				.addCategory("com.velbetra.covermakerapp").putExtra("type", type)
				.putExtra("title", "News").putExtra("message", "Hi");
		for (int i = 0; i < extras.length; i += 2) {
			message.putExtra(extras[i], extras[i + 1]);
		}
		// Sent ordered because the receiver calls setResultCode, which has effect only for ordered
		// broadcasts; idling the main looper delivers it.
		app.sendOrderedBroadcast(message, null);
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
		// The started intent is handed to a fresh service and handled on this thread, so all
		// posting is done before getAllNotifications is read.
		Robolectric.buildIntentService(GcmIntentService.class, started).create().handleIntent();
		return shadowOf(nm).getAllNotifications();
	}
}
