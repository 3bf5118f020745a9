/*
 * Stand-in for com.google.android.gms.ads.FullScreenContentCallback of play-services-ads 19.4+,
 * which the build's ads library (19.0.1) lacks: what a full-screen ad tells while it shows.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
  public void onAdDismissedFullScreenContent() {
  }

  public void onAdFailedToShowFullScreenContent(AdError adError) {
  }

  public void onAdShowedFullScreenContent() {
  }
}
