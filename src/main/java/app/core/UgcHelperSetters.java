package app.core;

import com.qualevik.premium.feature.ugc.UGCHelper;

/**
 * Each method writes one dependency straight into a field of the helper.
 */
public final class UgcHelperSetters {

    public static void setCardFeed(UGCHelper helper, AccountProvider accountProvider) {
        helper.accountProvider = accountProvider;
    }

    public static void setRecommendFeed(UGCHelper helper, AppPreferences preferences) {
        helper.prefs = preferences;
    }

    public static void setPublishInfo(UGCHelper helper, FeatureSwitch featureSwitch) {
        helper.featureSwitch = featureSwitch;
    }

    public static void setCardStyle(UGCHelper helper, UserApi userApi) {
        helper.userApi = userApi;
    }
}
