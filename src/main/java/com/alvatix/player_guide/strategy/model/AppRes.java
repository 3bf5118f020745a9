package com.alvatix.player_guide.strategy.model;

import android.text.TextUtils;

/**
 * What a player guide offers: the app it promotes (baseInfo), the task that runs when the guide is
 * tapped (guideTask), how the promoted app is launched (launch) and the page shown before that
 * (landingPage), plus install-referrer settings (log). AppResBuilder fills it from a scene's
 * config.
 */
public class AppRes {
    public BaseInfo baseInfo;
    public GuideTask guideTask;
    public Log log;
    public Launch launch;
    public LandingPage landingPage;

    /** A guide does something only when its task names a type. */
    public boolean isEnabled() {
        return guideTask != null && !TextUtils.isEmpty(guideTask.type);
    }

    public static class BaseInfo {
        public String pkgName;
        public String iconUrl;
        public String checkSum;
        public String title;
    }

    public static class GuideTask {
        public String downloadUrl;
        public String type;
        public int cleanExpireInDays;
        public String cleanExpireInDate;
        public Long appVersionCode;
        public String installer;
        public String webUrl;
        public String webUrlOpenType;
        public String toastText;
        public String backupType;

        /** How webUrl opens ("inside", "outside", "silent"): the configured web URL open type. */
        public String getOpenMode() {
            return webUrlOpenType;
        }
    }

    public static class Log {
        public String gpReferrer;
        public String silentRequestUrl;
        public boolean broadcastReferrerWhenInstalled;
        public boolean useProviderWhenInstalled;
        public int timeoutDays;
    }

    public static class Launch {
        public boolean autoLaunch;
        public String deeplink;
        /** The configured intent URI, may hold ${key} placeholders. */
        public String intent;
        /** The intent URI with its placeholders filled, kept for a later launch from the landing page. */
        public String appLaunchIntent;
        public boolean sendNotification;
        public boolean ignoreActivateLimit;
    }

    public static class LandingPage {
        public String landingPageUrl;
    }
}
