package com.alvatix.premium.app;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The host's network info (robolectric.properties names this shadow): Robolectric's carries no
 * type name, while Android's names its type ("MOBILE", "WIFI"), which the app sends with its own
 * domains' requests (the "net" header).
 */
@Implements(NetworkInfo.class)
public class NamedNetworkInfoShadow extends ShadowNetworkInfo {

  @Implementation
  protected String getTypeName() {
    return ConnectivityManager.getNetworkTypeName(getType());
  }
}
