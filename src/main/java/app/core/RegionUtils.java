package app.core;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/** The region the device is used in, as an upper-case two-letter country code. */
public final class RegionUtils {

  private RegionUtils() {}

  /**
   * The country of the mobile network, else of the SIM card, else of the device's locale; ""
   * when none of them names one.
   */
  public static String getRegion(Context context) {
    TelephonyManager manager =
        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    String region = manager == null ? null : manager.getNetworkCountryIso();
    if (TextUtils.isEmpty(region) && manager != null) {
      region = manager.getSimCountryIso();
    }
    if (TextUtils.isEmpty(region)) {
      region = Locale.getDefault().getCountry();
    }
    return region == null ? "" : region.toUpperCase(Locale.US);
  }
}
