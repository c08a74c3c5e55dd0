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
public class SpecialCover6Test {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void linesInTheChosenColourAboveTheChosenBar() throws Exception {
		for (int type : new int[] { 0, 2 }) {
			ActivityController<SpecialCover6> cover = open(SpecialCover6.class, type, tmp);
			type(cover.get(), R.id.txt1, "Hello");
			tap(cover.get(), R.id.lst_color_text, 55); // #FF00FF
			tap(cover.get(), R.id.lstColorHeart, 5); // #FFFF00
			Bitmap saved = save(cover.get());
			assertHas(saved, new Rect(0, 0, saved.getWidth(), saved.getHeight() / 2 - 10), Color.MAGENTA);
			CoverTestSupport.assertNear(Color.YELLOW, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
		}
	}
}
