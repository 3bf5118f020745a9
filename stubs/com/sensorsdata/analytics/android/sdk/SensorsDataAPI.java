/*
 * Stand-in for the customised Sensors Analytics SDK (the served SDK lacks the interceptor API,
 * getAppStartPos, AppUseListener and this sharedInstance form). Only the members the app calls.
 * It keeps the identity and super properties, runs every event through the interceptors, queues
 * it, tracks app start and end from the activity lifecycle, and posts the queue to the server
 * URL as gzip'd, base64'd JSON (form field data_list) on flush, after 100 events and at app end.
 */
package com.sensorsdata.analytics.android.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SensorsDataAPI {

  public enum DebugMode {
    DEBUG_OFF,
    DEBUG_ONLY
  }

  public enum AutoTrackEventType {
    APP_START("$AppStart"),
    APP_END("$AppEnd"),
    APP_VIEW_SCREEN("$AppViewScreen");

    private final String eventName;

    AutoTrackEventType(String eventName) {
      this.eventName = eventName;
    }

    public String getEventName() {
      return eventName;
    }
  }

  public interface AppUseListener {
    void onAppForeground();

    void onAppBackground();
  }

  private static final String TAG = "SA.SensorsDataAPI";
  private static final int FLUSH_BULK_SIZE = 100;
  private static SensorsDataAPI instance;

  private final Context context;
  private final String serverUrl;
  private final DebugMode debugMode;
  private final List<IEventInterceptor> interceptors = new CopyOnWriteArrayList<>();
  private final List<AutoTrackEventType> autoTrackEvents = new CopyOnWriteArrayList<>();
  private final List<JSONObject> queue = new ArrayList<>();
  private final ExecutorService sender = Executors.newSingleThreadExecutor();
  private final OkHttpClient client = new OkHttpClient();
  private final SharedPreferences prefs;
  private JSONObject superProperties = new JSONObject();
  private volatile boolean logEnabled;
  private volatile String distinctId;
  private volatile String loginId;
  private volatile String lastScreenUrl;
  private volatile String appStartPos;
  private volatile AppUseListener appUseListener;
  private boolean lifecycleRegistered;
  private int startedActivities;
  private long foregroundStart;

  private SensorsDataAPI(Context context, String serverUrl, DebugMode debugMode) {
    this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    this.serverUrl = serverUrl;
    this.debugMode = debugMode;
    this.prefs = this.context.getSharedPreferences("com.sensorsdata.analytics.android.sdk", 0);
    this.loginId = prefs.getString("login_id", null);
  }

  /**
   * Null until the instance is created with the server URL.
   */
  public static synchronized SensorsDataAPI sharedInstance(Context context) {
    return instance;
  }

  public static synchronized SensorsDataAPI sharedInstance(Context context, String serverUrl,
      String configureUrl, DebugMode debugMode) {
    if (instance == null) {
      instance = new SensorsDataAPI(context, serverUrl, debugMode);
    }
    return instance;
  }

  public void enableLog(boolean enable) {
    logEnabled = enable;
  }

  public void addEventInterceptor(IEventInterceptor interceptor) {
    interceptors.add(interceptor);
  }

  public void enableAutoTrack(List<AutoTrackEventType> eventTypes) {
    autoTrackEvents.addAll(eventTypes);
    synchronized (this) {
      if (lifecycleRegistered || !(context instanceof Application)) {
        return;
      }
      lifecycleRegistered = true;
    }
    ((Application) context).registerActivityLifecycleCallbacks(new LifecycleTracker());
  }

  public void identify(String distinctId) {
    this.distinctId = distinctId;
  }

  public void setAppUseListener(AppUseListener listener) {
    appUseListener = listener;
  }

  public synchronized void registerSuperProperties(JSONObject properties) {
    copyInto(properties, superProperties);
  }

  public void profileSet(JSONObject properties) {
    record(EventType.PROFILE_SET, "profile_set", null, properties);
  }

  public void profileSetOnce(JSONObject properties) {
    record(EventType.PROFILE_SET_ONCE, "profile_set_once", null, properties);
  }

  public void track(String eventName, JSONObject properties) {
    record(EventType.TRACK, "track", eventName, properties);
  }

  public void trackViewScreen(String url, JSONObject properties) {
    JSONObject props = new JSONObject();
    copyInto(properties, props);
    try {
      props.put("$url", url);
      props.putOpt("$referrer", lastScreenUrl);
    } catch (JSONException e) {
      Log.w(TAG, e);
    }
    lastScreenUrl = url;
    track(AutoTrackEventType.APP_VIEW_SCREEN.getEventName(), props);
  }

  /**
   * Tracked once per installation: later calls are ignored.
   */
  public void trackInstallation(String eventName, JSONObject properties) {
    if (prefs.getBoolean("installation_tracked", false)) {
      return;
    }
    prefs.edit().putBoolean("installation_tracked", true).apply();
    track(eventName, properties);
  }

  public String getLastScreenUrl() {
    return lastScreenUrl;
  }

  public String getLoginId() {
    return loginId;
  }

  public void login(String loginId) {
    this.loginId = loginId;
    prefs.edit().putString("login_id", loginId).apply();
  }

  public void logout() {
    loginId = null;
    prefs.edit().remove("login_id").apply();
  }

  /**
   * The activity that the current foreground session started with.
   */
  public String getAppStartPos() {
    return appStartPos;
  }

  public void flush() {
    final List<JSONObject> batch;
    synchronized (queue) {
      if (queue.isEmpty()) {
        return;
      }
      batch = new ArrayList<>(queue);
      queue.clear();
    }
    sender.execute(new Runnable() {
      @Override
      public void run() {
        if (!post(batch)) {
          synchronized (queue) {
            queue.addAll(0, batch);
          }
        }
      }
    });
  }

  private void record(EventType type, String typeName, String eventName, JSONObject properties) {
    JSONObject props = new JSONObject();
    if (type.isTrack()) {
      synchronized (this) {
        copyInto(superProperties, props);
      }
    }
    copyInto(properties, props);
    String id = loginId != null ? loginId : distinctId;
    for (IEventInterceptor interceptor : interceptors) {
      interceptor.intercept(type, eventName, props, id);
    }
    JSONObject event = new JSONObject();
    try {
      event.put("type", typeName);
      event.putOpt("event", eventName);
      event.putOpt("distinct_id", id);
      event.put("time", System.currentTimeMillis());
      event.put("properties", props);
    } catch (JSONException e) {
      Log.w(TAG, e);
      return;
    }
    if (logEnabled) {
      Log.i(TAG, "track: " + event);
    }
    int size;
    synchronized (queue) {
      queue.add(event);
      size = queue.size();
    }
    if (debugMode != DebugMode.DEBUG_OFF || size >= FLUSH_BULK_SIZE) {
      flush();
    }
  }

  private boolean post(List<JSONObject> batch) {
    if (serverUrl == null || serverUrl.isEmpty()) {
      return false;
    }
    try {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      GZIPOutputStream gzip = new GZIPOutputStream(bytes);
      gzip.write(new JSONArray(batch).toString().getBytes("UTF-8"));
      gzip.close();
      FormBody body = new FormBody.Builder()
          .add("data_list", Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP))
          .add("gzip", "1")
          .build();
      Response response = client.newCall(new Request.Builder().url(serverUrl).post(body).build())
          .execute();
      boolean ok = response.isSuccessful();
      response.close();
      return ok;
    } catch (IOException | RuntimeException e) {
      if (logEnabled) {
        Log.w(TAG, "flush failed", e);
      }
      return false;
    }
  }

  private static void copyInto(JSONObject from, JSONObject to) {
    if (from == null) {
      return;
    }
    for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
      String key = keys.next();
      try {
        to.put(key, from.opt(key));
      } catch (JSONException e) {
        Log.w(TAG, e);
      }
    }
  }

  private class LifecycleTracker implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityStarted(Activity activity) {
      if (startedActivities++ > 0) {
        return;
      }
      foregroundStart = System.currentTimeMillis();
      appStartPos = activity.getClass().getName();
      if (autoTrackEvents.contains(AutoTrackEventType.APP_START)) {
        track(AutoTrackEventType.APP_START.getEventName(), null);
      }
      AppUseListener listener = appUseListener;
      if (listener != null) {
        listener.onAppForeground();
      }
    }

    @Override
    public void onActivityStopped(Activity activity) {
      if (startedActivities == 0 || --startedActivities > 0) {
        return;
      }
      if (autoTrackEvents.contains(AutoTrackEventType.APP_END)) {
        JSONObject props = new JSONObject();
        try {
          props.put("event_duration", (System.currentTimeMillis() - foregroundStart) / 1000.0);
        } catch (JSONException e) {
          Log.w(TAG, e);
        }
        track(AutoTrackEventType.APP_END.getEventName(), props);
      }
      AppUseListener listener = appUseListener;
      if (listener != null) {
        listener.onAppBackground();
      }
      flush();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}
  }
}
