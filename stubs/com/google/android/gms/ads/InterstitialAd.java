/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here; an ad service is not rebuilt.
 * Only the members this project calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A full screen ad that shows nothing. There is no network: loadAd reports onAdLoaded on the main
 * thread after it returns, and show reports onAdOpened, then onAdClosed.
 */
public final class InterstitialAd {
	private AdListener adListener = new AdListener() {
	};

	public InterstitialAd(Context context) {
	}

	/**
	 * The unit id is not used, since nothing is fetched.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				adListener.onAdLoaded();
			}
		});
	}

	public void show() {
		adListener.onAdOpened();
		adListener.onAdClosed();
	}
}
