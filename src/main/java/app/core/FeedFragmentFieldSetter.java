package app.core;

import com.qualevik.premium.feature.feed.ui.fragment.HomeFeedFragment;

/**
 * Field setter for HomeFeedFragment — injects ConfigStore, RemoteConfigReader, and FlagStore dependencies.
 */
public final class FeedFragmentFieldSetter {

    /**
     * Stores the config store in the field named configStore.
     */
    public static void setFeedConfigStore(HomeFeedFragment instance, ConfigStore configStore) {
        instance.configStore = configStore;
    }

    /**
     * Stores the config reader in the field named remoteConfig.
     */
    public static void setFeedRemoteConfig(HomeFeedFragment instance, RemoteConfigReader remoteConfig) {
        instance.remoteConfig = remoteConfig;
    }

    /**
     * Stores the flag store in the field named flagStore.
     */
    public static void setFeedFlagStore(HomeFeedFragment instance, FlagStore flagStore) {
        instance.flagStore = flagStore;
    }
}
