/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here; an ad service is not rebuilt.
 * Only the members this project calls.
 */
package com.google.android.gms.ads;

/**
 * A request for an ad. It carries nothing, since the stand-ins fetch nothing.
 */
public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
