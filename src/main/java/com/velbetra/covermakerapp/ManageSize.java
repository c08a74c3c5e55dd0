package com.velbetra.covermakerapp;

/**
 * One frame of a cover: the cover's width and height, the frame's left and top, and the frame's
 * width and height (the size a picture is cropped to).
 */
public class ManageSize {

	private final int w, h, x, y, cropX, cropY;

	public ManageSize(int w, int h, int x, int y, int cropX, int cropY) {
		this.w = w;
		this.h = h;
		this.x = x;
		this.y = y;
		this.cropX = cropX;
		this.cropY = cropY;
	}

	public int getW() {
		return w;
	}

	public int getH() {
		return h;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getCropX() {
		return cropX;
	}

	public int getCropY() {
		return cropY;
	}
}
