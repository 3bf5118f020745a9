package app.core;

/**
 * Field setter for TabResponseFilter — injects RemoteConfigReader dependency.
 */
public final class IconFieldSetter {

    /**
     * Assigns the reader to the remoteConfig field. Any earlier value is overwritten and null is
     * not checked.
     */
    public static void setIcon(
            TabResponseFilter instance,
            RemoteConfigReader remoteConfig) {
        instance.mRemoteConfig = remoteConfig;
    }
}
