package com.velbetra.covermakerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the special covers rest on. */
@RunWith(RobolectricTestRunner.class)
public class SpecialCoverRulesTest extends SpecialCoverJobTest {

	@Test
	public void bmShapeKeepsThePictureInsideTheMaskOnly() {
		Context context = RuntimeEnvironment.getApplication();
		Bitmap picture = Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		Bitmap shaped = Const.bmShape(context, picture, 120, 120, 1); // a circle
		assertEquals(120, shaped.getWidth());
		assertEquals(0, Color.alpha(shaped.getPixel(1, 1)));
		assertEquals(Color.BLUE, shaped.getPixel(60, 60));

		Bitmap mask = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), Const.arrMask[1]), 120, 120, false);
		Bitmap alone = Const.bmShape(context, null, 120, 120, 1);
		for (int x = 0; x < 120; x += 7) {
			assertEquals(mask.getPixel(x, 60), alone.getPixel(x, 60));
		}
	}

	@Test
	public void adjustSizeShrinksALongTextUnderItsWidthInStepsOfTwo() throws Exception {
		open(SpecialCover1.class, 0);
		String text = "a long line that is far too wide";
		int size = ((SpecialCover1) cover).adjustSize(text, 90, 500);
		assertTrue(size < 90 && size % 2 == 0);
		assertTrue(width(text, size) <= 500);
		assertTrue(width(text, size + 2) > 500);
		assertEquals(90, ((SpecialCover1) cover).adjustSize("Text1", 90, 500));
	}

	@Test
	public void emptyTextIsRefusedAndTheOldTextKept() throws Exception {
		open(SpecialCover1.class, 0);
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
