package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Device identifiers. The udid is a random id made on first use and kept for the install; the
 * device id is the system's ANDROID_ID, or the udid where the system has none.
 */
public final class DeviceIdProvider2 {
  private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

  private DeviceIdProvider2() {}

  public static synchronized String getUdid(Context context) {
    SharedPreferences prefs =
        context.getApplicationContext().getSharedPreferences("device_id", Context.MODE_PRIVATE);
    String udid = prefs.getString("udid", null);
    if (udid == null) {
      udid = UUID.randomUUID().toString();
      prefs.edit().putString("udid", udid).apply();
    }
    return udid;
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
