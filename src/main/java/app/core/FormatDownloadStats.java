/*
 * Keeps one download counter per format alias in a dedicated preferences file obtained through the
 * service locator; empty names are ignored.
 */
package app.core;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alvatix.premium.app.PhoenixApplication;

public class FormatDownloadStats {
    public static void incrementDownloadCount(String sourceName) {
        if (!TextUtils.isEmpty(sourceName)) {
            int downloadCount = getStatsPrefs().getInt(sourceName, 0);
            // Stops at Integer.MAX_VALUE so the stored count cannot wrap to a negative number.
            if (downloadCount < Integer.MAX_VALUE) {
                getStatsPrefs().edit().putInt(sourceName, downloadCount + 1).apply();
            }
        }
    }

    private static SharedPreferences getStatsPrefs() {
        return ((AppComponent3) ServiceLocator.getService(PhoenixApplication.getAppContext())).getPreferencesProvider().getPreferences("sp.snap_format_download_num");
    }
}
