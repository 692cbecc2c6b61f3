/*
 * addTestDevice ignores its argument, unlike the SDK.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads, which no registry here serves: an ad request. With no ad network,
 * the test devices that it names change nothing.
 */
public final class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";

	private AdRequest() {
	}

	public static final class Builder {
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
