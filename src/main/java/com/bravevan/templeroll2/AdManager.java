/*
 * Wraps one interstitial ad in a small state machine. scheduleAdRequest and setStage post tasks to
 * the UI thread, requestAd starts a load, and the listener records the result in adState. showAd
 * then displays a loaded ad according to the current stage. adState is 0 when idle or failed, -1
 * while a load is pending and 1 when loaded, and after 20 shows nothing more is requested or
 * shown.
 */
package com.bravevan.templeroll2;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AdManager {
	private InterstitialAd interstitial;
	boolean adLoaded;
	Activity activity;
	int adState;
	int stage;
	int completedFlag;
	int retryCount;
	boolean adsEnabled;
	public AdManager(Activity activity, Boolean adsEnabled) {
		this.activity = activity;
		adState = 0;
		stage = 0;
		completedFlag = 0;
		retryCount = 0;
		this.adsEnabled = adsEnabled;
		if (this.adsEnabled) {
			MobileAds.initialize(this.activity, "ca-app-pub-0000000000000000~0000000000");
			interstitial = new InterstitialAd(this.activity);
			interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					adState = 1;
					adLoaded = true;
				}
				@Override
				public void onAdFailedToLoad(int i) {
					adState = 0;
					adLoaded = false;
				}
				@Override
				public void onAdClosed() {
					// Closing an ad while at stage 7 ends the game activity.
					if (stage == 7) {
						Assets.game.finish();
					}
				}
			});
		}
	}

	public Runnable showAdTask = new Runnable() {
		@Override
		public void run() {
			// Any exception from the ad calls is swallowed here rather than thrown on the UI
			// thread.
			try {
				if (adsEnabled)
					showAd();
			} catch (Exception e) {
			}
		}
	};

	void showAd() {
		if (retryCount >= 20)
			return;
		// At stage 1 only one ad is shown, because completedFlag is set below after the first
		// show.
		if (stage == 1) {
			if (completedFlag == 1) {
				return;
			}
		}
		if (adState == 1) {
			if (interstitial.isLoaded())
				interstitial.show();
			// The count and state reset even when isLoaded reports false, so the next requestAd
			// can start a fresh load.
			retryCount++;
			adState = 0;
			adLoaded = false;
			if (stage == 1) {
				completedFlag = 1;
			}
		}
	}
	public void setStage(int stage) {
		this.stage = stage;
		activity.runOnUiThread(showAdTask);
	}
	void requestAd() {
		if (retryCount >= 20)
			return;
		// Skips when an ad is already loaded or a load is pending, which avoids starting a second
		// load.
		if (adState == 1 || adState == -1)
			return;
		AdRequest.Builder b = new AdRequest.Builder();
		b.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
		b.addTestDevice("F10AFBBE3608EB18652E9A8A3B9FD8BF");
		b.addTestDevice("F1D37E2F252BFB5E24719E58F274878B");
		b.addTestDevice("FD91CCD2C9EE23758CD2C05EE88FFD74");
		b.addTestDevice("B80437DE255DD8AD4B1A4D0DBC7E6E76");
		b.addTestDevice("5E02DA20B7DC256E18719AC35CC9C1DE");
		b.addTestDevice("28D78B24EFA06EAAD3AF9526436796BE");

		AdRequest r = b.build();
		// Marked pending before loadAd; the listener later moves it to 1 or back to 0.
		adState = -1;
		interstitial.loadAd(r);
	}

	public Runnable scheduleAdTask = new Runnable() {
		@Override
		public void run() {
			try {
				if (adsEnabled)
					requestAd();
			} catch (Exception e) {
			}
		}
	};

	public void scheduleAdRequest() {
		activity.runOnUiThread(scheduleAdTask);
	}
}
