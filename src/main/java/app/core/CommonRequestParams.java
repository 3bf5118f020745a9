/*
 * Appends a set of query parameters to an outgoing OkHttp URL: app build, device, user, locale,
 * campaign, screen, network and location. Build version, device id, channel and campaign source
 * are read into static fields by initCommonParams, and addCommonParams calls it lazily when the
 * version fields or the campaign source are still null. Everything else is read fresh on each
 * call. The user id comes from the application's userManagerLazy, so ApplicationInjector must have
 * set it before the first call. A null URL yields null.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.qualevik.location.entity.Location;
import com.qualevik.premium.log.utm_source.IUTMChannel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.alvatix.premium.app.PhoenixApplication;
import com.alvatix.premium.configs.Config;
import com.brarofen.base.utils.NetworkUtil;
import com.brarofen.base.utils.SystemUtil;

import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;

import okhttp3.HttpUrl;

/** Add common query parameters for request */
public class CommonRequestParams {

  /**
   * Filled once by initCommonParams and kept for the process; the uid is not among them, each call
   * reads it anew.
   */
  private static ConfigStore sharedConfig = null;

  private static String channelName = null;
  private static String subChannel = null;
  private static String versionName = null;
  private static String versionCode = null;
  private static String deviceId = null;
  private static IUTMChannel utmChannel = null;

  /**
   * Reads its values through the process-wide application context, not the caller's. Both
   * component lookups cast ServiceLocator's result to AppComponent4, so any other component type
   * there throws ClassCastException.
   */
  private static void initCommonParams(Context context) {
    versionName = SystemUtil.getVersionName(context);
    versionCode = String.valueOf(SystemUtil.getVersionCode(context));
    deviceId = DeviceIdProvider2.getUdid(context);
    channelName = Config.getChannel(context);
    subChannel = Config.getChannel(context);
    utmChannel =
        ((AppComponent4) ServiceLocator.getService(context.getApplicationContext()))
            .getUtmChannel();
    sharedConfig =
        ((AppComponent4) ServiceLocator.getService(context.getApplicationContext()))
            .getConfigStore();
  }

  /**
   * Returns a new URL built from httpUrl and leaves the input unchanged.
   * HttpUrl.Builder.addQueryParameter appends rather than replaces, so a name already present on
   * the input, such as v, ends up in the URL twice.
   */
  public static HttpUrl addCommonParams(HttpUrl httpUrl, Context context) {
    if (httpUrl == null) {
      return null;
    }
    // Only versionName and versionCode are checked here, and the first call fills every cached
    // field, including utmChannel, in one pass.
    if (versionName == null || versionCode == null) {
      initCommonParams(PhoenixApplication.getAppContext());
    }

    HttpUrl.Builder builder =
        httpUrl
            .newBuilder()
            .addQueryParameter("v", versionName)
            .addQueryParameter("vc", versionCode)
            .addQueryParameter("u", deviceId)
            .addQueryParameter("ch", channelName)
            .addQueryParameter("pn", PhoenixApplication.getAppContext().getPackageName())
            .addQueryParameter("lang", LocaleUtils.getConfiguredLanguage())
            .addQueryParameter("osLang", LocaleUtils.getSystemLanguage())
            .addQueryParameter("region", RegionUtils.getRegion(PhoenixApplication.getAppContext()))
            .addQueryParameter(
                "networkCountryIso",
                SystemUtil.getNetworkCountryIso(PhoenixApplication.getAppContext()))
            .addQueryParameter("locale", Locale.getDefault().toString())
            .addQueryParameter("apiVersion", "12")
            .addQueryParameter("installDays", AppLaunchState.getInstallDays())
            .addQueryParameter("isFirstUse", String.valueOf(AppLaunchState.isFirstUse()))
            .addQueryParameter("random_id", String.valueOf(Config.getCachedFlag()))
            .addQueryParameter(
                "ytb", String.valueOf(PhoenixApplication.getInstance().isLocalTestMode()))
            .addQueryParameter("bucket", String.valueOf(Config.getBucketId()))
            .addQueryParameter("productId", String.valueOf(4))
            .addQueryParameter("os", String.valueOf(Build.VERSION.SDK_INT));
    try {
      // Any failure while fetching or encoding the test ids, including a null id string, drops
      // test_ids from the URL and leaves the rest of the request intact.
      String testids = AbTestManager.Companion.getInstance(PhoenixApplication.getAppContext()).getTestIds();
      builder.addQueryParameter("test_ids", URLEncoder.encode(testids, "UTF-8"));
    } catch (Throwable e) {
      // ignore
    }

    // Reset each call so a signed-out user sends no uid. userManagerLazy must already be set by
    // ApplicationInjector.
    String userId = "";
    UserManager userManager = PhoenixApplication.getInstance().userManagerLazy.get();
    // A null or empty login uid leaves the uid parameter out entirely.
    if (userManager != null && userManager.loginUidOf() != null) {
      userId = userManager.loginUidOf();
    }
    if (!TextUtils.isEmpty(userId)) {
      builder.addQueryParameter("uid", userId);
    }

    // Only the recommend/video endpoint and the analytics host get the device's local time and
    // time-zone offset.
    if (httpUrl.encodedPath().endsWith("recommend/video")
        || TextUtils.equals("analytics.service.example", httpUrl.host())) {
      builder.addQueryParameter("local_time", DateTimeUtils.currentTimeText());
      builder.addQueryParameter("local_timezone", DateTimeUtils.getTimeZoneOffsetHours());
    }

    // If the campaign source is still missing, the full init runs again, which also refreshes
    // every other cached field.
    if (utmChannel == null) {
      initCommonParams(PhoenixApplication.getAppContext());
    }
    // Each campaign entry becomes one query parameter named by its CampaignParam key, and an empty
    // map adds nothing.
    for (Map.Entry<IUTMChannel.CampaignParam, String> paramEntry :
        utmChannel.getCampaign().getParams().entrySet()) {
      builder.addQueryParameter(paramEntry.getKey().getKey(), paramEntry.getValue());
    }
    // Screen size and network type come from the caller's context, unlike the cached fields, which
    // use the application context.
    builder.addQueryParameter("screenWidth", String.valueOf(DimensionUtil.getScreenWidth(context)));
    builder.addQueryParameter(
        "screenHeight", String.valueOf(DimensionUtil.getScreenHeight(context)));
    builder.addQueryParameter("networkType", NetworkUtil.getNetworkTypeName(context));
    builder.addQueryParameter("manufacturer", Build.MANUFACTURER);

    // add h265 config
    builder.addQueryParameter(
        "h265", String.valueOf(CodecSelectorManager.INSTANCE.isH265Enabled()));

    // add first_use_time config
    SharedPreferences sp = Config.getGenericPrefs();
    // Until first_use_timestamp has been stored, the current epoch milliseconds are sent instead,
    // so this value changes on every request until it is saved.
    String firstUseTime = sp.getString("first_use_timestamp", null);
    builder.addQueryParameter(
        "firstUseTime",
        firstUseTime == null ? String.valueOf(System.currentTimeMillis()) : firstUseTime);
    SensorsDataAPI sdk = SensorsDataAPI.sharedInstance(context);
    // app_start_pos is added only when the analytics SDK returns an instance.
    if (sdk != null) {
      builder.addQueryParameter("app_start_pos", sdk.getAppStartPos());
    }

    // Coordinates and the named location are checked separately, so either, both or neither may be
    // added. The location is sent as latitude|longitude|name, for example 12.5|-3.25|Town.
    LocationState locationState = LocationManager.INSTANCE.getLocationState();
    if (locationState != null) {
      if (locationState.getCoordinate() != null) {
        builder.addQueryParameter(
            "latitude", String.valueOf(locationState.getCoordinate().getLatitude()));
        builder.addQueryParameter(
            "longitude", String.valueOf(locationState.getCoordinate().getLongitude()));
      }
      Location location = locationState.getLocation();
      if (location != null) {
        builder.addQueryParameter(
            "location",
            location.getLatitude() + "|" + location.getLongitude() + "|" + location.getName());
      }
    }

    return builder.build();
  }
}
