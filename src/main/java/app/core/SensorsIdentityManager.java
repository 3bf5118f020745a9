package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

/**
 * Binds the analytics identity to the signed-in user: once bound, events carry the user's login
 * id instead of only the device id. SensorsTrackerManager binds at start and resets after each
 * login or logout it syncs itself.
 */
final class SensorsIdentityManager {
  /** The login id bound last; null when nothing is bound. */
  private static volatile String boundId;

  private SensorsIdentityManager() {
  }

  /**
   * Logs the SDK in as the signed-in user, once per user; does nothing when nobody is signed in.
   */
  static synchronized void bind(Context context, UserManager userManager) {
    UserProfile profile = userManager.getUserProfile();
    String loginId = profile == null ? null : profile.getAvatarUrl();
    if (TextUtils.isEmpty(loginId) || loginId.equals(boundId)) {
      return;
    }
    SensorsDataAPI.sharedInstance(context).login(loginId);
    boundId = loginId;
  }

  static synchronized void reset() {
    boundId = null;
  }
}
