/*
 * Stores the given context and gives each overridden ad event an empty handler. Subclasses can
 * then override only the events they need and still call super.
 */
package se.garbetia.developingjsafree.view;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

/**
 * Ad Listener for ad events
 */
public class ToastAdListener extends AdListener {
	private Context mContext;

	public ToastAdListener(Context context) {
		this.mContext = context;
	}

	@Override
	public void onAdLoaded() {
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		switch (errorCode) {
		default:
			break;
		}
		
	}

	@Override
	public void onAdOpened() {
	}

	@Override
	public void onAdClosed() {
	}

	@Override
	public void onAdLeftApplication() {
	}
}
