/*
 * Checks the shape cover editor. Each of two frames is filled from the gallery with a one-colour
 * picture, a background colour is tapped in the colour strip, and the saved 851 by 315 JPEG is
 * probed inside each frame and in the gap between them. A second test fills the output folder with
 * 10000 files and then checks that one more save overwrites none of them.
 */
package com.velbetra.covermakerapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MakeShapeCoverTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void twoPicturesInTheirFramesOnTheChosenBackground() throws Exception {
		// Const fields are static, so the type, image count and index are set before the activity
		// is built.
		Const.coverType = 0;
		Const.numberOfImages = 2;
		Const.index = 0;
		CoverTestSupport.saveInto(tmp.newFolder("out"));
		ActivityController<MakeShapeCover> controller = Robolectric.buildActivity(MakeShapeCover.class).setup();
		MakeShapeCover editor = controller.get();
		ListView slots = editor.findViewById(R.id.lv_Images);
		int[] colors = { Color.RED, Color.BLUE };
		for (int slot = 0; slot < 2; slot++) {
			// Each slot's row is built from the adapter and clicked, which starts the pick for
			// that slot.
			slots.getAdapter().getView(slot, null, slots).performClick();
			CoverTestSupport.pickFromGallery(editor, CoverTestSupport.picture(tmp.getRoot(), "p" + slot + ".jpg", 400, 300, colors[slot]));
			CoverTestSupport.crop();
			CoverTestSupport.keepEffect(editor);
			// The activity is paused and resumed after each pick, as on a return from the picking
			// screens, before the next slot is tapped.
			controller.pause().resume();
		}
		LinearLayout strip = editor.findViewById(R.id.lst_color);
		strip.getChildAt(15).findViewById(R.id.imgColor).performClick(); // #FF0000
		strip.getChildAt(45).findViewById(R.id.imgColor).performClick(); // #0000FF
		// Of the three taps only the last should hold, so the background must end up green rather
		// than red or blue.
		strip.getChildAt(25).findViewById(R.id.imgColor).performClick(); // #00FF00

		editor.findViewById(R.id.txtSave).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap cover = CoverTestSupport.saved(new java.io.File(Const.directory));
		assertEquals(851, cover.getWidth());
		assertEquals(315, cover.getHeight());
		// x = 200 lies in the first frame and 640 in the second; 425 is the middle of 851 (425.5
		// rounded down), where the gap is.
		CoverTestSupport.assertNear(Color.RED, cover.getPixel(200, 150));
		CoverTestSupport.assertNear(Color.BLUE, cover.getPixel(640, 150));
		// the 2 px gap between the frames shows the background
		CoverTestSupport.assertNear(Color.GREEN, cover.getPixel(425, 150));
	}

	@Test
	public void aSaveKeepsEveryCoverSavedBefore() throws Exception {
		Const.coverType = 0;
		Const.numberOfImages = 1;
		Const.index = 0;
		File out = tmp.newFolder("out");
		CoverTestSupport.saveInto(out);
		// Creates Frame0.jpg to Frame9999.jpg empty. One save must add a file beside them, giving
		// 10001 entries, so the name it picks must differ from every existing one.
		for (int i = 0; i < 10000; i++) {
			new File(out, "Frame" + i + ".jpg").createNewFile();
		}
		Robolectric.setupActivity(MakeShapeCover.class).findViewById(R.id.txtSave).performClick();
		assertEquals(10001, out.list().length);
	}
}
