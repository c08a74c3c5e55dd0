/*
 * Tests SpecialCover8: a picture in a chosen shape with text below it on types 0 and 2, a too-wide
 * text shrunk in WIDE_FONT, and the heart strip colouring the line across the middle.
 */
package com.velbetra.covermakerapp;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpecialCover8Test extends SpecialCoverJobTest {

	@Test
	public void pictureInItsShapeAndTextOnFacebookAndGooglePlus() throws Exception {
		for (int type : new int[] { 0, 2 }) {
			open(SpecialCover8.class, type);
			pick(R.id.img1, Color.RED, true);
			// the square fills its frame to the corners, the diamond the cover opens with does not
			cover.findViewById(R.id.imgShape1).performClick();
			enterText(R.id.txt1, "Cover");
			tap(R.id.lst_color_text, BLUE);
			Bitmap saved = save();
			int w = saved.getWidth(), h = saved.getHeight();
			assertColour(Color.RED, saved.getPixel(frameX(0, 0.5f), frameY(0, 0.5f)));
			// A point 5% into frame 0 is red only if the square shape fills it to the corner.
			assertColour(Color.RED, saved.getPixel(frameX(0, 0.05f), frameY(0, 0.05f)));
			// Blue text is searched in the middle half of the width, from 5 px below the middle
			// down to the bottom.
			assertFound(Color.BLUE, saved, w / 4, h / 2 + 5, w * 3 / 4, h);
		}
	}

	@Test
	public void aTextTooWideInTheChosenFontIsShrunkToFitAndCentred() throws Exception {
		open(SpecialCover8.class, 0);
		tap(R.id.lst_style_font, WIDE_FONT);
		tap(R.id.lst_color_text, BLUE);
		// About 630 px wide at size 90 in the default font, more than 700 px in WIDE_FONT; the
		// line is checked below the middle.
		enterText(R.id.txt1, nearlyWide(90, 700));
		Bitmap saved = save();
		assertLineFits(Color.BLUE, saved, saved.getHeight() / 2 + 5, saved.getHeight(), saved.getWidth() / 2, 700);
	}

	@Test
	public void heartStripColoursTheLineAcrossTheMiddle() throws Exception {
		open(SpecialCover8.class, 0);
		tap(R.id.lstColorHeart, 55); // #FF00FF
		// (425, 157) is the centre of 851 by 315. It is read from Const.bmFinal without saving, so
		// the tap must redraw the cover itself.
		assertColour(Color.MAGENTA, Const.bmFinal.getPixel(425, 157));
	}
}
