/*
 * Handles push-message intents and releases the wake lock through
 * `GcmBroadcastReceiver.completeWakefulIntent`. When the "notifications" preference is on (the
 * default), it copies the message fields from the extras into instance fields. Types "app", "play"
 * and "web" post a text notification through `sendNotification`. Types "appimg", "playimg" and
 * "webimg" download `imgurl` and post a big-picture notification through `displayBigNoti`. Both
 * builders read the shared fields, so `onHandleIntent` must set them first. The tap action follows
 * the type: open `StartActivity`, open the store listing for `packagename`, or open `url`. Any
 * other type posts nothing.
 */
package com.velbetra.covermakerapp;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

import org.apache.http.util.ByteArrayBuffer;

public class GcmIntentService extends IntentService {

	/**
	 * Written by `displayBigNoti.doInBackground` and read by its `onPostExecute`.
	 */
	Bitmap picture;
	String TAG = "test";
	public static final int NOTIFICATION_ID = 1;
	private NotificationManager mNotificationManager;
	NotificationCompat.Builder builder;
	/**
	 * `onHandleIntent` overwrites these for each message from the extras, and the notification
	 * builders read them.
	 */
	String imgurl = "", msg = "", title = "", subtitle = "", type = "",
			url = "", packagename = "";

	SharedPreferences sp;

	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		sp = Const.getPreferences(this);

		// `true` is the default, so notifications are shown until the preference is explicitly
		// saved as false.
		if (sp.getBoolean("notifications", true)) {
			Bundle extras = intent.getExtras();
			GoogleCloudMessaging.getInstance(this);
			msg = extras.getString("message");
			type = extras.getString("type");
			title = extras.getString("title");
			imgurl = extras.getString("imgurl");
			url = extras.getString("url");
			packagename = extras.getString("package");

			// The three text types share one builder, which branches on `type` again to pick the
			// tap target. The three picture types do the same in `displayBigNoti`.
			if (type.equals("app")) {
				sendNotification(extras.getString("message"), type);
			} else if (type.equals("play")) {
				sendNotification(extras.getString("message"), type);
			} else if (type.equals("web")) {
				sendNotification(extras.getString("message"), type);
			} else if (type.equals("appimg")) {
				displayBigNoti dbn = new displayBigNoti();
				dbn.onPostExecute(dbn.doInBackground());
			} else if (type.equals("playimg")) {
				displayBigNoti dbn = new displayBigNoti();
				dbn.onPostExecute(dbn.doInBackground());
			} else if (type.equals("webimg")) {
				displayBigNoti dbn = new displayBigNoti();
				dbn.onPostExecute(dbn.doInBackground());
			}
		}
		// Picture notifications are downloaded and posted above, on this worker thread, so the wake
		// lock is held until they are posted. It is released whether notifications are on or off.
		GcmBroadcastReceiver.completeWakefulIntent(intent);

	}

	// Put the message into a notification and post it.
	private void sendNotification(String msg, String type) {
		PendingIntent contentIntent = null;
		mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// A type that matches none of the three branches leaves `contentIntent` null.
		if (type.equals("app")) {
			contentIntent = PendingIntent.getActivity(this, 0, new Intent(this,
					StartActivity.class), 0);
		} else if (type.equals("play")) {
			// The store app when one is installed, else the store's web page.
			Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
					+ packagename));
			// `resolveActivity` returns null when no installed app handles "market:" links; the
			// store's web page over HTTP is used then.
			if (market.resolveActivity(getPackageManager()) != null) {
				contentIntent = PendingIntent.getActivity(this, 0, market, 0);
			} else {
				contentIntent = PendingIntent
						.getActivity(
								this,
								0,
								new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("http://play.google.com/store/apps/details?id="
												+ packagename)), 0);
			}

		} else if (type.equals("web")) {
			contentIntent = PendingIntent.getActivity(this, 0, new Intent(
					Intent.ACTION_VIEW, Uri.parse(url)), 0);
		}

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this).setSmallIcon(R.drawable.icon)
				.setContentTitle(title)
				.setAutoCancel(true)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
				.setSound(
						RingtoneManager
								.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
				.setVibrate(new long[] { 0, 300, 200, 300, 200, 300 })
				.setContentText(msg);

		mBuilder.setContentIntent(contentIntent);

		// Each message gets a random ID, so a new message adds a notification instead of replacing
		// the last one.
		Random r = new Random();
		mNotificationManager.notify(r.nextInt(), mBuilder.build());
	}

	/**
	 * Downloads the picture, then builds the big-picture notification from the fields set in
	 * onHandleIntent, which runs both steps on the service's worker thread.
	 */
	class displayBigNoti extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// The service instance can handle several intents, so this reset keeps a failed
			// download from reusing the previous message's picture.
			picture = null;
			try {
				URL url = new URL(imgurl);
				URLConnection conn = url.openConnection();
				// try-with-resources closes both streams even when reading throws.
				try (InputStream is = conn.getInputStream();
						BufferedInputStream bis = new BufferedInputStream(is, 8190)) {

					ByteArrayBuffer baf = new ByteArrayBuffer(50);
					int current = 0;

					// This reads one byte at a time through an 8190-byte buffer into a growable
					// array that starts at 50 bytes.
					while ((current = bis.read()) != -1) {
						baf.append((byte) current);
					}

					byte[] imageData = baf.toByteArray();

					// If the download or decoding fails, picture stays null and the notification has no
					// picture.
					picture = BitmapFactory.decodeByteArray(imageData, 0,
							imageData.length);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			PendingIntent contentIntent = null;
			mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

			// The mapping is the same as in `sendNotification`, keyed by the "img" variants of
			// each type.
			if (type.equals("appimg")) {
				contentIntent = PendingIntent.getActivity(GcmIntentService.this, 0,
						new Intent(GcmIntentService.this, StartActivity.class), 0);
			} else if (type.equals("playimg")) {
				Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
						+ packagename));
				if (market.resolveActivity(getPackageManager()) != null) {
					contentIntent = PendingIntent.getActivity(GcmIntentService.this, 0, market, 0);
				} else {
					contentIntent = PendingIntent
							.getActivity(
									GcmIntentService.this,
									0,
									new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("http://play.google.com/store/apps/details?id="
													+ packagename)), 0);
				}

			} else if (type.equals("webimg")) {
				contentIntent = PendingIntent.getActivity(GcmIntentService.this, 0, new Intent(
						Intent.ACTION_VIEW, Uri.parse(url)), 0);
			}

			NotificationCompat.BigPictureStyle bigPicStyle = new NotificationCompat.BigPictureStyle();
			bigPicStyle.bigPicture(picture);
			bigPicStyle.setBigContentTitle(title);
			// The summary line shows beneath the picture when the notification is expanded;
			// `setContentText` supplies the collapsed text.
			bigPicStyle.setSummaryText(msg);

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					GcmIntentService.this)
					.setSmallIcon(R.drawable.icon)
					.setContentTitle(title)
					.setContentIntent(contentIntent)
					.setStyle(bigPicStyle)
					.setAutoCancel(true)
					.setVibrate(new long[] { 0, 300, 200, 300, 200, 300 })
					.setSound(
							RingtoneManager
									.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
					.setContentText(msg);
			// As in `sendNotification`, a random ID keeps each picture notification separate.
			Random r = new Random();
			mNotificationManager.notify(r.nextInt(), mBuilder.build());
		}

	}
}
