/*
 * Tests SpecialCover10 through the shared SpecialCoverJobTest steps: a picture in img2 shown faded
 * under the text, a too-wide text shrunk in a wide font, and the skBlur bar that sets how strongly
 * the picture shows over the grey.
 */
package com.velbetra.covermakerapp;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpecialCover10Test extends SpecialCoverJobTest {

	@Test
	public void textOverTheFadedPictureOnFacebookAndTwitter() throws Exception {
		// Types 0 and 1, so save() checks sizes 851 by 315 and 1500 by 500.
		for (int type : new int[] { 0, 1 }) {
			open(SpecialCover10.class, type);
			pick(R.id.img2, Color.RED, false);
			enterText(R.id.txt1, "Cover");
			tap(R.id.lst_color_text, BLUE);
			Bitmap saved = save();
			int w = saved.getWidth(), h = saved.getHeight();
			// The corner pixel (5, 5) should be red drawn at alpha 128 over the grey.
			assertColour(overGrey(Color.RED, 128), saved.getPixel(5, 5));
			assertFound(Color.BLUE, saved, w / 4, h / 2, w * 3 / 4, h);
		}
	}

	@Test
	public void aTextTooWideInTheChosenFontIsShrunkToFitAndCentred() throws Exception {
		open(SpecialCover10.class, 0);
		tap(R.id.lst_style_font, WIDE_FONT);
		tap(R.id.lst_color_text, BLUE);
		// About 630 px wide at size 90 in the default font, and so over 700 px in WIDE_FONT.
		enterText(R.id.txt1, nearlyWide(90, 700));
		Bitmap saved = save();
		assertLineFits(Color.BLUE, saved, saved.getHeight() / 2, saved.getHeight(), saved.getWidth() / 2, 700);
	}

	@Test
	public void blurBarSetsHowMuchOfThePictureShows() throws Exception {
		open(SpecialCover10.class, 0);
		pick(R.id.img2, Color.RED, false);
		SeekBar blur = cover.findViewById(R.id.skBlur);
		// Const.bmFinal is read without saving, so each progress change must redraw it: 100 shows
		// pure red, 0 only the grey.
		blur.setProgress(100);
		assertColour(Color.RED, Const.bmFinal.getPixel(5, 5));
		blur.setProgress(0);
		assertColour(GREY, Const.bmFinal.getPixel(5, 5));
	}
}
