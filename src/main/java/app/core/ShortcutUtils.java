/*
 * Resolves the ACTION_MAIN / CATEGORY_HOME intent to find the default launcher. The answer is true
 * only when that launcher's package name exactly matches one in the fixed list.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.Arrays;
import java.util.List;

/**
 * Whether the default home launcher shows a count badge on the app icon.
 */
public final class ShortcutUtils {
  /**
   * The list is matched by whole package name with equals, so any launcher not listed here,
   * including variants with other package names, gives false.
   */
  private static final List<String> BADGE_LAUNCHERS = Arrays.asList(
      "com.sec.android.app.launcher", "com.sec.android.app.twlauncher",
      "com.huawei.android.launcher", "com.miui.home", "com.sonyericsson.home",
      "com.sonymobile.home", "com.htc.launcher", "com.asus.launcher", "com.oppo.launcher",
      "com.bbk.launcher2", "com.zui.launcher", "com.android.launcher3",
      "com.google.android.apps.nexuslauncher");

  private ShortcutUtils() {}

  public static boolean isBadgeSupported(Context context) {
    Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
    // When no default launcher is chosen, this can resolve to the system's chooser, whose package
    // is not listed, so the check answers false.
    ResolveInfo info = context.getPackageManager().resolveActivity(home, 0);
    return info != null && info.activityInfo != null
        && BADGE_LAUNCHERS.contains(info.activityInfo.packageName);
  }
}
