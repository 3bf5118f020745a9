/* Stand-in for the Vungle ad SDK's ad event listener (see Vungle.java): the events the app hears. */
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface VungleNativeListener {
  void onAdStart(String placementId);

  void onAdEnd(String placementId, boolean completed, boolean isCTAClicked);

  void onAdEnd(String placementId);

  void onAdClick(String placementId);

  void onAdRewarded(String placementId);

  void onAdLeftApplication(String placementId);

  void onError(String placementId, VungleException exception);

  void onAdViewed(String placementId);
}
