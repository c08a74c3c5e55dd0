/*
 * Tests SpecialCover9 on types 0 and 3: a picture in frame 0 must be drawn in front of a second
 * picture faded over the grey. Share must then start ACTION_SEND and write the share file.
 */
package com.velbetra.covermakerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SpecialCover9Test extends SpecialCoverJobTest {

	@Test
	public void pictureInFrontOfAFadedBackgroundOnFacebookAndYouTube() throws Exception {
		for (int type : new int[] { 0, 3 }) {
			open(SpecialCover9.class, type);
			pick(R.id.img1, Color.RED, true);
			pick(R.id.img2, Color.BLUE, false);
			Bitmap saved = save();
			// The centre of frame 0 must show the red picture at full strength.
			assertColour(Color.RED, saved.getPixel(frameX(0, 0.5f), frameY(0, 0.5f)));
			// the background picture is drawn at alpha 128 over the grey
			assertColour(overGrey(Color.BLUE, 128), saved.getPixel(saved.getWidth() / 4, saved.getHeight() / 4));
		}
		// Uses the cover left open by the last loop pass, type 3.
		cover.findViewById(R.id.txtShare).performClick();
		Intent share = shadowOf(cover).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The shared image must exist as a file under Const.shareDirectory named
		// Const.shareImageName.
		assertTrue(new File(Const.shareDirectory, Const.shareImageName).isFile());
	}
}
