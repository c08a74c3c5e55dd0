package com.velbetra.covermakerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

/** What a user does in the editors: pick a picture, crop it, pass AddEffect, save. */
final class CoverTestSupport {

	private static int picks;

	private CoverTestSupport() {
	}

	/** Points Save and Share at dir instead of /sdcard. */
	static void saveInto(File dir) {
		Const.directory = dir.getAbsolutePath() + "/";
		Const.shareDirectory = Const.directory;
		Const.sharePath = "file://" + Const.shareDirectory + Const.shareImageName;
	}

	/** Writes a w x h JPEG of one colour. */
	static File picture(File dir, String name, int w, int h, int color) throws IOException {
		Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		new Canvas(bm).drawColor(color);
		File file = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bm.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		return file;
	}

	/** Answers the gallery that the activity started (request 1) with file. */
	static void pickFromGallery(Activity activity, File file) {
		ShadowActivity shadow = shadowOf(activity);
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, started.intent.getAction());
		assertEquals(1, started.requestCode);
		Uri uri = Uri.parse("content://test.gallery/images/" + (++picks));
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
		cursor.setResults(new Object[][] { { file.getAbsolutePath() } });
		shadowOf(activity.getContentResolver()).setCursor(uri, cursor);
		shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(uri));
	}

	/** Presses Crop in the crop dialog that is showing. */
	static void crop() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull("no crop dialog", dialog);
		shadowOf(Looper.getMainLooper()).idle();
		dialog.findViewById(R.id.btn_crop).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the text view textId and answers the text dialog with text and OK. */
	static void enterText(Activity editor, int textId, String text) {
		editor.findViewById(textId).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		EditText input = (EditText) shadowOf(dialog).getView();
		input.setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the AddEffect that the editor started and keeps its picture with the bottom bar. */
	static void keepEffect(Activity editor) {
		Intent started = shadowOf(editor).getNextStartedActivity();
		assertEquals(AddEffect.class.getName(), started.getComponent().getClassName());
		ActivityController<AddEffect> effect = Robolectric.buildActivity(AddEffect.class, started).setup();
		effect.get().findViewById(R.id.rl_bottom).performClick();
		effect.pause().stop().destroy();
	}

	/** The one JPEG in dir, decoded. */
	static Bitmap saved(File dir) {
		File[] files = dir.listFiles((d, name) -> name.startsWith("Frame") && name.endsWith(".jpg"));
		assertNotNull(files);
		assertEquals(1, files.length);
		return BitmapFactory.decodeFile(files[0].getAbsolutePath());
	}

	/** Each channel of actual within 100 of expected's (JPEG blurs thin edges). */
	static void assertNear(int expected, int actual) {
		String message = Integer.toHexString(expected) + " ~ " + Integer.toHexString(actual);
		assertTrue(message, Math.abs(Color.red(expected) - Color.red(actual)) < 100);
		assertTrue(message, Math.abs(Color.green(expected) - Color.green(actual)) < 100);
		assertTrue(message, Math.abs(Color.blue(expected) - Color.blue(actual)) < 100);
	}
}
