/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here; an ad service is not rebuilt.
 * Only the members this project calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * A banner that fetches nothing: a plain grey strip of its ad size.
 */
public final class AdView extends View {
	private AdSize adSize = AdSize.BANNER;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.DKGRAY);
	}

	/**
	 * The unit id is not used, since nothing is fetched.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize size) {
		adSize = size;
		requestLayout();
	}

	public void loadAd(AdRequest request) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(adSize.getWidthInPixels(getContext()), widthMeasureSpec),
				resolveSize(adSize.getHeightInPixels(getContext()), heightMeasureSpec));
	}
}
