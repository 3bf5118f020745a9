/*
 * Stand-in for com.vungle.warren.Vungle of the Vungle ad SDK, which no registry serves: this build
 * has no ad network, so every load ends in onError and no native ad is ever handed out.
 */
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public final class Vungle {
  private Vungle() {
  }

  public static void loadAd(String placementId, LoadAdCallback callback) {
    callback.onError(placementId, new VungleException("No Vungle ad service in this build"));
  }

  public static VungleNativeAd getNativeAd(String placementId, AdConfig adConfig, VungleNativeListener listener) {
    return null;
  }
}
