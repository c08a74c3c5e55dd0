package com.velbetra.covermakerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start of the app: a platform is picked and the cover types open for it. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Test
	public void pickingTwitterOpensCoverTypesForTwitter() {
		StartActivity start = Robolectric.setupActivity(StartActivity.class);
		start.findViewById(R.id.txtTwitter).performClick();

		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(SelectCoverType.class.getName(), next.getComponent().getClassName());
		assertEquals(1, Const.coverType);

		SelectCoverType types = Robolectric.buildActivity(SelectCoverType.class, next).setup().get();
		ImageView category = types.findViewById(R.id.imgcategory);
		assertEquals(R.drawable.ic_twitter, shadowOf(category.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void coverTypesOpenTheirScreensAndBackCloses() {
		SelectCoverType types = Robolectric.setupActivity(SelectCoverType.class);
		int[] buttons = { R.id.txtShapeCover, R.id.txtAutoCover, R.id.txtSpecialCover,
				R.id.txtOnlineCover };
		Class<?>[] screens = { ShapeCoverList.class, SelectNumberOfImages.class,
				SpecialCoverList.class, OnlineCoverList.class };
		for (int i = 0; i < buttons.length; i++) {
			types.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(),
					shadowOf(types).getNextStartedActivity().getComponent().getClassName());
		}
		types.findViewById(R.id.rl_back).performClick();
		assertTrue(types.isFinishing());
	}
}
