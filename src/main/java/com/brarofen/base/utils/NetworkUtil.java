package com.brarofen.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/** Connectivity checks on the device's active network. */
public final class NetworkUtil {

  private NetworkUtil() {}

  private static NetworkInfo getActiveNetworkInfo(Context context) {
    if (context == null) {
      return null;
    }
    ConnectivityManager manager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    return manager == null ? null : manager.getActiveNetworkInfo();
  }

  public static boolean isNetworkConnected(Context context) {
    NetworkInfo info = getActiveNetworkInfo(context);
    return info != null && info.isConnected();
  }

  public static boolean isWifiConnected(Context context) {
    NetworkInfo info = getActiveNetworkInfo(context);
    return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
  }

  /** True when the active network is connected and available for traffic. */
  public static boolean isInternetAccessible(Context context) {
    NetworkInfo info = getActiveNetworkInfo(context);
    return info != null && info.isConnected() && info.isAvailable();
  }

  /** Two states are equal when both are absent, or have the same type, subtype and state. */
  public static boolean isNetworkStateEquals(NetworkInfo a, NetworkInfo b) {
    if (a == null || b == null) {
      return a == b;
    }
    return a.getType() == b.getType() && a.getSubtype() == b.getSubtype()
        && a.getState() == b.getState();
  }

  /** "wifi", "mobile_" plus the subtype, or "none" when offline. */
  public static String getNetworkTypeName(Context context) {
    NetworkInfo info = getActiveNetworkInfo(context);
    if (info == null || !info.isConnected()) {
      return "none";
    }
    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
      return "wifi";
    }
    String subtype = info.getSubtypeName();
    String type = info.getTypeName() == null ? "unknown" : info.getTypeName();
    return (TextUtils.isEmpty(subtype) ? type : type + "_" + subtype).toLowerCase(Locale.US);
  }

  /** The device's IPv4 address on wifi, else on any non-loopback interface; "" when none. */
  public static String getLocalIpAddress(Context context) {
    if (isWifiConnected(context)) {
      WifiManager wifi =
          (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
      int ip = wifi == null ? 0 : wifi.getConnectionInfo().getIpAddress();
      if (ip != 0) {
        return String.format(Locale.US, "%d.%d.%d.%d",
            ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff);
      }
    }
    try {
      for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
        for (InetAddress address : Collections.list(nif.getInetAddresses())) {
          if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
            return address.getHostAddress();
          }
        }
      }
    } catch (Exception e) {
      // No interfaces can be listed.
    }
    return "";
  }
}
