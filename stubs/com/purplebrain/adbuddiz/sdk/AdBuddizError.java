/*
 * Holds only NO_AD_CACHED, unlike the SDK.
 */
package com.purplebrain.adbuddiz.sdk;

/**
 * Stand-in for the AdBuddiz SDK, which no registry here serves: why an ad was not shown.
 */
public enum AdBuddizError {
	NO_AD_CACHED
}
