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
public class SpecialCover4Test {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void linesInTheChosenColourAroundTheChosenHeart() throws Exception {
		for (int type : new int[] { 0, 3 }) {
			ActivityController<SpecialCover4> cover = open(SpecialCover4.class, type, tmp);
			type(cover.get(), R.id.txt1, "Hello");
			tap(cover.get(), R.id.lst_color_text, 45); // #0000FF
			tap(cover.get(), R.id.lstColorHeart, 35); // #00FFFF
			Bitmap saved = save(cover.get());
			assertHas(saved, new Rect(0, 0, saved.getWidth(), saved.getHeight() / 3), Color.BLUE);
			CoverTestSupport.assertNear(Color.CYAN, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
		}
	}
}
