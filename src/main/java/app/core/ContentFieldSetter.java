package app.core;

/**
 * Field setter for EmojiPlaybackGuide — injects the ConfigStore dependency.
 */
public final class ContentFieldSetter {

    /**
     * Assigns analytics to the instance's localConfig field. Any earlier value is overwritten and
     * null is not checked.
     */
    public static void setContent(
            EmojiPlaybackGuide instance,
            ConfigStore analytics) {
        instance.mLocalConfig = analytics;
    }
}
