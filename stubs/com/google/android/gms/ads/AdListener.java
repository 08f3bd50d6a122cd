package com.google.android.gms.ads;

/**
 * Stand-in for Google's ad listener (ad services are not rebuilt here): the callbacks that
 * ToastAdListener overrides, each doing nothing.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}

	public void onAdLeftApplication() {
	}
}
