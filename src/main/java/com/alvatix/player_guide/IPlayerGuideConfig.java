package com.alvatix.player_guide;

import org.json.JSONObject;

import app.core.PlayerGuideScene;

/**
 * The remote config of the player guide: one JSON object per scene, read by PlayerGuideConfigReader.
 */
public interface IPlayerGuideConfig {

    /** The scene's config, or null when the remote config has none for it. */
    AdPosConfig getAdPosConfig(PlayerGuideScene scene);

    /** The keys of a scene's JSON config; a key's name is its constant's name in lower case. */
    enum Key {
        APP_IDENTITY, ENABLED, MIN_SDK, ARCH, SUPPORT_MEDIA_TYPE, PACKAGE_NAME, FILTERED_PACKAGE_NAMES,
        APP_NAME, APP_ICON_URL, APP_VERSION_CODE, MD5, INTERVAL_TIME, SUB_ADPOS, SUB_ADPOS_NAME,
        APP_GUIDE_COUNT_STR, TITLE, SUBTITLE, DESCRIPTION, ICON_URL, IMAGE_URL, HEADER_IMAGE_URL, CTA,
        CTA_BACKGROUND, CTA_TEXT_COLOR, CTA_BACKGROUND_TINT, AD_ICON_URL, AD_TITLE, AD_SUBTITLE, AD_CTA,
        RATING, DOWNLOAD_TIMES_TEXT, TYPE, BACKUP_TYPE, DOWNLOAD_URL, CLEAN_EXPIRE_DAYS, CLEAN_EXPIRE_DATE,
        INSTALLER, WEB_URL, WEB_URL_OPEN_TYPE, TOAST_TEXT, GP_REFERRER, SILENT_REQUEST_URL,
        BROADCAST_REFERRER_WHEN_INSTALLED, USE_REFERRER_PROVIDER_WHEN_INSTALLED,
        INSTALL_REFERRER_TIMEOUT_DAYS, AUTO_LAUNCH, DEEPLINK, INTENT, SEND_NOTIFICATION_WHEN_INSTALLED,
        IGNORE_ACTIVATE_LIMIT, LANDING_PAGE_URL;

        public String getName() {
            return name().toLowerCase(java.util.Locale.ROOT);
        }
    }

    /** A value is looked up in primaryConfig first, then in fallbackConfig. */
    class ExtraConfig {
        public final JSONObject primaryConfig;
        public final JSONObject fallbackConfig;

        public ExtraConfig(JSONObject primaryConfig, JSONObject fallbackConfig) {
            this.primaryConfig = primaryConfig;
            this.fallbackConfig = fallbackConfig;
        }

        /** The JSON object that the lookups try first. */
        public JSONObject getExtra() {
            return primaryConfig;
        }
    }

    /** A scene's config: the online one comes before the local one. */
    class AdPosConfig extends ExtraConfig {
        public final PlayerGuideScene scene;
        public final String identity;
        public final JSONObject onlineConfig;
        public final JSONObject localConfig;

        public AdPosConfig(PlayerGuideScene scene, String identity, JSONObject onlineConfig, JSONObject localConfig) {
            super(onlineConfig, localConfig);
            this.scene = scene;
            this.identity = identity;
            this.onlineConfig = onlineConfig;
            this.localConfig = localConfig;
        }
    }
}
