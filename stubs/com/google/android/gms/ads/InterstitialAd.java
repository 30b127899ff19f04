// Stand-in for AdMob: InterstitialAd. A load only starts; it ends, and a shown ad closes, only
// when the run or a test calls completeLoading(), failLoading(int) or closeShowing().
package com.google.android.gms.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class InterstitialAd {
	private static final int NONE = 0, LOADING = 1, LOADED = 2, SHOWING = 3;
	private static final List<InterstitialAd> instances = new ArrayList<>();

	private String adUnitId;
	private AdListener listener;
	private int state = NONE;

	public InterstitialAd(Context context) {
		instances.add(this);
	}

	public static void reset() {
		instances.clear();
	}

	/* Every loading ad becomes loaded */
	public static void completeLoading() {
		for (InterstitialAd ad : instancesIn(LOADING)) {
			ad.state = LOADED;
			ad.listener.onAdLoaded();
		}
	}

	/* Every loading ad fails with errorCode (AdMob: 0 internal, 1 invalid request, 2 network, 3 no fill) */
	public static void failLoading(int errorCode) {
		for (InterstitialAd ad : instancesIn(LOADING)) {
			ad.state = NONE;
			ad.listener.onAdFailedToLoad(errorCode);
		}
	}

	/* Every showing ad is closed */
	public static void closeShowing() {
		for (InterstitialAd ad : instancesIn(SHOWING)) {
			ad.state = NONE;
			ad.listener.onAdClosed();
		}
	}

	public static boolean anyLoading() {
		return !instancesIn(LOADING).isEmpty();
	}

	public static boolean anyShowing() {
		return !instancesIn(SHOWING).isEmpty();
	}

	private static List<InterstitialAd> instancesIn(int wanted) {
		List<InterstitialAd> found = new ArrayList<>();
		for (InterstitialAd ad : instances) {
			if (ad.state == wanted) {
				found.add(ad);
			}
		}
		return found;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		state = LOADING;
	}

	public boolean isLoaded() {
		return state == LOADED;
	}

	public void show() {
		if (state == LOADED) {
			state = SHOWING;
		}
	}
}
