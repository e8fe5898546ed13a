/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here; an ad service is not rebuilt.
 * Only the members this project calls.
 */
package com.google.android.gms.ads;

/**
 * Receives the ad events of an InterstitialAd. Every event does nothing by default.
 */
public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}

	public void onAdLeftApplication() {
	}
}
