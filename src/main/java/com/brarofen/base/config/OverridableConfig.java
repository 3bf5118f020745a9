package com.brarofen.base.config;

/** Names of the app's preference files and its folder on external storage. */
public final class OverridableConfig {
  public static final String GENERIC_CONFIG_PREFERENCE_NAME = "pref.generic_config";
  public static final String ONLINE_CONFIG_PREFERENCE_NAME = "pref.online_config";
  public static final String ROOT_DIR = "alvatix";

  private OverridableConfig() {}
}
