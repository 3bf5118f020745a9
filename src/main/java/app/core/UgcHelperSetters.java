/*
 * Assigns account, preference, feature-switch and user-API dependencies directly to UGCHelper's
 * fields. Each method is independent and overwrites the previous value.
 */
package app.core;

import com.qualevik.premium.feature.ugc.UGCHelper;

public final class UgcHelperSetters {

    public static void setAccountProvider(UGCHelper helper, UserManager accountProvider) {
        helper.accountProvider = accountProvider;
    }

    public static void setPrefs(UGCHelper helper, ConfigStore preferences) {
        helper.prefs = preferences;
    }

    public static void setFeatureSwitch(UGCHelper helper, FlagStore featureSwitch) {
        helper.featureSwitch = featureSwitch;
    }

    public static void setUserApi(UGCHelper helper, Validator userApi) {
        helper.userApi = userApi;
    }
}
