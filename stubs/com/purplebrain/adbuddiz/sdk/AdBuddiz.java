/*
 * Caching succeeds at once for any non-empty key, and showAd fires didShowAd then didHideAd
 * immediately, unlike the SDK's network ads.
 */
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;

/**
 * Stand-in for the AdBuddiz SDK, which no registry here serves. With no ad network, a publisher
 * key lets it cache one blank ad at a time; showing it uses it up.
 */
public final class AdBuddiz {
	private static String publisherKey;
	private static AdBuddizDelegate delegate;
	private static boolean cached;

	private AdBuddiz() {
	}

	public static void setPublisherKey(String key) {
		publisherKey = key;
	}

	public static void setDelegate(AdBuddizDelegate adBuddizDelegate) {
		delegate = adBuddizDelegate;
	}

	public static void cacheAds(Activity activity) {
		if (publisherKey != null && !publisherKey.isEmpty()) {
			cached = true;
			if (delegate != null) {
				delegate.didCacheAd();
			}
		}
	}

	public static boolean isReadyToShowAd(Activity activity) {
		return cached;
	}

	public static void showAd(Activity activity) {
		boolean shown = cached;
		cached = false;
		if (delegate == null) {
			return;
		}
		if (shown) {
			delegate.didShowAd();
			delegate.didHideAd();
		} else {
			delegate.didFailToShowAd(AdBuddizError.NO_AD_CACHED);
		}
	}
}
