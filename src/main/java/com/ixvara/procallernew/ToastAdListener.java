/*
 * Supplies the ad SDK with a listener that ignores every ad event, including load failures.
 */
package com.ixvara.procallernew;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

/**
 * An {@link AdListener} whose callbacks do nothing.
 */
public class ToastAdListener extends AdListener {
  public ToastAdListener(Context context) {
  }

  @Override
  public void onAdLoaded() {
  }

  @Override
  public void onAdFailedToLoad(int errorCode) {
    // The only branch is default, so every error code returns.
    switch (errorCode) {
      default:
        return;
    }
  }

  @Override
  public void onAdOpened() {
  }

  @Override
  public void onAdClosed() {
  }

  @Override
  public void onAdLeftApplication() {
  }


}
