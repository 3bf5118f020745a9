/*
 * Stand-in for the Vungle ad SDK's native ad (see Vungle.java): the stand-in SDK never hands one
 * out, so these members are never reached.
 */
package com.vungle.warren;

import android.view.View;

public interface VungleNativeAd {
  View getView();

  void show();
}
