/*
 * Static setters that write a ConfigStore, an AppDatabase and a UserManager straight into a
 * RecommendedFollowUserCache's fields, one per call. setRemoteConfig fills localConfig. No checks
 * are made, so null is stored as given.
 */
package app.core;

import com.qualevik.premium.core.data.AppDatabase;

public final class DataSourceInjector {
    public static void setRemoteConfig(RecommendedFollowUserCache instance, ConfigStore localConfig) {
        instance.localConfig = localConfig;
    }

    public static void setDatabase(RecommendedFollowUserCache instance, AppDatabase appDatabase) {
        instance.appDatabase = appDatabase;
    }

    public static void setPresenter(RecommendedFollowUserCache instance, UserManager userManager) {
        instance.userManager = userManager;
    }
}
