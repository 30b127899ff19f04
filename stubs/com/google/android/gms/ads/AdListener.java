// Stand-in for AdMob: AdListener. The game subclasses it anonymously, so it has no state and no
// members beyond the ones the game overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}
}
