/*
 * Hosts a libGDX game in a fullscreen Android activity and turns the numeric messages the game
 * sends through its callback into banner, full-screen ad, store, share and analytics actions.
 * Codes that touch views or show an ad are posted to the UI thread. The banner loads in the
 * background into a hidden bottom container that the game shows or hides on request. Full-screen
 * ads use AdMob first, and a failed interstitial load sets useAdbuddiz so later load and show
 * requests go to AdBuddiz, until an AdBuddiz show failure switches back.
 */
package com.melvevio.games.junglebike;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.purplebrain.adbuddiz.sdk.AdBuddizDelegate;
import com.purplebrain.adbuddiz.sdk.AdBuddizError;

import java.util.ArrayList;
import java.util.List;

public class JungleBikeActivity extends AndroidApplication {
	private static final String TAG = "JungleBikeActivity";
	
	private RelativeLayout mainView;
	
	private InterstitialAd interstitial;
	/**
	 * Set true when an AdMob load starts and reset after a show or a failed load, so repeated load
	 * requests while one is pending do nothing.
	 */
	private boolean interstitialHasInited = false;
	private RelativeLayout.LayoutParams bannerParams;
	private AdView bannerView;
	private boolean enableAdmobInterstitials;
	
	private boolean enableAdbuddiz;
	/**
	 * Chooses the full-screen network for loadFullAds and showFullAds: false means AdMob, true
	 * means AdBuddiz.
	 */
	private boolean useAdbuddiz = false;
	
	/**
	 * Starts hidden, and the banner AdView is added only after its first successful load.
	 */
	private ViewGroup bannerContainer;
	
	/**
	 * Left null when no tracker is created; sendEvent and trackScreen then only log.
	 */
	private Tracker tracker;
	
	private GameCallback callback = new GameCallback() {

		@Override
		public void sendMessage(int message) {
			Gdx.app.log(TAG, "sendMessage : "+ message);
			// Codes 1 to 7 are handled and any other code is ignored. Codes 1, 2 and 4 go through
			// runOnUiThread because they change views or display an ad, while code 3 runs on the
			// caller's thread.
			if (message == 1){
				// show banner
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						showBanner();
					}
				});
				
			}else if (message == 2){
				// hide banner
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						hideBanner();
					}
				});
				
			}else if(message == 3){
				// load full screen ads
				loadFullAds();
			}else if (message == 4){
				// show full screen ads
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						showFullAds();
					}
				});
				
			}else if(message == 5){
				// open the game's store page
				final String appPackageName = "com.example.iceskating";

				Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName);
				Intent goToMarket = new Intent(Intent.ACTION_VIEW,uri);
				// ACTION_VIEW on a web URI opens whatever installed app handles that link.
				startActivity(goToMarket);

			}else if(message == 6){
				// Only share targets whose package or activity name contains "face" are offered,
				// and the analytics event is sent after the chooser is started.
				shareApp("face");
				sendEvent("fb_share");
				
			}else if(message == 7){
				shareApp("twitter");
				sendEvent("twitter_share");
			}
			
		}


		@Override
		public void sendEvent(String event) {
			Gdx.app.log("JunhgleBikeActivity", "sendEvent = "+ event);
			if (tracker != null){
				// Every game event uses category "game" and action "event", with the event name as
				// the label.
				tracker.send(new HitBuilders.EventBuilder()
								.setCategory("game")
								.setAction("event")
								.setLabel(event)
								.build());
			}
		}


		@Override
		public void trackScreen(String screen) {
			Gdx.app.log("JunhgleBikeActivity", "trackScreen = "+screen );
			if (tracker != null){
				// The screen name is set on the tracker before the hit, so this hit carries it.
				tracker.setScreenName(screen);
				tracker.send(new HitBuilders.AppViewBuilder().build());
			}
		}
		
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is set, which happens a few lines
		// below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		
		mainView = new RelativeLayout(this);
		setContentView(mainView);
		
		View gameView = initializeForView(new JungleBike(callback ));
		// The game view is added first, so the banner container added later draws on top of it.
		mainView.addView(gameView);
		
		// Anchors the banner container at the bottom center over the game.
		bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		bannerContainer = new LinearLayout(this);
		mainView.addView(bannerContainer,bannerParams);
		bannerContainer.setVisibility(View.GONE);
		
		if (!"YOUR_ADMOB_BANNER_ID".equals("") && "YOUR_ADMOB_BANNER_ID" != null){
			new AdmobBannerTask().execute();
		}
		
		if(!"".equals("") && "" !=null){
			
			tracker = GoogleAnalytics.getInstance(this).newTracker("");
		}
		
		if(!"YOUR_ADMOB_INTERSTITIAL_ID".equals("") && "YOUR_ADMOB_INTERSTITIAL_ID" != null){
			enableAdmobInterstitials = true;
		}else{
			enableAdmobInterstitials = false;
		}
		
		if (!"".equals("") && ""!= null){
			enableAdbuddiz = true;
			
			AdBuddiz.setPublisherKey("");
			AdBuddiz.setDelegate(adbuddizListener);
		}else{
			enableAdbuddiz = false;
		}
		
		// Full-screen ads always begin on AdMob and switch only through the ad listeners.
		useAdbuddiz = false;
		
	}
	
	/**
	 * Fallback share: a plain text chooser listing every app that accepts ACTION_SEND text.
	 */
	private void shareApp() {
		// MAKE SHARE INTENT
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");

		String shareTitle = "Skating on ice";
		String shareBody = "Check out this great game : ";

		final String appPackageName = "com.example.iceskating";

		shareBody += "https://play.google.com/store/apps/details?id=" + appPackageName;
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}
	
	/**
	 * nameApp is matched against lowercased names, so it must be lowercase to match. For example,
	 * "twitter" selects each share activity whose package or class name contains "twitter".
	 */
	private void shareApp(String nameApp) {
		// MAKE SHARE INTENT
	    List<Intent> targetedShareIntents = new ArrayList<Intent>();
	    Intent share = new Intent(android.content.Intent.ACTION_SEND);
	    share.setType("text/plain");
	    List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
	    // If no activity handles text sharing at all, nothing is opened.
	    if (!resInfo.isEmpty()){
	        for (ResolveInfo info : resInfo) {
	        	Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
	    		sharingIntent.setType("text/plain");

	    		String shareTitle = "Skating on ice";
	    		String shareBody = "Check out this great game : ";

	    		final String appPackageName = "com.example.iceskating";

	    		shareBody += "https://play.google.com/store/apps/details?id=" + appPackageName;
	    		
	            if (info.activityInfo.packageName.toLowerCase().contains(nameApp) || 
	                	info.activityInfo.name.toLowerCase().contains(nameApp)){
	            	
	            	sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
	            	
	            	sharingIntent.setPackage(info.activityInfo.packageName);
	            	targetedShareIntents.add(sharingIntent);
	            	
	            }
	        }
	    	// No matching app means the generic chooser is shown instead.
	    	if (targetedShareIntents.size() == 0){
    			shareApp();
    		}else{
    			// createChooser takes one main intent, so the first match is removed and used as
    			// the main target and the rest go in EXTRA_INITIAL_INTENTS. With three matches,
    			// the chooser shows one main target plus two extra ones.
    			Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
		        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
		        startActivity(chooserIntent);
    		}
	    }
	}

	private void showBanner(){
		Gdx.app.log(TAG,"show banner");
		bannerContainer.setVisibility(View.VISIBLE);
	}
	private void hideBanner(){
		Gdx.app.log(TAG,"hide banner");
		bannerContainer.setVisibility(View.GONE);
	}

	private class AdmobBannerTask extends AsyncTask<Void, Void, AdView> {

		@Override
		protected AdView doInBackground(Void... params) {
		
			return new AdView(JungleBikeActivity.this);
		}
		
		@Override
		protected void onPostExecute(AdView result) {
			bannerView = result;
			bannerView.setAdSize(AdSize.BANNER);
			bannerView.setAdUnitId("YOUR_ADMOB_BANNER_ID");
		   
			AdRequest adRequest =  new AdRequest.Builder()
						.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
						.addTestDevice("YOUR_ADMOB_INTERSTITIAL_ID")
						.build();
		    bannerView.setAdListener(bannerListener);
			bannerView.loadAd(adRequest);
			Gdx.app.log(TAG, "load banner");
		}
	}
	private AdListener bannerListener = new AdListener(){
		@Override
		public void onAdLoaded() {
			Gdx.app.log(TAG, "banner loaded");
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		    lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		    // The view is added only once, because later refresh loads call onAdLoaded again and a
		    // view that already has a parent cannot be added a second time.
		    if (bannerView.getParent() == null){
		    	bannerContainer.addView(bannerView,lp);
		    }
			super.onAdLoaded();
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			// On failure the container stays empty, so showing it displays nothing.
			Gdx.app.log(TAG, "banner failed : "+ errorCode);
			super.onAdFailedToLoad(errorCode);
	  	}
	};

	private void loadFullAds(){
		if (useAdbuddiz){
			Gdx.app.log(TAG, "loadFullAds adbuddiz");
			loadAdbuddiz();
		}else{
			Gdx.app.log(TAG, "loadFullAds admob");
			loadAdmobInterstitial();
		}
	}
	
	private void showFullAds(){
		if(useAdbuddiz){
			showAdbuddiz();
		}else{
			showAdmobInterstitial();
		}
	}
	
	private void loadAdmobInterstitial(){
		// The guard makes this a no-op while a load is pending or a loaded ad is unshown.
		if(!interstitialHasInited){
			interstitialHasInited = true;
			if (enableAdmobInterstitials){
				new AdmobInterstitialsTask().execute();
			}
		}
		
	}
	
	private void showAdmobInterstitial(){
		// The interstitial stays null until the first load task has run, so an early show request
		// is skipped.
		if (interstitial != null ){
			Gdx.app.log(TAG,"show interstitials");
			if (interstitial.isLoaded()){
				interstitial.show();
				// An interstitial shows only once, so clearing the guard lets the next code 3 load
				// a new one.
				interstitialHasInited = false;
			}else{
				Gdx.app.log(TAG,"... not loaded yet, skip it");
			}
		}
	}
	
	private class AdmobInterstitialsTask extends AsyncTask<Void, Void, AdRequest> {

		@Override
		protected AdRequest doInBackground(Void... params) {
			Gdx.app.log(TAG,"init Interstitial");
			
			AdRequest adRequest =  new AdRequest.Builder()
										.addTestDevice("YOUR_ADMOB_INTERSTITIAL_ID")
										.build();
				    
			// One InterstitialAd is reused across loads, and its ad unit and listener are set only
			// on first creation.
			if (interstitial == null){
				interstitial = new InterstitialAd(JungleBikeActivity.this);
				interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_ID");
				interstitial.setAdListener(interstitialListener);
				
			
			}
		
			return adRequest;
		}

		
		@Override
		protected void onPostExecute(AdRequest result) {
			if (result != null){
				interstitial.loadAd(result);
			}
		}
	}

	private AdListener interstitialListener = new AdListener(){
		@Override
		public void onAdFailedToLoad(int errorCode) {
			// Clears the guard and sends later load and show requests to AdBuddiz. Until an
			// AdBuddiz show fails, AdMob is not tried again.
			interstitialHasInited = false;
			useAdbuddiz = true;
			Gdx.app.log(TAG, "interstitial failed, code = "+errorCode);
		}

		@Override
		public void onAdLoaded() {
			Gdx.app.log(TAG, "interstitial loaded");
		}

	};
	
	private void loadAdbuddiz(){
		if (enableAdbuddiz){
			// Prefetches an ad so that a later showAdbuddiz can find one ready.
			AdBuddiz.cacheAds(this);
		}
	}

	private void showAdbuddiz(){
		if(enableAdbuddiz){
			// If no cached ad is ready, the show request is dropped silently.
			if (AdBuddiz.isReadyToShowAd(this)) {
				AdBuddiz.showAd(this);
			}
		}
	}
	private AdBuddizDelegate adbuddizListener = new AdBuddizDelegate(){

		@Override
		public void didShowAd() {
			Gdx.app.log(TAG, "adbuddiz didShowAd");
		}

		@Override
		public void didHideAd() {
			Gdx.app.log(TAG, "adbuddiz didHideAd");
		}

		@Override
		public void didClick() {
			
		}

		@Override
		public void didCacheAd() {
			Gdx.app.log(TAG, "adbuddiz didCacheAd");
		}

		@Override
		public void didFailToShowAd(AdBuddizError error) {
			Gdx.app.log(TAG, "adbuddiz didFailToShowAd="+error);
			// Switches full-screen requests back to AdMob, so the next code 3 tries an
			// interstitial again.
			useAdbuddiz = false;
		}
		
		
	};
}
