/*
 * Static setters that fill a RecommendationHolder's fields directly. setConfig stores config,
 * setUserSource puts a ConfigStore in userSource, and setRecommendationSource puts a
 * RemoteConfigReader in recommendationSource.
 */
package app.core;

public final class RecommendationInjector {
    public static void setConfig(RecommendationHolder instance, RecommendationConfig config) {
        instance.config = config;
    }

    public static void setUserSource(RecommendationHolder instance, ConfigStore userSource) {
        instance.userSource = userSource;
    }

    public static void setRecommendationSource(RecommendationHolder instance, RemoteConfigReader recommendationSource) {
        instance.recommendationSource = recommendationSource;
    }
}
