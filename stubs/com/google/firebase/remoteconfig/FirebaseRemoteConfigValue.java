/*
 * Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigValue of firebase-config, which
 * no registry serves: one config value and where it came from. Only the members the app calls.
 */
package com.google.firebase.remoteconfig;

import java.util.regex.Pattern;

/**
 * Wraps a config value and its source, parsing the trimmed text on each conversion.
 */
public class FirebaseRemoteConfigValue {
  private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
  private static final Pattern FALSE = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

  private final String value;
  private final int source;

  FirebaseRemoteConfigValue(String value, int source) {
    this.value = value;
    this.source = source;
  }

  /**
   * Returns the value even for a static source, where firebase-config returns an empty string.
   */
  public String asString() {
    return value;
  }

  public boolean asBoolean() throws IllegalArgumentException {
    if (source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
      return false;
    }
    String trimmed = value.trim();
    if (TRUE.matcher(trimmed).matches()) {
      return true;
    }
    if (FALSE.matcher(trimmed).matches()) {
      return false;
    }
    throw new IllegalArgumentException("[Value: " + value + "] cannot be interpreted as a boolean.");
  }

  public long asLong() throws IllegalArgumentException {
    if (source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
      return 0L;
    }
    try {
      return Long.parseLong(value.trim());
    } catch (NumberFormatException e) {
      throw new IllegalArgumentException("[Value: " + value + "] cannot be converted to a long.", e);
    }
  }

  public double asDouble() throws IllegalArgumentException {
    if (source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
      return 0D;
    }
    try {
      return Double.parseDouble(value.trim());
    } catch (NumberFormatException e) {
      throw new IllegalArgumentException("[Value: " + value + "] cannot be converted to a double.", e);
    }
  }

  public int getSource() {
    return source;
  }
}
