/*
 * Drives the auto cover from start to finish under Robolectric. A count is picked in
 * SelectNumberOfImages, and the intent it starts opens MakeAutoCover. A camera capture is answered
 * with a generated photo, and the saved and shared covers are then read back from a temporary
 * folder. MediaScan is registered under the MediaStore authority before the editor is built, so it
 * is in place while the capture is handled. Const.coverType is static and is set first; the size
 * checks expect a 1500 by 500 cover.
 */
package com.velbetra.covermakerapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MakeAutoCoverTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The media provider's file scan, which the platform asks to turn the camera's file Uri into
	 * its own Uri (apps targeting SDK < 30); here the file Uri stays.
	 */
	public static class MediaScan extends ContentProvider {
		/**
		 * Answers any method with a Bundle whose EXTRA_STREAM is a file Uri built from arg, taken
		 * as a path; method and extras are ignored.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			// Returning true lets setupContentProvider finish creating the provider; the other
			// operations below answer with null or 0.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void threeStripsFromTheCameraAreSavedAndShared() throws Exception {
		Const.coverType = 1;
		File out = tmp.newFolder("out");
		CoverTestSupport.saveInto(out);
		SelectNumberOfImages select = Robolectric.setupActivity(SelectNumberOfImages.class);
		ListView counts = select.findViewById(R.id.lvNumberOfImages);
		// Position 2 is clicked with no view; the rest of the test expects three strips from this
		// choice.
		counts.performItemClick(null, 2, 0);
		// Registered before MakeAutoCover is built, so the provider exists when the camera result
		// arrives.
		Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
		MakeAutoCover editor = Robolectric.buildActivity(MakeAutoCover.class,
				shadowOf(select).getNextStartedActivity()).setup().get();

		editor.findViewById(R.id.llFromCamera).performClick();
		// The From-camera tap must start an image-capture request with request code 2, and its
		// EXTRA_OUTPUT Uri names the file the photo is to be written to.
		ShadowActivity.IntentForResult camera = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(2, camera.requestCode);
		File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The 640 by 480 photo is written at that path before the result is delivered, so a file
		// exists when RESULT_OK is handled.
		CoverTestSupport.picture(photo.getParentFile(), photo.getName(), 640, 480, 0xFF40A0E0);
		shadowOf(editor).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		CoverTestSupport.crop();
		// the strips' effects are made on a background thread
		View progress = editor.findViewById(R.id.progress);
		// Polls at most 1000 times with a 10 ms sleep, about 10 s, idling the main looper so that
		// posted work runs. It stops as soon as the progress view is no longer visible. A timeout
		// does not fail here; the pixel checks below would catch it.
		for (int i = 0; i < 1000 && progress.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}

		// Save is idled through before the file is read, so work it posts to the main looper has
		// run.
		editor.findViewById(R.id.txtSave).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap cover = CoverTestSupport.saved(out);
		assertEquals(1500, cover.getWidth());
		assertEquals(500, cover.getHeight());
		// gamma, greyscale and sepia of #40A0E0 in strips 497 px wide, not black placeholders
		int[] strips = { 0xFF76C5ED, 0xFF8B8B8B, 0xFF9A918C };
		for (int i = 0; i < 3; i++) {
			// Probes x = 250, 751 and 1252 at y 100; the 501 px steps put each probe roughly
			// halfway across one strip.
			CoverTestSupport.assertNear(strips[i], cover.getPixel(250 + 501 * i, 100));
		}

		editor.findViewById(R.id.txtShare).performClick();
		// Share writes Cover.jpg into the same out folder. Its decoded width shows it is the full
		// cover, and the SEND intent must carry its file Uri.
		File shared = new File(out, "Cover.jpg");
		assertEquals(1500, BitmapFactory.decodeFile(shared.getPath()).getWidth());
		Intent send = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(shared), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
