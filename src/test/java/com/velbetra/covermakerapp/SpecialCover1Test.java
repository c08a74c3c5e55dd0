/*
 * Tests SpecialCover1 on types 0 and 1: a picture must fill its frame and two lines of text must
 * take the colour tapped in the strip.
 */
package com.velbetra.covermakerapp;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpecialCover1Test extends SpecialCoverJobTest {

	@Test
	public void pictureInItsFrameAndTextInTheChosenColour() throws Exception {
		for (int type : new int[] { 0, 1 }) {
			open(SpecialCover1.class, type);
			pick(R.id.img1, Color.BLUE, true);
			enterText(R.id.txt1, "Hello");
			enterText(R.id.txt2, "World");
			tap(R.id.lst_color_text, 15); // #FF0000
			Bitmap saved = save();
			CoverTestSupport.assertNear(Color.BLUE, saved.getPixel(frameX(0, 0.5f), frameY(0, 0.5f)));
			ManageSize s = Const.arrSize.get(0);
			// Red is searched from the origin to frame 0's x and down to its getH() less 20, the
			// region left of the picture's frame.
			assertFound(Color.RED, saved, 0, 0, s.getX(), s.getH() - 20);
		}
	}
}
