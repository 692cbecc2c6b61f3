/*
 * Drives the activity the way the game would: each test launches it through JungleBikeLauncher,
 * takes the callback the activity gave JungleBike, sends a code, then runs pending background work
 * so ad callbacks posted to the main looper have arrived before asserting. Results are read from
 * the view tree, a private activity field read by reflection, Robolectric's captured log and the
 * next started intent.
 */
package com.melvevio.games.junglebike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.opengl.GLSurfaceView;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JungleBikeActivityTest {
	/**
	 * The store intent and the share text must both carry exactly this address, so a change to the
	 * activity's URL has to be made here too.
	 */
	private static final String STORE_URL = "https://play.google.com/store/apps/details?id=com.example.iceskating";

	private JungleBikeActivity activity;
	private GameCallback callback;

	@Before
	public void setUp() {
		activity = JungleBikeLauncher.launch().get();
		// Calls made through this callback take the same path as calls from the game.
		callback = ((JungleBike) activity.getApplicationListener()).callback;
	}

	/**
	 * Without runBackground, tasks held on the paused executor and runnables posted to the main
	 * looper, such as the stub ads' onAdLoaded, would not have run when the test asserts.
	 */
	private void send(int code) {
		callback.sendMessage(code);
		JungleBikeLauncher.runBackground();
	}

	private ViewGroup mainView() {
		// The activity's own root layout is the first child of the content frame.
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private ViewGroup bannerContainer() {
		// Index 1 is the banner holder, added after the GL surface so it draws above the game;
		// reordering the layout breaks these lookups.
		return (ViewGroup) mainView().getChildAt(1);
	}

	private InterstitialAd interstitial() {
		// Reads the private field by name, so renaming it in the activity breaks the tests; it is
		// null until code 3 creates the ad, which unknownCodesChangeNothing relies on.
		return ReflectionHelpers.getField(activity, "interstitial");
	}

	/**
	 * Keeps only the message texts so tests can count exact lines; the log accumulates over one
	 * test, so counts include earlier sends.
	 */
	private List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/**
	 * Registers a share target under a text/plain ACTION_SEND intent; the activity lists it only
	 * if its own query matches this intent.
	 */
	private void installShareApp(String packageName, String activityName) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = activityName;
		Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain");
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(share, info);
	}

	private Intent startedChooser() {
		// Takes the next started activity off Robolectric's queue, so each call consumes one
		// start.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser;
	}

	/**
	 * A null packageName checks the untargeted intent of the generic chooser.
	 */
	private void assertShareIntent(Intent share, String packageName) {
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals(packageName, share.getPackage());
		assertEquals("Skating on ice", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Check out this great game : " + STORE_URL, share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void startShowsTheGameWithAHiddenBannerLoadedOnTop() {
		// Checks the manifest: the launch entry for this package name must name the activity.
		Intent launcher = activity.getPackageManager().getLaunchIntentForPackage("com.landera.skating.iceskating");
		assertEquals(JungleBikeActivity.class.getName(), launcher.getComponent().getClassName());
		assertTrue(mainView() instanceof RelativeLayout);
		assertEquals(2, mainView().getChildCount());
		assertTrue(mainView().getChildAt(0) instanceof GLSurfaceView);
		assertTrue(bannerContainer() instanceof LinearLayout);
		// The banner is created and loaded at start but stays hidden until code 1.
		assertEquals(View.GONE, bannerContainer().getVisibility());
		assertEquals(1, bannerContainer().getChildCount());
		assertTrue(bannerContainer().getChildAt(0) instanceof AdView);
	}

	@Test
	public void aRefreshedBannerIsAttachedOnlyOnce() {
		AdView banner = (AdView) bannerContainer().getChildAt(0);
		// A second load fires onAdLoaded again through the stub; one child afterwards means the
		// load handler must not add the view again.
		banner.loadAd(null);
		JungleBikeLauncher.runBackground();
		assertEquals(1, bannerContainer().getChildCount());
	}

	@Test
	public void codesOneAndTwoShowAndHideTheBanner() {
		send(1);
		assertEquals(View.VISIBLE, bannerContainer().getVisibility());
		send(2);
		assertEquals(View.GONE, bannerContainer().getVisibility());
	}

	@Test
	public void codeThreeLoadsAnInterstitialThatCodeFourShowsOnce() {
		send(3);
		// The stub marks the ad loaded inside loadAd, so it is ready right after code 3.
		assertTrue(interstitial().isLoaded());
		send(4);
		assertFalse(interstitial().isLoaded());
		// Showing cleared the flag, so this second 4 only logs the skip line, counted once.
		send(4);
		assertEquals(1, Collections.frequency(logs("JungleBikeActivity"), "... not loaded yet, skip it"));
	}

	@Test
	public void repeatedLoadsReuseOneInterstitialAndWaitUntilItIsShown() {
		send(3);
		InterstitialAd first = interstitial();
		// While the first ad is still loaded, another code 3 logs no new init; after code 4 shows
		// it, code 3 logs init a second time yet keeps the same object, so the counts go 1, then
		// 2.
		send(3);
		assertEquals(1, Collections.frequency(logs("JungleBikeActivity"), "init Interstitial"));
		send(4);
		send(3);
		assertEquals(2, Collections.frequency(logs("JungleBikeActivity"), "init Interstitial"));
		assertSame(first, interstitial());
		assertTrue(interstitial().isLoaded());
	}

	@Test
	public void aFailedInterstitialTurnsFullScreenAdsToAdBuddizWhichStaysOff() {
		send(3);
		// Reads the listener through the stub's private field name and fakes a load failure with
		// error code 3.
		AdListener listener = ReflectionHelpers.getField(interstitial(), "adListener");
		listener.onAdFailedToLoad(3);
		// After the failure, init is still logged once and the AdBuddiz load once, and code 4
		// leaves the interstitial loaded, so it was not shown.
		send(3);
		send(4);
		assertEquals(1, Collections.frequency(logs("JungleBikeActivity"), "init Interstitial"));
		assertEquals(1, Collections.frequency(logs("JungleBikeActivity"), "loadFullAds adbuddiz"));
		assertTrue(interstitial().isLoaded());
	}

	@Test
	public void codeFiveOpensTheStorePage() {
		send(5);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(STORE_URL, store.getDataString());
	}

	@Test
	public void codeSixSharesToEveryAppNamedFace() {
		// Expected matches: com.facechat by its package and org.notes by its activity name
		// FaceShare, so both lowercase and capitalised "face" must match while org.mail is left
		// out; the first match becomes the chooser's main intent and the rest become initial
		// intents.
		installShareApp("com.facechat", "com.facechat.Share");
		installShareApp("org.mail", "org.mail.Compose");
		installShareApp("org.notes", "org.notes.FaceShare");
		send(6);
		Intent chooser = startedChooser();
		assertShareIntent((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT), "com.facechat");
		Parcelable[] others = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
		assertEquals(1, others.length);
		assertShareIntent((Intent) others[0], "org.notes");
		// Event lines are read under this tag, spelled as it stands and apart from the ads' tag;
		// ShadowLog matches tags exactly.
		assertEquals(1, Collections.frequency(logs("JunhgleBikeActivity"), "sendEvent = fb_share"));
	}

	@Test
	public void codeSevenSharesToTwitter() {
		installShareApp("org.mail", "org.mail.Compose");
		installShareApp("com.twitter.app", "com.twitter.app.Composer");
		send(7);
		Intent chooser = startedChooser();
		assertShareIntent((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT), "com.twitter.app");
		// With Twitter as the only match, the initial-intent array is present but empty.
		assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
		assertEquals(1, Collections.frequency(logs("JunhgleBikeActivity"), "sendEvent = twitter_share"));
	}

	@Test
	public void sharingWithNoMatchingAppOpensTheGenericChooser() {
		installShareApp("org.mail", "org.mail.Compose");
		send(6);
		Intent chooser = startedChooser();
		// No app matched, so the chooser wraps an untargeted intent under this title.
		assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		assertShareIntent((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT), null);
	}

	@Test
	public void sharingWithNoTextAppStartsNothing() {
		// No text app is registered, so code 7 starts no activity at all.
		send(7);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void eventsAndScreensOnlyLogWithoutATracker() {
		callback.sendEvent("level_done");
		callback.trackScreen("menu");
		assertEquals(1, Collections.frequency(logs("JunhgleBikeActivity"), "sendEvent = level_done"));
		assertEquals(1, Collections.frequency(logs("JunhgleBikeActivity"), "trackScreen = menu"));
		// The stub Tracker logs every hit under Tracker, so an empty list shows the activity sent
		// no tracker hit.
		assertTrue(logs("Tracker").isEmpty());
	}

	@Test
	public void unknownCodesChangeNothing() {
		// 0 and 8 lie just outside codes 1 to 7.
		send(0);
		send(8);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(View.GONE, bannerContainer().getVisibility());
		assertNull(interstitial());
	}
}
