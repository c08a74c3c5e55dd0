/*
 * Tests SpecialCover4: text lines in one strip's colour around a heart coloured from
 * lstColorHeart, and a second line that is too wide in WIDE_FONT and must be shrunk to fit.
 */
package com.velbetra.covermakerapp;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpecialCover4Test extends SpecialCoverJobTest {

	@Test
	public void linesInTheChosenColourAroundTheChosenHeart() throws Exception {
		for (int type : new int[] { 0, 3 }) {
			open(SpecialCover4.class, type);
			enterText(R.id.txt1, "Hello");
			tap(R.id.lst_color_text, 45); // #0000FF
			tap(R.id.lstColorHeart, 35); // #00FFFF
			Bitmap saved = save();
			assertFound(Color.BLUE, saved, 0, 0, saved.getWidth(), saved.getHeight() / 3);
			// The centre pixel belongs to the heart, so it must be cyan.
			CoverTestSupport.assertNear(Color.CYAN, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
		}
	}

	@Test
	public void aSecondLineTooWideInTheChosenFontIsShrunkToFitAndCentred() throws Exception {
		open(SpecialCover4.class, 0);
		tap(R.id.lst_style_font, WIDE_FONT);
		tap(R.id.lst_color_text, BLUE);
		// About 630 px wide at size 60 in the default font, so wider than 700 px in WIDE_FONT.
		enterText(R.id.txt2, nearlyWide(60, 700));
		Bitmap saved = save();
		// Rows from two thirds of the height down must hold a blue line more than 525 and at most
		// 700 px wide (700 * 3 / 4 = 525), centred within 10 px of 425.
		assertLineFits(Color.BLUE, saved, saved.getHeight() * 2 / 3, saved.getHeight(), saved.getWidth() / 2, 700);
	}
}
