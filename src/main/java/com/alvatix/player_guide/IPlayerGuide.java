package com.alvatix.player_guide;

import android.view.View;

import java.util.Map;

import app.core.PlayerGuideScene;

/**
 * The player guide: whether a guide may show for a scene, and showing it into a scene's views.
 */
public interface IPlayerGuide {

    boolean isGuideAvailable(PlayerGuideScene scene);

    boolean show(PlayerGuideScene scene, View rootView);

    /** Runs the guide's action for a scene; extras fill the placeholders of its launch intent. */
    boolean showWithExtras(PlayerGuideScene scene, Map<String, String> extras);

    IPlayerGuideConfig getConfig();

    /** The media types a scene plays; a config names them by these names. */
    enum MediaType {
        MEDIA_AUDIO,
        MEDIA_VIDEO;

        /** Null for a name that is no media type. */
        public static MediaType fromName(String name) {
            for (MediaType type : values()) {
                if (type.name().equalsIgnoreCase(name)) {
                    return type;
                }
            }
            return null;
        }
    }
}
