package app.core;

/**
 * The app component's stores, for code that looks the component up through ServiceLocator: the
 * shared-preferences provider, the local config store, the feature flags and the remote config.
 */
public interface AppComponent3 {
    PreferencesProvider getPreferencesProvider();

    ConfigStore getConfigStore();

    FlagStore getFlagStore();

    RemoteConfigReader getRemoteConfigReader();
}
