/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here; an ad service is not rebuilt.
 * Only the members this project calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * The size of a banner in density independent pixels.
 */
public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	private final int width;
	private final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidthInPixels(Context context) {
		return (int) (width * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public int getHeightInPixels(Context context) {
		return (int) (height * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
