package app.core;

import com.alvatix.premium.activity.DragonActivity;
import com.brarofen.base.config.ApiConfig;

/** 动态获取服务器域名 */
public final class ApiUrls {
    public static final String HOST = ApiConfig.INSTANCE.getHost();
    public static final String BASE_URL = "http://" + HOST;

  /**
   * Built once at class load, so it keeps whichever API was chosen then, even if the online flag
   * changes later.
   */
  private static final String videoRulesUrl = getApiUrl() + "/v1/video/details/rules";

  /**
   * Rechecks the online flag on each call, returning the online API when set, else staging.
   */
  public static String getApiUrl() {
    return DragonActivity.isOnlineApi() ? ApiConfig.INSTANCE.getOnlineApi() : ApiConfig.INSTANCE.getStagingApi();
  }

  public static String getPushApiUrl() {
    return DragonActivity.isOnlineApi() ? ApiConfig.INSTANCE.getOnlinePushApi() : ApiConfig.INSTANCE.getStagingPushApi();
  }
}
