/*
 * Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig of firebase-config, which no
 * registry serves. It keeps the in-app defaults read from an XML resource (<defaultsMap> of
 * <entry><key/><value/></entry>), fetches remote values as one JSON object from the server named by
 * the system property "remote_config.url" (the fetch fails when it is not set), and makes the
 * fetched values active on activate(). As the SDK keeps the values it activated in the app's files
 * for the next start, the values kept there (the config cache client "activate") are active from
 * the start. Only the members the app calls.
 */
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import app.core.ConfigCacheLoader;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class FirebaseRemoteConfig {
  public static final int VALUE_SOURCE_STATIC = 0;
  public static final int VALUE_SOURCE_DEFAULT = 1;
  public static final int VALUE_SOURCE_REMOTE = 2;

  private static FirebaseRemoteConfig instance;

  private final Context context;
  private final Executor executor = Executors.newSingleThreadExecutor();
  private final Map<String, String> defaults = new HashMap<>();
  private Map<String, String> active = new HashMap<>();
  private Map<String, String> fetched;
  private long lastFetchTime;

  FirebaseRemoteConfig(Context context) {
    this.context = context;
    try {
      ConfigCacheLoader.Container kept = ConfigCacheLoader.getCacheClient(context,
          FirebaseApp.getInstance().getOptions().getApplicationId(), "firebase", "activate").loadBlocking();
      JSONObject json = kept == null ? new JSONObject() : kept.getConfigs();
      for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
        String key = keys.next();
        active.put(key, json.getString(key));
      }
    } catch (IOException | JSONException e) {
      throw new IllegalStateException("Cannot read the kept remote config", e);
    }
  }

  public static synchronized FirebaseRemoteConfig getInstance() {
    if (instance == null) {
      instance = new FirebaseRemoteConfig(FirebaseApp.getInstance().getApplicationContext());
    }
    return instance;
  }

  public synchronized void setDefaults(int resourceId) {
    Map<String, String> parsed = new HashMap<>();
    try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
      String tag = null;
      String key = null;
      String value = null;
      for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
        if (event == XmlPullParser.START_TAG) {
          tag = parser.getName();
        } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
          key = parser.getText();
        } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
          value = parser.getText();
        } else if (event == XmlPullParser.END_TAG) {
          if ("entry".equals(parser.getName()) && key != null) {
            parsed.put(key, value == null ? "" : value);
            key = null;
            value = null;
          }
          tag = null;
        }
      }
    } catch (Exception e) {
      throw new IllegalArgumentException("Cannot read the defaults resource " + resourceId, e);
    }
    defaults.clear();
    defaults.putAll(parsed);
  }

  /**
   * Fetches unless a fetch succeeded less than minimumFetchIntervalInSeconds ago.
   */
  public Task<Void> fetch(final long minimumFetchIntervalInSeconds) {
    return Tasks.call(executor, () -> {
      synchronized (FirebaseRemoteConfig.this) {
        if (fetched != null
            && System.currentTimeMillis() - lastFetchTime < minimumFetchIntervalInSeconds * 1000) {
          return null;
        }
      }
      String url = System.getProperty("remote_config.url");
      if (url == null || url.isEmpty()) {
        // A failed fetch fails the task with this IOException, or with a JSONException when the
        // body is not a JSON object, where the SDK fails it with a FirebaseRemoteConfigException
        // subclass.
        throw new IOException("No remote config server is set (remote_config.url)");
      }
      JSONObject json = new JSONObject(download(url));
      Map<String, String> values = new HashMap<>();
      for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
        String key = keys.next();
        values.put(key, json.getString(key));
      }
      synchronized (FirebaseRemoteConfig.this) {
        fetched = values;
        lastFetchTime = System.currentTimeMillis();
      }
      return null;
    });
  }

  private static String download(String url) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    try {
      if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
        throw new IOException("Remote config fetch failed: HTTP " + connection.getResponseCode());
      }
      try (InputStream in = connection.getInputStream()) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
          out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
      }
    } finally {
      connection.disconnect();
    }
  }

  /**
   * Makes the last fetched values active; the result tells whether anything was waiting.
   */
  public synchronized Task<Boolean> activate() {
    if (fetched == null || fetched == active) {
      return Tasks.forResult(false);
    }
    // Only the map in memory is swapped: unlike the SDK, which also writes the activated values to
    // the app's files, nothing is kept here, so the next start again begins from the values the
    // constructor read.
    active = fetched;
    return Tasks.forResult(true);
  }

  public synchronized FirebaseRemoteConfigValue getValue(String key) {
    if (active.containsKey(key)) {
      return new FirebaseRemoteConfigValue(active.get(key), VALUE_SOURCE_REMOTE);
    }
    if (defaults.containsKey(key)) {
      return new FirebaseRemoteConfigValue(defaults.get(key), VALUE_SOURCE_DEFAULT);
    }
    return new FirebaseRemoteConfigValue("", VALUE_SOURCE_STATIC);
  }

  public String getString(String key) {
    return getValue(key).asString();
  }

  public double getDouble(String key) {
    FirebaseRemoteConfigValue value = getValue(key);
    try {
      return value.asDouble();
    } catch (IllegalArgumentException e) {
      // An active value that is not a number gives 0 here, where the SDK goes on to the in-app
      // default for the key and gives 0 only when that fails too.
      return 0D;
    }
  }

  public synchronized Map<String, FirebaseRemoteConfigValue> getAll() {
    Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
    for (String key : defaults.keySet()) {
      all.put(key, getValue(key));
    }
    for (String key : active.keySet()) {
      all.put(key, getValue(key));
    }
    return all;
  }
}
