/*
 * Tests SpecialCover7: text and background each take a colour from their own strip on types 0 and
 * 1. Empty text must be refused with a toast while the previous text is kept, and Back must be
 * pressed twice to leave.
 */
package com.velbetra.covermakerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SpecialCover7Test extends SpecialCoverJobTest {

	@Test
	public void textInTheChosenColoursOnFacebookAndTwitter() throws Exception {
		for (int type : new int[] { 0, 1 }) {
			open(SpecialCover7.class, type);
			enterText(R.id.txt1, "Cover");
			tap(R.id.lst_color_text, BLUE);
			tap(R.id.lst_color_bg, 5); // #FFFF00
			Bitmap saved = save();
			int w = saved.getWidth(), h = saved.getHeight();
			// The corner pixel (5, 5) must show the yellow background tapped in lst_color_bg.
			assertColour(Color.YELLOW, saved.getPixel(5, 5));
			// Blue text is searched in the middle half in both directions.
			assertFound(Color.BLUE, saved, w / 4, h / 4, w * 3 / 4, h * 3 / 4);
		}
	}

	@Test
	public void emptyTextIsRefusedAndBackAsksTwice() throws Exception {
		open(SpecialCover7.class, 0);
		// Called on CoverTestSupport directly, since the shared enterText would fail on a cover
		// that was not redrawn.
		CoverTestSupport.enterText(cover, R.id.txt1, "");
		assertEquals("please enter text", ShadowToast.getTextOfLatestToast());
		cover.findViewById(R.id.txt1).performClick();
		EditText input = (EditText) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
		// The edit dialog opened by tapping txt1 must still hold "Text1", so the empty entry was
		// not kept.
		assertEquals("Text1", input.getText().toString());

		cover.onBackPressed();
		// The first Back only warns and leaves the activity running; the second finishes it.
		assertFalse(cover.isFinishing());
		assertEquals("Press another time to back", ShadowToast.getTextOfLatestToast());
		cover.onBackPressed();
		assertTrue(cover.isFinishing());
	}
}
