package app.core;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Device identifiers. The udid is UdidManager's per-install id, kept across restarts; the
 * device id is the system's ANDROID_ID, or the udid where the system has none.
 */
public final class DeviceIdProvider2 {
  private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

  private DeviceIdProvider2() {}

  public static String getUdid(Context context) {
    return UdidManager.INSTANCE.getUdid(context, null, true);
  }

  public static String getDeviceId(Context context) {
    String androidId =
        Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    if (TextUtils.isEmpty(androidId) || BROKEN_ANDROID_ID.equals(androidId)) {
      return getUdid(context);
    }
    return androidId;
  }
}
