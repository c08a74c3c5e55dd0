package com.velbetra.covermakerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.LinearLayout;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;

/** What a user does in the special covers, and the checks on the cover they save. */
public abstract class SpecialCoverJobTest {

	static final int GREY = 0xFF848484; // the last of Const.arrColor, the background on open
	static final int BLUE = 45; // #0000FF in the colour strips
	static final int WIDE_FONT = 15; // a third wider than the default font
	static final int[][] SIZES = { { 851, 315 }, { 1500, 500 }, { 1080, 608 }, { 1546, 423 } };

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	ActivityController<? extends Activity> controller;
	Activity cover;
	int type;

	void open(Class<? extends Activity> screen, int coverType) throws IOException {
		type = coverType;
		Const.coverType = coverType;
		CoverTestSupport.saveInto(tmp.newFolder());
		controller = Robolectric.buildActivity(screen).setup();
		cover = controller.get();
	}

	/** Taps imageId, picks a picture of one colour, crops it, keeps it in AddEffect if started. */
	void pick(int imageId, int color, boolean effect) throws IOException {
		cover.findViewById(imageId).performClick();
		File file = CoverTestSupport.picture(tmp.getRoot(), "p" + imageId + ".jpg", 400, 300, color);
		CoverTestSupport.pickFromGallery(cover, file);
		CoverTestSupport.crop();
		if (effect) {
			CoverTestSupport.keepEffect(cover);
		}
		controller.pause().resume();
	}

	/** Enters text through textId and checks that the cover was drawn anew with it. */
	void enterText(int textId, String text) {
		Bitmap before = Const.bmFinal;
		CoverTestSupport.enterText(cover, textId, text);
		assertFalse("text not drawn", before.sameAs(Const.bmFinal));
	}

	void tap(int stripId, int index) {
		((LinearLayout) cover.findViewById(stripId)).getChildAt(index).findViewById(R.id.imgColor).performClick();
	}

	/** Saves, and returns the saved JPEG after checking it has the cover's size. */
	Bitmap save() {
		cover.findViewById(R.id.txtSave).performClick();
		Bitmap saved = CoverTestSupport.saved(new File(Const.directory));
		assertEquals(SIZES[type][0], saved.getWidth());
		assertEquals(SIZES[type][1], saved.getHeight());
		return saved;
	}

	/** A point of frame i (arrSize entry i) that the cover draws a picture or smiley in. */
	static int frameX(int i, float part) {
		ManageSize frame = Const.arrSize.get(i);
		return frame.getX() + (int) (frame.getCropX() * part);
	}

	static int frameY(int i, float part) {
		ManageSize frame = Const.arrSize.get(i);
		return frame.getY() + (int) (frame.getCropY() * part);
	}

	static boolean near(int expected, int actual) {
		return Math.abs(Color.red(expected) - Color.red(actual)) < 40
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 40
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
	}

	static void assertColour(int expected, int actual) {
		assertTrue(Integer.toHexString(expected) + " ~ " + Integer.toHexString(actual), near(expected, actual));
	}

	/** Some pixel of the region is near color: the text drawn there is in that colour. */
	static void assertFound(int color, Bitmap bm, int left, int top, int right, int bottom) {
		for (int y = top; y < bottom; y++) {
			for (int x = left; x < right; x++) {
				if (near(color, bm.getPixel(x, y))) {
					return;
				}
			}
		}
		fail("no " + Integer.toHexString(color) + " in " + left + "," + top + "-" + right + "," + bottom);
	}

	/** Words nine tenths of limit wide at size in the default font, so too wide in WIDE_FONT. */
	static String nearlyWide(int size, int limit) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setTextSize(size);
		String text = "Cover";
		while (p.measureText(text + " text") < limit * 0.9f) {
			text += " text";
		}
		return text;
	}

	/** The line drawn in color in rows top..bottom is centred on centre and fills most of limit. */
	static void assertLineFits(int color, Bitmap bm, int top, int bottom, int centre, int limit) {
		int left = bm.getWidth(), right = -1;
		for (int y = top; y < bottom; y++) {
			for (int x = 0; x < bm.getWidth(); x++) {
				if (near(color, bm.getPixel(x, y))) {
					left = Math.min(left, x);
					right = Math.max(right, x);
				}
			}
		}
		int width = right - left;
		assertTrue("width " + width + " for " + limit, width <= limit && width > limit * 3 / 4);
		assertTrue("centre " + (left + right) / 2 + " for " + centre, Math.abs((left + right) / 2 - centre) < 10);
	}

	/** color drawn with alpha over the grey background. */
	static int overGrey(int color, int alpha) {
		return Color.rgb((Color.red(color) * alpha + Color.red(GREY) * (255 - alpha)) / 255,
				(Color.green(color) * alpha + Color.green(GREY) * (255 - alpha)) / 255,
				(Color.blue(color) * alpha + Color.blue(GREY) * (255 - alpha)) / 255);
	}
}
