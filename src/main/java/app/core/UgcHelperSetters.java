package app.core;

import com.qualevik.premium.feature.ugc.UGCHelper;

/**
 * Each method writes one dependency straight into a field of the helper.
 */
public final class UgcHelperSetters {

    public static void setCardFeed(UGCHelper helper, UserManager accountProvider) {
        helper.accountProvider = accountProvider;
    }

    public static void setRecommendFeed(UGCHelper helper, ConfigStore preferences) {
        helper.prefs = preferences;
    }

    public static void setPublishInfo(UGCHelper helper, FlagStore featureSwitch) {
        helper.featureSwitch = featureSwitch;
    }

    public static void setCardStyle(UGCHelper helper, Validator userApi) {
        helper.userApi = userApi;
    }
}
