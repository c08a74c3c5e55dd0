package com.velbetra.covermakerapp;

import static com.velbetra.covermakerapp.SpecialCoverRulesTest.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SpecialCover5Test {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void twoPicturesInTheirFramesAroundTheChosenHeart() throws Exception {
		for (int type : new int[] { 0, 1 }) {
			ActivityController<SpecialCover5> cover = open(SpecialCover5.class, type, tmp);
			pick(cover, R.id.llImage1, Color.RED, tmp);
			pick(cover, R.id.llImage2, Color.BLUE, tmp);
			tap(cover.get(), R.id.lstColorHeart, 5); // #FFFF00
			Bitmap saved = save(cover.get());
			CoverTestSupport.assertNear(Color.RED, frameCentre(saved, 0));
			CoverTestSupport.assertNear(Color.BLUE, frameCentre(saved, 1));
			CoverTestSupport.assertNear(Color.YELLOW, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
		}
	}
}
