package app.core;

import com.qualevik.premium.core.data.AppDatabase;

public final class DataSourceInjector {
    /**
     * setRemoteConfig fills the localConfig field, and each setter assigns one cache field
     * directly.
     */
    public static void setRemoteConfig(RecommendedFollowUserCache obj, ConfigStore localConfig) {
        obj.localConfig = localConfig;
    }

    public static void setDatabase(RecommendedFollowUserCache obj, AppDatabase appDatabase) {
        obj.appDatabase = appDatabase;
    }

    public static void setPresenter(RecommendedFollowUserCache obj, UserManager userManager) {
        obj.userManager = userManager;
    }
}
