/*
 * Each builder setter stores its value under a fixed JSON key in one JSONObject, and build() wraps
 * that object. toJson() returns that same object, not a copy, so setters called on the builder
 * after build() also change the built DeviceInfo.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device and app fields sent with every realtime report.
 */
public final class DeviceInfo {
  private final JSONObject fields;

  private DeviceInfo(JSONObject fields) {
    this.fields = fields;
  }

  public static Builder builder() {
    return new Builder();
  }

  public JSONObject toJson() {
    return fields;
  }

  public static final class Builder {
    private final JSONObject fields = new JSONObject();

    private Builder put(String key, Object value) {
      try {
        // putOpt skips a null value, so a null argument leaves the key out instead of writing JSON
        // null. Calling a setter twice keeps the last value.
        fields.putOpt(key, value);
      } catch (JSONException e) {
        // The checked JSONException is rethrown unchecked, so the fluent setters need no throws
        // clause.
        throw new IllegalArgumentException(e);
      }
      return this;
    }

    public Builder versionCode(int versionCode) {
      // Stored as a JSON number, while every other setter here stores a string.
      return put("version_code", versionCode);
    }

    public Builder versionName(String versionName) {
      return put("version_name", versionName);
    }

    public Builder region(String region) {
      return put("region", region);
    }

    public Builder packageName(String packageName) {
      return put("package_name", packageName);
    }

    public Builder signature(String signature) {
      return put("signature", signature);
    }

    public Builder language(String language) {
      return put("lang", language);
    }

    public Builder ip(String ip) {
      return put("ip", ip);
    }

    public Builder userId(String userId) {
      return put("user_id", userId);
    }

    public Builder deviceId(String deviceId) {
      return put("device_id", deviceId);
    }

    public DeviceInfo build() {
      return new DeviceInfo(fields);
    }
  }
}
