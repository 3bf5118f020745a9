package app.core;

import com.qualevik.premium.feature.feed.ui.fragment.HomeFeedFragment;

/**
 * Field setter for HomeFeedFragment — injects ConfigStore, RemoteConfigReader, and FlagStore dependencies.
 */
public final class FeedFragmentFieldSetter {

    /**
     * Stores the config store in the field named header.
     */
    public static void setFeedHeader(HomeFeedFragment instance, ConfigStore configStore) {
        instance.header = configStore;
    }

    /**
     * Stores the config reader in the field named footer.
     */
    public static void setFeedFooter(HomeFeedFragment instance, RemoteConfigReader remoteConfig) {
        instance.footer = remoteConfig;
    }

    /**
     * Stores the flag store in the field named emptyView.
     */
    public static void setFeedEmptyView(HomeFeedFragment instance, FlagStore flagStore) {
        instance.emptyView = flagStore;
    }
}
