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
public class SpecialCover3Test {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void pictureInItsFrameAndTheIInTheChosenColour() throws Exception {
		for (int type : new int[] { 0, 3 }) {
			ActivityController<SpecialCover3> cover = open(SpecialCover3.class, type, tmp);
			pick(cover, R.id.img1, Color.BLUE, tmp);
			tap(cover.get(), R.id.lst_color_text, 25); // #00FF00
			Bitmap saved = save(cover.get());
			CoverTestSupport.assertNear(Color.BLUE, frameCentre(saved, 0));
			assertHas(saved, new Rect(0, 0, saved.getWidth() / 3, saved.getHeight() / 2), Color.GREEN);
		}
	}
}
