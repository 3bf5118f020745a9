/*
 * Static, process-wide settings store built on two lazily opened SharedPreferences (generic and
 * online-config) taken from the service locator's preferences provider, plus a separate
 * "pref.content_config" file read directly through the application context for crash-filter
 * settings. Every preference access goes through PhoenixApplication.getAppContext, so these
 * methods may only be called after the application has attached its context. Directory helpers
 * resolve paths under external storage and create missing folders as a side effect. The download
 * directory is resolved in a chain: the v2 key first, then the legacy key, then a default path
 * that is saved back under the v2 key.
 */
package com.alvatix.premium.configs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.alvatix.premium.app.PhoenixApplication;
import com.alvatix.util.ProductionEnv;
import com.brarofen.base.config.GlobalConfig;
import com.brarofen.base.config.OverridableConfig;

import java.io.File;
import java.util.Locale;
import java.util.Random;

import javax.annotation.Nonnull;

import core.ChannelUtils;
import app.core.CrashHandler;
import app.core.LocaleUtils;
import app.core.AppComponent3;
import app.core.RandomIdStore;
import app.core.ServiceLocator;

@Deprecated
@SuppressLint({"CommitPrefEdits"})
public class Config {
    // Fallback returned by getAppLocale when the system language is not in
    // LocaleUtils.supportedLanguages.
    private static final Locale defaultLocale = new Locale("en");
    private static SharedPreferences genericPrefs = null;
    private static SharedPreferences onlineConfigPrefs = null;
    // Indexed by ContentDir.ordinal(), so the order must match the enum exactly: AUDIO has ordinal
    // 2 and maps to "AlvaTix Audio". A constant added to the enum without a name at the same
    // position gives an ArrayIndexOutOfBoundsException.
    public static final String[] contentDirNames = {"download", "AlvaTix Video", "AlvaTix Audio", "AlvaTix Image", "app", "web", "diagnosis", "export", ".config", ".md5", "data", ".client", "capture", "misc", "AlvaTix Movie"};
    public static String youtubeCacheKey = "key.youtube_download_enable_cache";
    public static String youtubeStatusKey = "key.youtube_download_enable_status";
    // -1 means not yet loaded; getBucketId fills it with a value from 0 to 31.
    private static int bucketId = -1;

    public enum ContentDir {
        DOWNLOAD,
        VIDEO,
        AUDIO,
        IMAGE,
        APP,
        WEB,
        DIAGNOSIS,
        EXPORT,
        CONFIG,
        MD5,
        DATA,
        CLIENT,
        CAPTURE,
        MISC,
        MOVIE
    }

    public static boolean isLegacyMode() {
        return false;
    }

    @NonNull
    public static Locale getAppLocale() {
        // Reads the system configuration locale, not the app's own. For example, if the system
        // language is "xx" and that code is not supported, the result is English.
        Locale locale = Resources.getSystem().getConfiguration().locale;
        if (!isSupportedLanguage(locale.getLanguage())) {
            return defaultLocale;
        }
        return locale;
    }

    private static boolean isSupportedLanguage(String language) {
        // A null or empty language is treated as unsupported.
        if (TextUtils.isEmpty(language)) {
            return false;
        }
        // Lowercased before matching, so "EN" still matches "en".
        String lowerCase = language.toLowerCase();
        for (String supported : LocaleUtils.supportedLanguages) {
            if (supported.equals(lowerCase)) {
                return true;
            }
        }
        return false;
    }

    // Opens both preference files up front so later reads find the cached instances.
    public static void preloadPrefs() {
        getGenericPrefs();
        getOnlineConfigPrefs();
    }

    // Synchronized so concurrent first calls open the file only once and every caller gets the
    // same instance.
    public static synchronized SharedPreferences getGenericPrefs() {
        if (genericPrefs == null) {
            genericPrefs = openPrefs(OverridableConfig.GENERIC_CONFIG_PREFERENCE_NAME);
        }
        return genericPrefs;
    }

    private static synchronized SharedPreferences getOnlineConfigPrefs() {
        if (onlineConfigPrefs == null) {
            onlineConfigPrefs = openPrefs(OverridableConfig.ONLINE_CONFIG_PREFERENCE_NAME);
        }
        return onlineConfigPrefs;
    }

    private static SharedPreferences openPrefs(String name) {
        // Preferences come from the service locator's provider rather than
        // Context.getSharedPreferences; this needs the application context to be set.
        return ((AppComponent3) ServiceLocator.getService(PhoenixApplication.getAppContext())).getPreferencesProvider().getPreferences(name);
    }

    public static void setMoveBackTimestamp(long timestamp) {
        getGenericPrefs().edit().putLong("key_app_move_back_timestamp", timestamp).apply();
    }

    public static void setLanguageCode(String languageCode) {
        SharedPreferences.Editor edit = getGenericPrefs().edit();
        edit.putString("KEY_LANGUAGE_CODE", languageCode);
        edit.apply();
    }

    public static String getLanguageCode() {
        // Until a code is stored, the default is taken from the system locale again on each call,
        // so it follows changes to the device language.
        return getGenericPrefs().getString("KEY_LANGUAGE_CODE", getAppLocale().getLanguage());
    }

    public static void setCrashCount(int count) {
        SharedPreferences.Editor edit = getGenericPrefs().edit();
        edit.putInt("CRASH_COUNT", count);
        edit.apply();
    }

    public static int getCrashCount() {
        return getGenericPrefs().getInt("CRASH_COUNT", 0);
    }

    public static String getExternalRootDir() {
        boolean mounted;
        try {
            mounted = Environment.getExternalStorageState().equals("mounted");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (!mounted) {
            return null;
        }
        // Ends with a separator so callers can append a folder name directly.
        String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + OverridableConfig.ROOT_DIR + File.separator;
        if (!ensureDirExists(rootDir)) {
            return null;
        }
        return rootDir;
    }

    public static String getContentDir(ContentDir contentDir) {
        String externalRootDir = getExternalRootDir();
        if (TextUtils.isEmpty(externalRootDir)) {
            return null;
        }
        // Example: for AUDIO, "<root>/AlvaTix Audio/". The directory is created as a side effect.
        String dir = externalRootDir + contentDirNames[contentDir.ordinal()] + File.separator;
        if (!ensureDirExists(dir)) {
            return null;
        }
        return dir;
    }

    public static synchronized String getChannel(Context context) {
        return ChannelUtils.getChannel(context.getApplicationContext());
    }

    public static void setFirstLaunch(boolean firstLaunch) {
        SharedPreferences.Editor edit = getGenericPrefs().edit();
        edit.putBoolean("KEY_FIRST_LAUNCH", firstLaunch);
        edit.apply();
    }

    public static String getDownloadDir() {
        // Written by setDownloadRootDir, including when the fallback below resolves a default.
        String dir = getGenericPrefs().getString("root_dir_v2", null);
        if (!TextUtils.isEmpty(dir)) {
            return dir;
        }
        // An empty v2 value is handed to ProductionEnv.throwExceptForDebugging; if that call
        // returns, the legacy key and then the default path are tried.
        ProductionEnv.throwExceptForDebugging(new RuntimeException("KEY_DOWNLOAD_DIR_V2 empty"));
        return getLegacyDownloadDir();
    }

    @Deprecated
    private static String getLegacyDownloadDir() {
        String legacyDir = getGenericPrefs().getString("root_dir", null);
        if (TextUtils.isEmpty(legacyDir)) {
            return resolveDefaultDownloadDir();
        }
        return legacyDir;
    }

    private static String resolveDefaultDownloadDir() {
        String defaultDir = buildDownloadDirPath(getExternalStoragePath());
        if (!TextUtils.isEmpty(defaultDir)) {
            // Saved under the v2 key so the next getDownloadDir returns it directly; the legacy
            // key is left as it is.
            setDownloadRootDir(defaultDir);
        }
        return defaultDir;
    }

    @NonNull
    private static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    private static String buildDownloadDirPath(String storagePath) {
        // Produces "<external storage>/alvatix/download".
        File file = new File(new File(storagePath, "/alvatix"), contentDirNames[ContentDir.DOWNLOAD.ordinal()]);
        return file.getAbsolutePath();
    }

    public static boolean ensureDirExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // Returns true if the path already exists, even as a regular file; otherwise the result
        // depends on whether mkdirs created the whole chain.
        if (file.exists() || file.mkdirs()) {
            return true;
        }
        return false;
    }

    public static void createDirIfMissing(String path) {
        File file = new File(path);
        if (!file.exists()) {
            // The mkdirs result is not checked, so callers get no signal if creation fails.
            file.mkdirs();
        }
    }

    public static void setDownloadRootDir(String dir) {
        if (TextUtils.isEmpty(dir)) {
            // The value is written below whatever this check finds, as long as the debugging call
            // returns.
            ProductionEnv.throwExceptForDebugging(new RuntimeException("Download Root Dir null"));
        }
        SharedPreferences.Editor edit = getGenericPrefs().edit();
        edit.putString("root_dir_v2", dir);
        edit.apply();
    }

    public static void setLocationCode(String locationCode) {
        SharedPreferences.Editor edit = getGenericPrefs().edit();
        edit.putString("KEY_LOCATION_CODE", locationCode);
        edit.apply();
    }

    @Nullable
    public static String getLocationCode() {
        // Null when no location code has ever been stored.
        return getGenericPrefs().getString("KEY_LOCATION_CODE", null);
    }

    // Lazily assigns and persists a random bucket in [0, 32), using double-checked locking.
    public static int getBucketId() {
        // Fast path: once assigned, the static value is returned without taking the lock.
        int cachedId = bucketId;
        if (cachedId >= 0) {
            return cachedId;
        }
        synchronized (Config.class) {
            // Checked again under the lock because another thread may have assigned the id while
            // this one was waiting.
            int lockedId = bucketId;
            if (lockedId >= 0) {
                return lockedId;
            }
            SharedPreferences preferences = getGenericPrefs();
            int id = preferences.getInt("key_bucket_id", -1);
            if (id == -1) {
                // nextInt(32) gives 0 to 31, seeded from uptime. Persisting it keeps the same
                // bucket across restarts; the prefs value wins over a new draw.
                id = new Random(SystemClock.uptimeMillis()).nextInt(32);
                preferences.edit().putInt("key_bucket_id", id).apply();
            }
            bucketId = id;
            return id;
        }
    }

    public static int getCachedFlag() {
        // Delegates to RandomIdStore; nothing is read from this class's preferences.
        return RandomIdStore.getRandomId();
    }

    public static void setCachedFlag(int flag) {
        RandomIdStore.setRandomId(flag);
    }

    public static String getFirstLaunchVersion() {
        return getGenericPrefs().getString("KEY_LOGGED_FIRST_LAUNCH_VERSION", null);
    }

    public static void logFirstLaunchVersion() {
        if (!TextUtils.isEmpty("2.0.0")) {
            // Always stores the fixed string "2.0.0", because the emptiness check is on a
            // constant.
            getGenericPrefs().edit().putString("KEY_LOGGED_FIRST_LAUNCH_VERSION", "2.0.0").apply();
        }
    }

    public static String getSecondLaunchVersion() {
        return getGenericPrefs().getString("KEY_LOGGED_SECOND_LAUNCH_VERSION", null);
    }

    public static void logSecondLaunchVersion() {
        if (!TextUtils.isEmpty("2.0.0")) {
            getGenericPrefs().edit().putString("KEY_LOGGED_SECOND_LAUNCH_VERSION", "2.0.0").apply();
        }
    }

    public static boolean isIgnoreGmsCrash() {
        // Read from "pref.content_config" through the context directly, not through the provider;
        // defaults to true when the key is missing.
        return PhoenixApplication.getAppContext().getSharedPreferences("pref.content_config", Context.MODE_PRIVATE).getBoolean("key.ignore_gms_crash", true);
    }

    @Nonnull
    public static String[] getGmsCrashClasses() {
        String classNames = PhoenixApplication.getAppContext().getSharedPreferences("pref.content_config", Context.MODE_PRIVATE).getString("key.gms_crash_class", null);
        if (TextUtils.isEmpty(classNames)) {
            return CrashHandler.knownStubs;
        }
        // Pipe-separated list: "a.B|c.D" gives ["a.B", "c.D"]. A missing or empty value returns
        // CrashHandler.knownStubs instead.
        return classNames.split("\\|");
    }

    public static boolean isIgnoreMiuiBitmapCrash() {
        return PhoenixApplication.getAppContext().getSharedPreferences("pref.content_config", Context.MODE_PRIVATE).getBoolean("key.ignore_miui_bitmap_crash", true);
    }

    @Nonnull
    public static String[] getMiuiBitmapCrashClasses() {
        String classNames = PhoenixApplication.getAppContext().getSharedPreferences("pref.content_config", Context.MODE_PRIVATE).getString("key.miui_bitmap_crash_class", null);
        if (TextUtils.isEmpty(classNames)) {
            // Same format as getGmsCrashClasses, falling back to CrashHandler.iconSaveMethods.
            return CrashHandler.iconSaveMethods;
        }
        return classNames.split("\\|");
    }

    public static boolean isPushEnabled() {
        // Asks the system whether notifications are allowed for the app; no stored setting is
        // involved.
        return NotificationManagerCompat.from(GlobalConfig.getAppContext()).areNotificationsEnabled();
    }

    public static boolean isYoutubeCacheEnabled() {
        return getGenericPrefs().getBoolean(youtubeCacheKey, false);
    }

    public static String getYoutubeDownloadStatus() {
        int status = getGenericPrefs().getInt(youtubeStatusKey, 0);
        // Tri-state int: 3 gives "ENABLE", -1 gives "DISABLE", and 0 or a missing key gives
        // "UNKNOWN".
        if (status > 0) {
            return "ENABLE";
        }
        if (status < 0) {
            return "DISABLE";
        }
        return "UNKNOWN";
    }
}
