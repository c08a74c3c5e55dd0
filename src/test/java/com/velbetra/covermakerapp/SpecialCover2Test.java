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
public class SpecialCover2Test {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void pictureInItsFrameAndTitleInTheChosenColour() throws Exception {
		for (int type : new int[] { 0, 2 }) {
			ActivityController<SpecialCover2> cover = open(SpecialCover2.class, type, tmp);
			pick(cover, R.id.img1, Color.BLUE, tmp);
			type(cover.get(), R.id.txt1, "Hello");
			tap(cover.get(), R.id.lst_color_text, 15); // #FF0000
			Bitmap saved = save(cover.get());
			CoverTestSupport.assertNear(Color.BLUE, frameCentre(saved, 0));
			ManageSize s = Const.arrSize.get(0);
			assertHas(saved, new Rect(0, 0, s.getX(), s.getH() - 20), Color.RED);
		}
	}
}
