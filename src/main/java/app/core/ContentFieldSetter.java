package app.core;

/**
 * Field setter for EmojiPlaybackGuide — injects the ConfigStore dependency.
 */
public final class ContentFieldSetter {

    /**
     * Assigns the config store to the instance's localConfig field. Any earlier value is
     * overwritten and null is not checked.
     */
    public static void setContent(
            EmojiPlaybackGuide instance,
            ConfigStore localConfig) {
        instance.mLocalConfig = localConfig;
    }
}
