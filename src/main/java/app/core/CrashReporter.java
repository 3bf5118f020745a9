package app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the user id and the custom keys that go with a crash report. The crash-reporting service
 * itself is not part of this build; the values stay in this process.
 */
public final class CrashReporter {
  private static final CrashReporter INSTANCE = new CrashReporter();

  private final Map<String, String> keys = new ConcurrentHashMap<>();

  private CrashReporter() {}

  public static CrashReporter getInstance() {
    return INSTANCE;
  }

  public void setUserId(String userId) {
    setKey("user_id", userId);
  }

  public void setKey(String key, String value) {
    keys.put(key, value == null ? "" : value);
  }
}
