/*
 * send logs under the tag Tracker instead of dispatching the hit.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Google Analytics, which no registry here serves: it logs each hit with its
 * tracking id and the screen name set last.
 */
public class Tracker {
	private final String trackingId;
	private String screenName;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		Log.i("Tracker", trackingId + " screen=" + screenName + " " + hit);
	}
}
