/*
 * Tests SpecialCover11: text and a smiley both drawn in the chosen text colour, and the smiley
 * strip changing the shape drawn in frame 0.
 */
package com.velbetra.covermakerapp;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpecialCover11Test extends SpecialCoverJobTest {

	@Test
	public void textAndSmileyInTheTextColourOnFacebookAndGooglePlus() throws Exception {
		for (int type : new int[] { 0, 2 }) {
			open(SpecialCover11.class, type);
			enterText(R.id.txt1, "Happy");
			tap(R.id.lst_color_text, BLUE);
			Bitmap saved = save();
			// The centre of frame 0 must be blue, because the smiley takes the text colour.
			assertColour(Color.BLUE, saved.getPixel(frameX(0, 0.5f), frameY(0, 0.5f)));
			// the text stands left of the smiley's frame
			assertFound(Color.BLUE, saved, 0, 0, frameX(0, 0), saved.getHeight());
		}
	}

	@Test
	public void smileyStripChangesTheShapeDrawn() throws Exception {
		open(SpecialCover11.class, 0);
		tap(R.id.lst_color_text, BLUE);
		// the first smiley is round, so the frame's corner shows the background
		assertColour(GREY, Const.bmFinal.getPixel(frameX(0, 0.12f), frameY(0, 0.12f)));
		// Smiley 1 must reach the point 12% into the frame that the round smiley left grey.
		tap(R.id.llSmilyList, 1);
		assertColour(Color.BLUE, Const.bmFinal.getPixel(frameX(0, 0.12f), frameY(0, 0.12f)));
	}
}
