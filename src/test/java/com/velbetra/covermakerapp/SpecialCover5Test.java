package com.velbetra.covermakerapp;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpecialCover5Test extends SpecialCoverJobTest {

	@Test
	public void twoPicturesInTheirFramesAroundTheChosenHeart() throws Exception {
		for (int type : new int[] { 0, 1 }) {
			open(SpecialCover5.class, type);
			pick(R.id.llImage1, Color.RED, true);
			pick(R.id.llImage2, Color.BLUE, true);
			tap(R.id.lstColorHeart, 5); // #FFFF00
			Bitmap saved = save();
			CoverTestSupport.assertNear(Color.RED, saved.getPixel(frameX(0, 0.5f), frameY(0, 0.5f)));
			CoverTestSupport.assertNear(Color.BLUE, saved.getPixel(frameX(1, 0.5f), frameY(1, 0.5f)));
			CoverTestSupport.assertNear(Color.YELLOW, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
		}
	}
}
