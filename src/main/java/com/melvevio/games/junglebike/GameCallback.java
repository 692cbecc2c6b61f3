/*
 * Game-to-activity calls; the activity tests bind sendMessage codes 1 to 7 to banner,
 * interstitial, store and share actions, and other codes change nothing.
 */
package com.melvevio.games.junglebike;

/**
 * How the game reaches the activity: numeric codes for ads, sharing and the store page, and
 * analytics events and screens.
 */
public interface GameCallback {
	void sendMessage(int message);

	void sendEvent(String event);

	void trackScreen(String screen);
}
