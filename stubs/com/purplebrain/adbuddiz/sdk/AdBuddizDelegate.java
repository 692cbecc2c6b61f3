/*
 * The stub never calls didClick.
 */
package com.purplebrain.adbuddiz.sdk;

/**
 * Stand-in for the AdBuddiz SDK, which no registry here serves: what it tells the app.
 */
public interface AdBuddizDelegate {
	void didCacheAd();

	void didShowAd();

	void didFailToShowAd(AdBuddizError error);

	void didClick();

	void didHideAd();
}
