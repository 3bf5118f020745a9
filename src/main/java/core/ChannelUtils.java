/*
 * Resolves the channel through one static lookup with no state. PackageManager's meta-data for
 * this package is read first, then the installer record. A missing package or an empty meta-data
 * value falls through to the next source.
 */
package core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * The distribution channel: the manifest's CHANNEL meta-data, else the store that installed the
 * app, else "unknown".
 */
public final class ChannelUtils {
  private ChannelUtils() {}

  public static String getChannel(Context context) {
    PackageManager pm = context.getPackageManager();
    try {
      ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      if (info.metaData != null && !TextUtils.isEmpty(info.metaData.getString("CHANNEL"))) {
        return info.metaData.getString("CHANNEL");
      }
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    // This is also reached when the meta-data lookup threw. A null or empty installer name gives
    // the fallback.
    String installer = pm.getInstallerPackageName(context.getPackageName());
    return TextUtils.isEmpty(installer) ? "unknown" : installer;
  }
}
