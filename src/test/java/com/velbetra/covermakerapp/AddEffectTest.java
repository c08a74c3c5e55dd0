/*
 * Drives AddEffect against Const state set up as an editor leaves it, checking that each effect
 * row shows the filtered crop and that the bottom bar stores it; a second test pins ImageFilters'
 * per-pixel arithmetic on hand-made pixels.
 */
package com.velbetra.covermakerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The effect list of a cropped picture, and the rules of its filters. */
@RunWith(RobolectricTestRunner.class)
public class AddEffectTest {

	/**
	 * 0.299 * 64 + 0.587 * 128 + 0.114 * 192 is 116.16, just under the black filter's threshold of
	 * 128.
	 */
	private static final int BLUE_GREY = 0xFF4080C0; // luminance 116

	@Test
	public void rowsShowTheirOwnEffectOfThePictureAndTheBarStoresTheShownOne() {
		// AsyncTask work waits on a paused executor until runAll, so each click's result is ready
		// before the display is read.
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		// as an editor leaves it after the crop dialog for slot 1 of two
		Const.arrSize.clear();
		Const.arrbm.clear();
		Const.arrSize.add(new ManageSize(851, 315, 2, 2, 421, 311));
		Const.arrSize.add(new ManageSize(851, 315, 425, 2, 120, 60));
		Const.arrbm.add(null);
		Const.arrbm.add(null);
		Const.bmTemp = Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888);
		Const.bmTemp.eraseColor(BLUE_GREY);

		AddEffect effect = Robolectric.buildActivity(AddEffect.class,
				new Intent().putExtra("pos", 1)).setup().get();
		ListView rows = effect.findViewById(R.id.lv_Images);
		assertEquals(14, rows.getAdapter().getCount());
		int[] row = { 1, 3, 5, 10, 2, 0 };
		// Expected centre pixels: 116 < 128 gives black; +80 brightness gives 0x90, 0xD0 and 0x110
		// clamped to 0xFF; greyscale 116 is 0x74; cyan shading drops red; a 50 per cent blue boost
		// takes 0xC0 to 288, clamped; row 0 keeps the colour.
		int[] shown = { Color.BLACK, 0xFF90D0FF, 0xFF747474, 0xFF0080C0, 0xFF4080FF, BLUE_GREY };
		Bitmap bm = null;
		for (int i = 0; i < row.length; i++) {
			rows.getAdapter().getView(row[i], null, rows).performClick();
			background.runAll();
			shadowOf(Looper.getMainLooper()).idle();
			ImageView display = effect.findViewById(R.id.imgDisplay);
			bm = ((BitmapDrawable) display.getDrawable()).getBitmap();
			assertEquals(120, bm.getWidth());
			assertEquals(60, bm.getHeight());
			assertEquals("row " + row[i], Integer.toHexString(shown[i]),
					Integer.toHexString(bm.getPixel(60, 30)));
		}
		// bm now holds row 0's picture, the last one shown, so the bar must store exactly that
		// object in slot 1 and leave slot 0 untouched.
		effect.findViewById(R.id.rl_bottom).performClick();
		assertEquals(2, Const.arrbm.size());
		assertSame(bm, Const.arrbm.get(1));
		assertNull(Const.arrbm.get(0));
		assertTrue(effect.isFinishing());
	}

	@Test
	public void filtersClampTouchTheirChannelsKeepAlphaAndLeaveTheSource() {
		ImageFilters f = new ImageFilters();
		// red with a little green and blue; blue grey; half transparent white
		int[] px = { 0xFFFF0A14, BLUE_GREY, 0x80FFFFFF };
		Bitmap src = Bitmap.createBitmap(px, 3, 1, Bitmap.Config.ARGB_8888);

		// 0x0A + 80 = 0x5A and 0x14 + 80 = 0x64 while 0xFF stays clamped; the half-transparent
		// white keeps alpha 0x80.
		assertPixels(f.applyBrightnessEffect(src, 80), 0xFFFF5A64, 0xFF90D0FF, 0x80FFFFFF);
		assertPixels(f.applyBrightnessEffect(src, -50), 0xFFCD0000, 0xFF0E4E8E, 0x80CDCDCD);
		assertPixels(f.applyBoostEffect(src, 1, 50), 0xFFFF0A14, 0xFF6080C0, 0x80FFFFFF);
		assertPixels(f.applyBoostEffect(src, 2, 50), 0xFFFF0F14, 0xFF40C0C0, 0x80FFFFFF);
		assertPixels(f.applyBoostEffect(src, 3, 50), 0xFFFF0A1E, 0xFF4080FF, 0x80FFFFFF);
		assertPixels(f.applyShadingFilter(src, 0xFF00FFFF), 0xFF000A14, 0xFF0080C0, 0x8000FFFF);
		// Red pixel: 0.299 * 255 + 0.587 * 10 + 0.114 * 20 is about 84.4, truncated to 0x54.
		assertPixels(f.applyGreyscaleEffect(src), 0xFF545454, 0xFF747474, 0x80FFFFFF);
		assertPixels(f.applyBlackFilter(src), Color.BLACK, Color.BLACK, 0x80FFFFFF);
		assertPixels(src, px);

		Bitmap square = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		square.eraseColor(BLUE_GREY);
		// With radius 45 on a 100-pixel square the corners fall outside the rounded rectangle, the
		// centre and the top edge's middle inside.
		Bitmap round = f.applyRoundCornerEffect(square, 45);
		assertEquals(0, Color.alpha(round.getPixel(0, 0)));
		assertEquals(0, Color.alpha(round.getPixel(99, 99)));
		assertEquals(BLUE_GREY, round.getPixel(50, 50));
		assertEquals(BLUE_GREY, round.getPixel(50, 0));
		assertEquals(BLUE_GREY, square.getPixel(0, 0));
	}

	/**
	 * Compares hex strings so a failure prints readable colours; the width must equal the number
	 * of expected values.
	 */
	private static void assertPixels(Bitmap bm, int... expected) {
		assertEquals(expected.length, bm.getWidth());
		for (int x = 0; x < expected.length; x++) {
			assertEquals("x " + x, Integer.toHexString(expected[x]),
					Integer.toHexString(bm.getPixel(x, 0)));
		}
	}
}
