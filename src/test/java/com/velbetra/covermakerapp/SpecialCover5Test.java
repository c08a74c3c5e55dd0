/*
 * Tests SpecialCover5: two pictures must fill frames 0 and 1 around a heart coloured from
 * lstColorHeart. A picked picture whose DATA column is null must produce the error toast and open
 * nothing further.
 */
package com.velbetra.covermakerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SpecialCover5Test extends SpecialCoverJobTest {

	@Test
	public void twoPicturesInTheirFramesAroundTheChosenHeart() throws Exception {
		for (int type : new int[] { 0, 1 }) {
			open(SpecialCover5.class, type);
			// llImage1 and llImage2 feed frames 0 and 1, which are probed at their centres below.
			pick(R.id.llImage1, Color.RED, true);
			pick(R.id.llImage2, Color.BLUE, true);
			tap(R.id.lstColorHeart, 5); // #FFFF00
			Bitmap saved = save();
			CoverTestSupport.assertNear(Color.RED, saved.getPixel(frameX(0, 0.5f), frameY(0, 0.5f)));
			CoverTestSupport.assertNear(Color.BLUE, saved.getPixel(frameX(1, 0.5f), frameY(1, 0.5f)));
			// The middle of the cover belongs to the heart, so it must be yellow.
			CoverTestSupport.assertNear(Color.YELLOW, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
		}
	}

	@Test
	public void aPickedPictureWithNoPathIsReportedAndOpensNoCrop() throws Exception {
		open(SpecialCover5.class, 0);
		// The tap starts the picker; its result is then delivered by hand with a content Uri.
		cover.findViewById(R.id.llImage1).performClick();
		ShadowActivity shadow = shadowOf(cover);
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		Uri uri = Uri.parse("content://test.gallery/images/cloud");
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
		// One row whose only column, DATA, is null, so no file path can be read for the picture.
		cursor.setResults(new Object[][] { { null } });
		// Registers the cursor with the shadow content resolver, so a query for this Uri returns
		// that row.
		shadowOf(cover.getContentResolver()).setCursor(uri, cursor);
		shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(uri));
		assertEquals("Image could not be opened", ShadowToast.getTextOfLatestToast());
		// No dialog must be shown once the path lookup has failed.
		assertNull(ShadowDialog.getLatestDialog());
	}
}
