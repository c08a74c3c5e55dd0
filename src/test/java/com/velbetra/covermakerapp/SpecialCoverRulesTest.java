package com.velbetra.covermakerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The rules the special covers rest on, and the steps their tests share. */
@RunWith(RobolectricTestRunner.class)
public class SpecialCoverRulesTest {

	/** Width and height of the cover for Const.coverType 0 to 3. */
	static final int[][] SIZES = { { 851, 315 }, { 1500, 500 }, { 1080, 608 }, { 1546, 423 } };

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Opens the special cover for coverType, saving into a fresh folder of tmp. */
	static <T extends Activity> ActivityController<T> open(Class<T> cover, int coverType, TemporaryFolder tmp) throws Exception {
		Const.coverType = coverType;
		CoverTestSupport.saveInto(tmp.newFolder());
		return Robolectric.buildActivity(cover).setup();
	}

	/** Taps the image part, picks a picture of color, crops it, keeps it in AddEffect and comes back. */
	static void pick(ActivityController<? extends Activity> cover, int part, int color, TemporaryFolder tmp) throws Exception {
		cover.get().findViewById(part).performClick();
		CoverTestSupport.pickFromGallery(cover.get(), CoverTestSupport.picture(tmp.newFolder(), "p.jpg", 400, 300, color));
		CoverTestSupport.crop();
		CoverTestSupport.keepEffect(cover.get());
		cover.pause().resume();
	}

	/** Enters text through the text dialog of part; the cover is drawn anew with it. */
	static void type(Activity cover, int part, String text) {
		Bitmap before = Const.bmFinal;
		CoverTestSupport.enterText(cover, part, text);
		assertFalse(before.sameAs(Const.bmFinal));
	}

	/** Taps entry index of a colour strip. */
	static void tap(Activity cover, int strip, int index) {
		((LinearLayout) cover.findViewById(strip)).getChildAt(index).findViewById(R.id.imgColor).performClick();
	}

	/** Presses Save and returns the saved JPEG, checked for the cover size. */
	static Bitmap save(Activity cover) {
		cover.findViewById(R.id.txtSave).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap saved = CoverTestSupport.saved(new File(Const.direcoty));
		assertEquals(SIZES[Const.coverType][0], saved.getWidth());
		assertEquals(SIZES[Const.coverType][1], saved.getHeight());
		return saved;
	}

	/** The colour at the centre of frame i of Const.arrSize. */
	static int frameCentre(Bitmap cover, int i) {
		ManageSize s = Const.arrSize.get(i);
		return cover.getPixel(s.getX() + s.getCropX() / 2, s.getY() + s.getCropY() / 2);
	}

	/** Some pixel of region is within 40 of color in each channel. */
	static void assertHas(Bitmap cover, Rect region, int color) {
		for (int y = region.top; y < region.bottom; y++) {
			for (int x = region.left; x < region.right; x++) {
				int p = cover.getPixel(x, y);
				if (Math.abs(Color.red(p) - Color.red(color)) < 40 && Math.abs(Color.green(p) - Color.green(color)) < 40
						&& Math.abs(Color.blue(p) - Color.blue(color)) < 40) {
					return;
				}
			}
		}
		throw new AssertionError("no " + Integer.toHexString(color) + " in " + region);
	}

	@Test
	public void bmShapeKeepsThePictureInsideTheMaskOnly() {
		Context context = RuntimeEnvironment.getApplication();
		Bitmap picture = Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		Bitmap shaped = Const.bmShape(context, picture, 120, 120, 0); // a circle
		assertEquals(120, shaped.getWidth());
		assertEquals(0, Color.alpha(shaped.getPixel(1, 1)));
		assertEquals(Color.BLUE, shaped.getPixel(60, 60));

		Bitmap mask = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), Const.arrMask[0]), 120, 120, false);
		Bitmap alone = Const.bmShape(context, null, 120, 120, 0);
		for (int x = 0; x < 120; x += 7) {
			assertEquals(mask.getPixel(x, 60), alone.getPixel(x, 60));
		}
	}

	@Test
	public void adjustSizeShrinksALongTextUnderItsWidthInStepsOfTwo() throws Exception {
		SpecialCover1 cover = open(SpecialCover1.class, 0, tmp).get();
		String text = "a long line that is far too wide";
		int size = cover.adjustSize(text, 90, 500);
		assertTrue(size < 90 && size % 2 == 0);
		assertTrue(width(text, size) <= 500);
		assertTrue(width(text, size + 2) > 500);
		assertEquals(90, cover.adjustSize("Text1", 90, 500));
	}

	@Test
	public void emptyTextIsRefusedAndTheOldTextKept() throws Exception {
		SpecialCover1 cover = open(SpecialCover1.class, 0, tmp).get();
		Bitmap before = Const.bmFinal;
		CoverTestSupport.enterText(cover, R.id.txt1, "");
		assertEquals("please enter text", ShadowToast.getTextOfLatestToast());
		assertTrue(before.sameAs(Const.bmFinal));
		cover.findViewById(R.id.txt1).performClick();
		EditText input = (EditText) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
		assertEquals("Text1", input.getText().toString());
	}

	private static int width(String text, int size) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setTextSize(size);
		Rect r = new Rect();
		p.getTextBounds(text, 0, text.length(), r);
		return r.width();
	}
}
