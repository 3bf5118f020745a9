/*
 * Reports whether apps are installed by asking the PackageManager for their PackageInfo, and
 * treats NameNotFoundException as "not installed". One method checks any package by name. The
 * other checks one fixed package and also requires its version code to be above a threshold.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alvatix.premium.app.PhoenixApplication;

public class AppInstallChecker {
    private static final String TAG = "fxk";
    private static android.content.Context appContext = PhoenixApplication.getAppContext();
    /**
     * Opened from the application context when the class is first loaded, so the application
     * context must already be available before any member of this class is touched.
     */
    private final static SharedPreferences installPrefs =
            PhoenixApplication.getAppContext().getSharedPreferences("pref.install.info", Context.MODE_PRIVATE);

    private AppInstallChecker() {
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            return packageInfo != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // whether the premium app is installed with version code > 5250000
    public static boolean isPremiumInstalled(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.alvatix.premium", 0);
            return packageInfo != null && packageInfo.versionCode > 5250000;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
