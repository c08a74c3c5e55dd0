/*
 * Tests SpecialCover3 on types 0 and 3, whose sizes are 851 by 315 and 1546 by 423: a picture must
 * fill its frame and the drawn text must take the green tapped in the strip.
 */
package com.velbetra.covermakerapp;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpecialCover3Test extends SpecialCoverJobTest {

	@Test
	public void pictureInItsFrameAndTheIInTheChosenColour() throws Exception {
		for (int type : new int[] { 0, 3 }) {
			open(SpecialCover3.class, type);
			pick(R.id.img1, Color.BLUE, true);
			tap(R.id.lst_color_text, 25); // #00FF00
			Bitmap saved = save();
			CoverTestSupport.assertNear(Color.BLUE, saved.getPixel(frameX(0, 0.5f), frameY(0, 0.5f)));
			// Green is searched in the left third of the top half.
			assertFound(Color.GREEN, saved, 0, 0, saved.getWidth() / 3, saved.getHeight() / 2);
		}
	}
}
