/* Stand-in for the Vungle ad SDK's load callback (see Vungle.java): only the members the app calls. */
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface LoadAdCallback {
  void onAdLoad(String placementId);

  void onError(String placementId, VungleException exception);
}
