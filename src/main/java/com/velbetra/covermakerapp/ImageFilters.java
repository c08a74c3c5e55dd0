package com.velbetra.covermakerapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

/**
 * Picture effects. Each returns a new bitmap of the source's size and leaves the source as it
 * was; alpha is kept, round corner aside.
 */
public class ImageFilters {

	/** Maps each pixel's colour; alpha stays. */
	interface PixelRule {
		int apply(int r, int g, int b);
	}

	private static Bitmap map(Bitmap src, PixelRule rule) {
		int w = src.getWidth(), h = src.getHeight();
		int[] pixels = new int[w * h];
		src.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			int rgb = rule.apply(Color.red(p), Color.green(p), Color.blue(p));
			pixels[i] = (p & 0xFF000000) | (rgb & 0x00FFFFFF);
		}
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(pixels, 0, w, 0, 0, w, h);
		return out;
	}

	private static int clamp(double c) {
		return (int) Math.max(0, Math.min(255, c));
	}

	private static int luminance(int r, int g, int b) {
		return (int) (0.299 * r + 0.587 * g + 0.114 * b);
	}

	/** Black or white, by whether the luminance is below the middle. */
	public Bitmap applyBlackFilter(Bitmap src) {
		return map(src, (r, g, b) -> luminance(r, g, b) < 128 ? Color.BLACK : Color.WHITE);
	}

	/** Raises channel type (1 red, 2 green, 3 blue) by percent per cent. */
	public Bitmap applyBoostEffect(Bitmap src, final int type, final float percent) {
		final double f = 1 + percent / 100.0;
		return map(src, (r, g, b) -> Color.rgb(type == 1 ? clamp(r * f) : r,
				type == 2 ? clamp(g * f) : g, type == 3 ? clamp(b * f) : b));
	}

	/** Adds value to each channel. */
	public Bitmap applyBrightnessEffect(Bitmap src, final int value) {
		return map(src, (r, g, b) -> Color.rgb(clamp(r + value), clamp(g + value),
				clamp(b + value)));
	}

	/** Each channel c becomes 255 * (c / 255) ^ (1 / gamma of that channel). */
	public Bitmap applyGammaEffect(Bitmap src, double red, double green, double blue) {
		final int[] gr = gammaTable(red), gg = gammaTable(green), gb = gammaTable(blue);
		return map(src, (r, g, b) -> Color.rgb(gr[r], gg[g], gb[b]));
	}

	private static int[] gammaTable(double gamma) {
		int[] table = new int[256];
		for (int c = 0; c < 256; c++) {
			table[c] = clamp(255 * Math.pow(c / 255.0, 1 / gamma) + 0.5);
		}
		return table;
	}

	/** R, G and B become the luminance. */
	public Bitmap applyGreyscaleEffect(Bitmap src) {
		return map(src, (r, g, b) -> {
			int y = luminance(r, g, b);
			return Color.rgb(y, y, y);
		});
	}

	/** The corners outside a radius of round pixels become transparent. */
	public Bitmap applyRoundCornerEffect(Bitmap src, float round) {
		Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawRoundRect(new RectF(0, 0, src.getWidth(), src.getHeight()), round,
				round, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(src, 0, 0, paint);
		return out;
	}

	/** The grey value, then each channel raised by depth times its factor. */
	public Bitmap applySepiaToningEffect(Bitmap src, final int depth, final double red,
			final double green, final double blue) {
		return map(src, (r, g, b) -> {
			int y = luminance(r, g, b);
			return Color.rgb(clamp(y + depth * red), clamp(y + depth * green),
					clamp(y + depth * blue));
		});
	}

	/** Scales each channel by the same channel of color. */
	public Bitmap applyShadingFilter(Bitmap src, final int color) {
		return map(src, (r, g, b) -> Color.rgb(r * Color.red(color) / 255,
				g * Color.green(color) / 255, b * Color.blue(color) / 255));
	}

	/** Turns the hue by degree degrees. */
	public Bitmap applyTintEffect(Bitmap src, final int degree) {
		final float[] hsv = new float[3];
		return map(src, (r, g, b) -> {
			Color.RGBToHSV(r, g, b, hsv);
			hsv[0] = (hsv[0] + degree) % 360;
			return Color.HSVToColor(hsv);
		});
	}
}
