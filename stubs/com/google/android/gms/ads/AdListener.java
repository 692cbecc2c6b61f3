package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads, which no registry here serves: the ad events, which do nothing
 * until a listener overrides them.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
