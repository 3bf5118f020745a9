package com.brarofen.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.brarofen.base.config.GlobalConfig;

import java.security.MessageDigest;
import java.util.Locale;

/** Facts about the device, the installed app and the activity behind a context. */
public final class SystemUtil {

  private SystemUtil() {}

  /** The activity a context stands for, unwrapping context wrappers; null when there is none. */
  public static Activity getActivityFromContext(Context context) {
    while (context instanceof ContextWrapper) {
      if (context instanceof Activity) {
        return (Activity) context;
      }
      context = ((ContextWrapper) context).getBaseContext();
    }
    return null;
  }

  /** True when the context leads to an activity that is neither finishing nor destroyed. */
  public static boolean isActivityValid(Context context) {
    Activity activity = getActivityFromContext(context);
    return activity != null && !activity.isFinishing() && !activity.isDestroyed();
  }

  public static int getVersionCode(Context context) {
    PackageInfo info = getPackageInfo(context);
    return info == null ? 0 : info.versionCode;
  }

  public static String getVersionName(Context context) {
    PackageInfo info = getPackageInfo(context);
    return info == null || info.versionName == null ? "" : info.versionName;
  }

  private static PackageInfo getPackageInfo(Context context) {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
  }

  /** The country of the mobile network as a lower-case ISO code, or "" when unknown. */
  public static String getNetworkCountryIso(Context context) {
    TelephonyManager manager =
        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    String iso = manager == null ? null : manager.getNetworkCountryIso();
    return iso == null ? "" : iso.toLowerCase(Locale.US);
  }

  /** The SHA-1 fingerprint of the first signing certificate, as upper-case hex. */
  public static String getSignature(PackageInfo packageInfo) throws Exception {
    Signature[] signatures = packageInfo.signatures;
    if (signatures == null || signatures.length == 0) {
      return "";
    }
    byte[] digest = MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray());
    StringBuilder sb = new StringBuilder();
    for (byte b : digest) {
      sb.append(String.format(Locale.US, "%02X", b));
    }
    return sb.toString();
  }

  /** True when the device runs API level {@code level} or newer. */
  public static boolean aboveApiLevel(int level) {
    return Build.VERSION.SDK_INT >= level;
  }

  public static String[] getAbis() {
    return Build.SUPPORTED_ABIS;
  }

  /** True when this build is the YouTube-content variant of the app, named so by its package. */
  public static boolean isYoutubeContent() {
    Context context = GlobalConfig.getAppContext();
    return context != null && context.getPackageName().toLowerCase(Locale.US).contains("youtube");
  }
}
