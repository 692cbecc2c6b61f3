/*
 * postLoaded exists only here: it fakes a successful load on the main looper.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Mobile Ads, which no registry here serves: the ad events, which do nothing
 * until a listener overrides them.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	/** Tells the listener on the main thread that its blank ad has loaded, as the network would. */
	static void postLoaded(final AdListener listener) {
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onAdLoaded();
				}
			});
		}
	}
}
