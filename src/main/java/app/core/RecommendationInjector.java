package app.core;

/**
 * Each setter assigns one holder field directly. setUserSource takes a ConfigStore and
 * setRecommendationSource takes a RemoteConfigReader.
 */
public final class RecommendationInjector {
    public static void setConfig(RecommendationHolder obj, RecommendationConfig config) {
        obj.config = config;
    }

    public static void setUserSource(RecommendationHolder obj, ConfigStore recommendedUserCache) {
        obj.userSource = recommendedUserCache;
    }

    public static void setRecommendationSource(RecommendationHolder obj, RemoteConfigReader recommendedUserRemoteConfig) {
        obj.recommendationSource = recommendedUserRemoteConfig;
    }
}
