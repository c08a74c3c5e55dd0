/*
 * Tests SpecialCover6 on types 0 and 2: text in the tapped colour must sit above a bar coloured
 * from lstColorHeart, and a second line too wide in WIDE_FONT must be shrunk and centred.
 */
package com.velbetra.covermakerapp;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpecialCover6Test extends SpecialCoverJobTest {

	@Test
	public void linesInTheChosenColourAboveTheChosenBar() throws Exception {
		for (int type : new int[] { 0, 2 }) {
			open(SpecialCover6.class, type);
			enterText(R.id.txt1, "Hello");
			tap(R.id.lst_color_text, 55); // #FF00FF
			tap(R.id.lstColorHeart, 5); // #FFFF00
			Bitmap saved = save();
			// Magenta is searched over the full width, down to 10 px above half the height.
			assertFound(Color.MAGENTA, saved, 0, 0, saved.getWidth(), saved.getHeight() / 2 - 10);
			// The bar crosses the middle of the cover, so the centre pixel must be yellow.
			CoverTestSupport.assertNear(Color.YELLOW, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
		}
	}

	@Test
	public void aSecondLineTooWideInTheChosenFontIsShrunkToFitAndCentred() throws Exception {
		open(SpecialCover6.class, 0);
		tap(R.id.lst_style_font, WIDE_FONT);
		tap(R.id.lst_color_text, BLUE);
		enterText(R.id.txt2, nearlyWide(45, 700));
		Bitmap saved = save();
		// About 630 px at size 45 in the default font; rows from 5 px below the middle must hold a
		// blue line over 525 and at most 700 px wide, centred within 10 px.
		assertLineFits(Color.BLUE, saved, saved.getHeight() / 2 + 5, saved.getHeight(), saved.getWidth() / 2, 700);
	}
}
