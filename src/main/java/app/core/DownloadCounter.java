/*
 * Counts downloads in total and for the current day, caching both in static fields and persisting
 * them to the generic preferences. Each recorded download also increments a per-format count keyed
 * by the format's alias.
 */
package app.core;

import android.content.SharedPreferences;

import com.qualevik.repository.video.entities.Format;
import com.alvatix.premium.configs.Config;

import java.util.Calendar;

public class DownloadCounter {
    /**
     * -1 marks a value not yet read from preferences; the first getter call loads it.
     */
    private static int downloadCount = -1;
    private static int lastDownloadDay = -1;
    private static int todayDownloadCount;

    public static void recordDownload(Format format) {
        downloadCount = getDownloadCount() + 1;
        todayDownloadCount = getTodayDownloadCount() + 1;
        Config.getGenericPrefs().edit().putInt("download_count", downloadCount).putInt("key_download_count_of_today", todayDownloadCount).apply();
        if (format != null) {
            FormatDownloadStats.incrementDownloadCount(format.getAlias());
        }
    }

    public static int getDownloadCount() {
        if (downloadCount < 0) {
            downloadCount = Config.getGenericPrefs().getInt("download_count", 0);
        }
        return downloadCount;
    }

    public static int getTodayDownloadCount() {
        SharedPreferences prefs = Config.getGenericPrefs();
        if (lastDownloadDay < 0) {
            lastDownloadDay = prefs.getInt("key_lastday_when_download", 0);
            todayDownloadCount = prefs.getInt("key_download_count_of_today", 0);
        }
        // Compares only Calendar.DAY_OF_YEAR. If the stored day is 40 and today is 41, the count
        // resets to 0 and is saved, so recordDownload then writes 1.
        int today = Calendar.getInstance().get(6);
        if (lastDownloadDay == today) {
            return todayDownloadCount;
        }
        lastDownloadDay = today;
        todayDownloadCount = 0;
        Config.getGenericPrefs().edit().putInt("key_lastday_when_download", lastDownloadDay).putInt("key_download_count_of_today", todayDownloadCount).apply();
        return todayDownloadCount;
    }
}
