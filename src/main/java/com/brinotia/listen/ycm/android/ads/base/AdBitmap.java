/*
 * Holds one bitmap together with its x and y offsets and a delay value.
 */
package com.brinotia.listen.ycm.android.ads.base;

import android.graphics.Bitmap;

public class AdBitmap {
	/**
	 * The constructor always assigns delay, so the 100 here never survives construction.
	 */
	private int delay = 100;
	private int offsetX;
	private int offsetY;
	private Bitmap mBitmap;

	public AdBitmap(Bitmap bitmap, int x, int y, int delay) {
		this.mBitmap = bitmap;
		this.offsetX = x;
		this.offsetY = y;
		this.delay = delay;
	}

	/**
	 * Makes a mutable pixel copy of the bitmap with the same config, so drawing on the clone
	 * leaves the original unchanged. A null bitmap makes this throw.
	 */
	@Override
	public AdBitmap clone() {
		AdBitmap adb = new AdBitmap(mBitmap
				.copy(mBitmap.getConfig(), true), offsetX, offsetY,
				delay);
		return adb;
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	public int getDelay() {
		return delay;
	}

	public int getOffsetX() {
		return offsetX;
	}

	public int getOffsetY() {
		return offsetY;
	}
}
