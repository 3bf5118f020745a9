/*
 * Stand-in for the Firebase remote-config internals that RemoteConfigProvider reaches through
 * ConfigCacheLoader (the config cache clients of firebase-config, which no registry serves): a
 * cache client of one app id, namespace and file reads the config values kept in that file of the
 * app's files, as one JSON object. Only the members the app calls.
 */
package app.core;

import android.content.Context;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigCacheLoader {
  private ConfigCacheLoader() {
  }

  public static CacheClient getCacheClient(Context context, String appId, String namespace, String fileName) {
    return new CacheClient(new File(context.getFilesDir(),
        "remote_config_" + appId + "_" + namespace + "_" + fileName + ".json"));
  }

  public static final class CacheClient {
    private final File file;

    CacheClient(File file) {
      this.file = file;
    }

    /** The kept values, or null when none were kept. */
    public Container loadBlocking() throws IOException, JSONException {
      if (!file.exists()) {
        return null;
      }
      return new Container(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
    }
  }

  public static final class Container {
    private final JSONObject configs;

    Container(JSONObject configs) {
      this.configs = configs;
    }

    public JSONObject getConfigs() {
      return configs;
    }
  }
}
