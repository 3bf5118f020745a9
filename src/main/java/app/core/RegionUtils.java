package app.core;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The user's region as an upper-case ISO country code: the SIM's country, else the network's,
 * else the default locale's.
 */
public final class RegionUtils {

  private RegionUtils() {}

  public static String getRegion(Context context) {
    TelephonyManager telephony =
        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    String region = null;
    if (telephony != null) {
      region = telephony.getSimCountryIso();
      if (TextUtils.isEmpty(region)) {
        region = telephony.getNetworkCountryIso();
      }
    }
    if (TextUtils.isEmpty(region)) {
      region = Locale.getDefault().getCountry();
    }
    return region.toUpperCase(Locale.US);
  }
}
