/*
 * Sends analytics events and user profile data to the Sensors Data SDK, and adds shared properties
 * to each event on the way out. Most work is posted to one background HandlerThread, so SDK setup,
 * tracking calls, login sync and sample config refreshes run one at a time, in the order they were
 * posted. initSensors must run before tracking is useful: it configures the SDK, adds event
 * interceptors, registers super properties and then sends the install and profile data. Login and
 * logout events from RxBus and remote config changes from EventBus feed back into the same worker
 * queue. Foreground and background callbacks measure usage time and report it as an "AppUse"
 * event.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualevik.location.entity.Location;
import com.qualevik.premium.log.utm_source.IUTMChannel;
import com.sensorsdata.analytics.android.sdk.EventType;
import com.sensorsdata.analytics.android.sdk.IEventInterceptor;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.alvatix.account.entity.Medal;
import com.alvatix.account.manager.UserManagerImpl;
import com.alvatix.account.utils.UGCSwitchHelper;
import com.alvatix.premium.activity.DragonActivity;
import com.alvatix.premium.app.PhoenixApplication;
import com.alvatix.premium.configs.Config;
import com.alvatix.premium.log.EventSampleConfig;
import com.alvatix.premium.log.ReportPropertyBuilder;
import com.alvatix.util.ProductionEnv;
import com.brarofen.base.config.RemoteConfigChangedEvent;
import com.brarofen.base.utils.MemoryUtil;
import com.brarofen.base.utils.RxBus;
import com.brarofen.base.utils.StringUtil;
import com.brarofen.base.utils.SystemUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import org.greenrobot.eventbus.EventBus;

/**
 * Acts both as the SDK's app-use listener, which receives foreground and background callbacks, and
 * as the app's EventReporter2 implementation.
 */
public class SensorsTrackerManager implements SensorsDataAPI.AppUseListener, EventReporter2 {

  public interface TrackerInjector {
    void inject(SensorsTrackerManager arg);
  }

  private Context context;
  /**
   * Start of the current foreground span in epoch milliseconds; -1 means no span is being timed.
   */
  private long foregroundTime = -1;
  /**
   * While true, a return to the foreground keeps the earlier start time, so one span covers the
   * suspended period.
   */
  private boolean suspended = false;
  private boolean inForeground = false;
  /**
   * "INVALID" marks that the SDK login id has not been read yet. It is replaced on the first login
   * sync, and it becomes null after a logout.
   */
  private String loginId = "INVALID";
  private EventSamplingPolicy sampler = new EventSampler();

  /**
   * Written on the worker thread and read inside an SDK interceptor callback, so it is volatile to
   * make the change visible across threads.
   */
  private volatile boolean commonPropsReady = false;

  @Inject
  RemoteConfigReader remoteConfig;
  @Inject
  UserManager userSession;
  @Inject
  IUTMChannel utmChannel;
  @Inject
  ConfigStore localStore;

  @NonNull
  private final HandlerThread workerThread;
  @NonNull
  private final Handler workerHandler;
  @NonNull
  private final SimpleDateFormat dateFormat;
  /**
   * Creation time in milliseconds as a string. It stays fixed for this instance and is added to
   * every track event as session_id.
   */
  @NonNull
  private final String sessionId;
  private final String profileSetOnceKey = "profile_set_once";
  private final String userProfileKey = "user_profile";
  private final String profileUpdateTimeKey = "profile_update_time";

  /**
   * Looks up the reporter held by the application component rather than building a new manager.
   */
  public static EventReporter2 getInstance() {
    return ((AppComponent4) ServiceLocator.getService(PhoenixApplication.getAppContext()))
        .getEventReporter();
  }

  /**
   * Injection runs first because the login check further down reads userSession.
   */
  public SensorsTrackerManager(Context context) {
    ((TrackerInjector) ServiceLocator.getService(context)).inject(this);
    this.context = context;
    this.sessionId = String.valueOf(System.currentTimeMillis());
    // Background priority keeps analytics work from competing with UI threads; the Handler below
    // is the only way work reaches this thread.
    workerThread = new HandlerThread("SATrackerManager", Process.THREAD_PRIORITY_BACKGROUND);
    workerThread.start();
    workerHandler = new Handler(workerThread.getLooper());
    dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    // listen to login state change
    RxBus.getInstance().filter(UserManagerImpl.EVENT_LOGIN, UserManagerImpl.EVENT_LOGOUT)
        .observeOn(AndroidSchedulers.from(workerThread.getLooper()))
        .subscribe(new Action1<RxBus.Event>() {
          @Override
          public void call(RxBus.Event event) {
            syncLoginState();
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            ProductionEnv.throwExceptForDebugging(new IllegalStateException(throwable));
          }
        });

    // Seeds loginId from the current profile. When a profile exists, the later sync can match it
    // and skip a redundant SDK login.
    if (userSession.getUserProfile() != null) {
      loginId = userSession.getUserProfile().getAvatarUrl();
    }
    // Registers for RemoteConfigChangedEvent, which is handled by onMessageEvent below.
    EventBus.getDefault().register(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(RemoteConfigChangedEvent event) {
    ProductionEnv.debugLog("SATrackerManager",
        "onMessageEvent RemoteConfigChangedEvent thread: " + Thread.currentThread().getName());
    // The event arrives on the main thread; the refresh is moved to the worker so the sampler is
    // only updated from that thread.
    workerHandler.post(new Runnable() {
      @Override
      public void run() {
        refreshSampleConfig();
      }
    });
  }

  @Override
  public void initSensors() {
    // All setup runs on the worker, so calls posted after this one see a configured SDK.
    workerHandler.post(new Runnable() {
      @Override
      public void run() {
        String key;
        // Picks which remote-config key supplies the data server URL; each lookup falls back to
        // its built-in default when the key is absent.
        if (DragonActivity.isOnlineApi()) {
          key = "KEY_SA_SERVER";
        } else {
          key = "KEY_SA_SERVER_STAGING";
        }
        String urlServer =
            remoteConfig.getStringOrDefault(key, "http://sensors.tracker.example/sa?project=sample");
        String configUrl = remoteConfig
            .getStringOrDefault("KEY_SA_CONFIGURE", "http://sensors.tracker.example/config/?project=sample");
        SensorsDataAPI.DebugMode debugMode = SensorsDataAPI.DebugMode.DEBUG_OFF;
        boolean debugEnabled = Config.getGenericPrefs().getBoolean("sensor_tracker_debug", false);
        if (debugEnabled) {
          debugMode = debugEnabled ? SensorsDataAPI.DebugMode.DEBUG_ONLY :
              SensorsDataAPI.DebugMode.DEBUG_OFF;
        }
        SensorsDataAPI sensorsDataAPI = SensorsDataAPI.sharedInstance(context,
            urlServer, configUrl, debugMode);
        sensorsDataAPI.enableLog(debugEnabled);

        // add common property interceptor
        sensorsDataAPI.addEventInterceptor(new CommonPropsInterceptor(userSession, context,
            localStore));
        // add the interceptor for autoTrackEvent
        sensorsDataAPI.addEventInterceptor(new AutoTrackInterceptor());

        // Fallback for events that pass through the SDK before the super properties are registered
        // below; once commonPropsReady is true it does nothing.
        sensorsDataAPI.addEventInterceptor(new IEventInterceptor() {
          @Override
          public void intercept(EventType eventType, String eventName,
              @NonNull JSONObject jsonObject, String distinctId) {
            try {
              // Events that reach the SDK before registerSuperProperties finishes have no super
              // properties yet, so this interceptor adds the common set itself until
              // commonPropsReady turns true.
              if (!commonPropsReady) {
                ProductionEnv.debugLog("SATrackerManager", "put common properties");
                putCommonProperties(context, jsonObject);
              }
            } catch (Exception e) {
              ProductionEnv.logException("SATrackerException", e);
            }
          }
        });

        // register qa inspector
        enableQaInspector(sensorsDataAPI);

        // Steps run in a fixed order: auto-tracking, then identify with the device id, then the
        // app-use listener, super properties, the install event and the profile. A throw at any
        // step skips the rest of the steps in this block.
        try {
          // set up auto-track app start and app end event list
          List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
          eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
          eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
          SensorsDataAPI.sharedInstance(context).enableAutoTrack(eventTypeList);

          // set the deviceId as the default distinct id for events w/o login
          SensorsDataAPI.sharedInstance(context).identify(DeviceIdProvider2.getDeviceId(
              context));
          // Add a callback
          SensorsDataAPI.sharedInstance(context).setAppUseListener(SensorsTrackerManager.this);

          // Track initialization event
          registerSuperProperties(context);
          trackInstall(context);
          updateProfile(context, true);

          SensorsIdentityManager.bind(context, userSession);
        } catch (Throwable e) {
          // The three branches only differ in the diagnostic they raise. The last one compares the
          // given context with the application context and the SDK instances obtained from each.
          if (null == context) {
            ProductionEnv.throwExceptForDebugging(new RuntimeException(
                "context equals null(sensorApi init = " + sensorsDataAPI + "), we should ignore this error",
                e));
          } else if (null == sensorsDataAPI) {
            ProductionEnv.throwExceptForDebugging(new RuntimeException("init sensor error", e));
          } else {
            Context appContext = PhoenixApplication.getAppContext();
            SensorsDataAPI instance = SensorsDataAPI.sharedInstance(context);
            SensorsDataAPI app = SensorsDataAPI.sharedInstance(appContext);
            String msg = "ThisContext = " + context
                + ", appContext = " + appContext
                + ", context equals = " + (context == appContext)
                + ". This instance = " + instance
                + ", app instance = " + app
                + ", instance equals = " + (instance == app);
            ProductionEnv.throwExceptForDebugging(new RuntimeException(msg, e));
          }
        }
        // Runs even when setup threw, so sampling still follows the remote config.
        refreshSampleConfig();
      }
    });
  }

  /**
   * Only acts when the stored flag is set. It then sends events to the inspector URL through an
   * extra interceptor and enables the shared inspector instance.
   */
  private void enableQaInspector(SensorsDataAPI sensorsDataAPI) {
    if (localStore.getBoolean2("KEY_QA_LOG_INSPECTOR_ENABLE", false)) {
      QaInspector.INSTANCE.setEnabled(true);
      QaInspector.INSTANCE.setUrl("http://qa.inspector.example/validation/sensor/sample");
      sensorsDataAPI.addEventInterceptor(QaInspector.INSTANCE.getInterceptor());
    }
  }

  /**
   * Replaces the sampler's config with the latest remote "KEY_SAMPLE_CONFIG" object. What a
   * missing object means is left to the sampler.
   */
  private void refreshSampleConfig() {
    EventSampleConfig sampleConfig =
        remoteConfig.getObject("KEY_SAMPLE_CONFIG", EventSampleConfig.class);
    sampler.setSampleConfig(sampleConfig);
  }

  /**
   * Registers the common set as SDK super properties and passes the same object to the QA
   * inspector.
   */
  private void registerSuperProperties(Context context) {
    JSONObject properties = null;
    try {
      properties = new JSONObject();
      putCommonProperties(context, properties);
      SensorsDataAPI.sharedInstance(context).registerSuperProperties(properties);
      QaInspector.INSTANCE.registerProperties(properties);
    } catch (Exception e) {
      logTrackError("initCommonProperty", properties, e);
    }
    // Set after the attempt whether or not it threw, so from here on the fallback interceptor in
    // initSensors stops adding common properties.
    commonPropsReady = true;
  }

  /**
   * Any failure, such as a campaign lookup that throws, goes up to the caller, which logs it and
   * moves on.
   */
  private void putCommonProperties(Context context, JSONObject properties) throws Exception {
    properties.put("version_code", SystemUtil.getVersionCode(context));
    // With put, a null utm source removes the key instead of storing null.
    String utmSource = utmChannel.getCampaign().getParams().get(IUTMChannel.CampaignParam.UTM_SOURCE);
    properties.put("$utm_source", utmSource);
    properties.put("package_name", context.getPackageName());
    properties.put("device_id", DeviceIdProvider2.getDeviceId(context));
    properties.put("signature", AppInfo.getAppSignature(context));
  }

  /**
   * Sends the SDK's installation event with the utm source and the current time, formatted like
   * "2000-01-31 13:05:09.042".
   */
  private void trackInstall(Context context) {
    // Track install event
    JSONObject properties = null;
    try {
      properties = new JSONObject();
      String utmSource = utmChannel.getCampaign().getParams().get(IUTMChannel.CampaignParam.UTM_SOURCE);
      properties.put("$utm_source", utmSource);
      Date now = new Date();
      properties.put("first_use_time", dateFormat.format(now));
      SensorsDataAPI.sharedInstance(context)
          .trackInstallation("AppInstall", properties);
      // Only the first successful run writes first_use_timestamp, so later launches keep the
      // earliest value.
      if (Config.getGenericPrefs().getString("first_use_timestamp", null) == null) {
        Config.getGenericPrefs().edit().putString("first_use_timestamp",
            String.valueOf(now.getTime())).apply();
      }
    } catch (Exception e) {
      logTrackError("trackInstall", properties, e);
    }
  }


  /**
   * Passes true, so the 24-hour limit in updateProfile applies.
   */
  @Override
  public void refreshProfile() {
    updateProfile(context, true);
  }

  @Override
  public void syncProfile(boolean todayFirstLaunch) {
    updateProfile(context, todayFirstLaunch);
  }

  /**
   * Gathers profile properties and calls profileSet only when two checks pass. First, the JSON
   * text must differ from the copy stored in prefs. Second, when todayFirstLaunch is true, at
   * least 24 hours must have passed since the last stored update. For example, after an update at
   * 09:00 a call at 15:00 with true is skipped, while the same call with false goes through if the
   * data changed.
   */
  private void updateProfile(Context context, boolean todayFirstLaunch) {
    // Call profile set once
    setProfileOnce(context);

    final JSONObject properties = new JSONObject();
    try {
      properties.put("vip", String.valueOf(PhoenixApplication.getInstance()
          .shouldEnableFeatures()));
      properties.put("lang", LocaleUtils.getConfiguredLanguage());
      properties.put("os_lang", LocaleUtils.getSystemLanguage());
      properties.put("region", RegionUtils.getRegion(context));
      properties.put("network_country_iso", SystemUtil.getNetworkCountryIso(context));
      properties.put("download_button_enable", Config.isYoutubeCacheEnabled());
      properties.put("test_ids", AbTestManager.Companion.getInstance(context).getTestIds());
      properties.put("is_alvatix_duplicated",
          DuplicateAppChecker.getInstance(context).isDuplicated());

      putPushParams(context, properties);
      putUtmParams(properties, utmChannel);
      // Adds nothing when no user is logged in, so logging in or out changes the JSON text and
      // passes the equality check.
      putUserProfile(context, userSession, properties);

      String oldUserProfile = Config.getGenericPrefs().getString(userProfileKey, null);
      String newUserProfile = properties.toString();
      if (TextUtils.equals(oldUserProfile, newUserProfile)) {
        ProductionEnv.debugLog("sensor-tracker", "updateProfile failed, no new change");
        return;
      }
      long lastUpdateProfileTime = Config.getGenericPrefs().getLong(profileUpdateTimeKey, 0);
      if (todayFirstLaunch &&
          System.currentTimeMillis() < lastUpdateProfileTime + TimeUnit.DAYS.toMillis(1)) {
        ProductionEnv.debugLog("sensor-tracker", "updateProfile failed, wait for 24h");
        return;
      }
      // Both prefs entries are written before the SDK call. If profileSet throws, the new text is
      // already stored, and an identical later profile will be skipped.
      Config.getGenericPrefs().edit().putString(userProfileKey, newUserProfile).apply();
      Config.getGenericPrefs().edit().putLong(profileUpdateTimeKey, System.currentTimeMillis()).apply();
      SensorsDataAPI.sharedInstance(context).profileSet(properties);

      if (ProductionEnv.isLoggable()) {
        Log.d("updateProfile", "title= updateProfile");
        Log.d("updateProfile", properties.toString(2));
      }
    } catch (Exception e) {
      ProductionEnv.debugLog("sensor-tracker", "updateProfile failed, error=" + e.getMessage());
      logTrackError("profileSet", properties, e);
    }
  }

  /**
   * Sends the first-launch profile values through profileSetOnce, guarded by a prefs flag.
   */
  private void setProfileOnce(Context context) {
    // Set the one-time profile properties
    JSONObject properties = new JSONObject();
    if (!Config.getGenericPrefs().getBoolean(profileSetOnceKey, false)) {
      try {
        properties.put("$utm_source", utmChannel.getCampaign().getParams().get(IUTMChannel.CampaignParam.UTM_SOURCE));
        properties.put("first_use_time", dateFormat.format(new Date()));
        properties.put("lang", LocaleUtils.getConfiguredLanguage());
        properties.put("os_lang", LocaleUtils.getSystemLanguage());
        properties.put("region", RegionUtils.getRegion(context));
        properties.put("network_country_iso", SystemUtil.getNetworkCountryIso(context));
        properties.put("random_id", Config.getCachedFlag());
        properties.put("shortcut_badge_supported", ShortcutUtils.isBadgeSupported(context));
        putPushParams(context, properties);

        // The flag is stored before the SDK call, so a throw from profileSetOnce does not cause a
        // retry on a later launch.
        Config.getGenericPrefs().edit().putBoolean(profileSetOnceKey, true).apply();
        SensorsDataAPI.sharedInstance(context).profileSetOnce(properties);
      } catch (Exception e) {
        logTrackError("profileSetOnce", properties, e);
      }
    }
  }

  /**
   * Returns null when the SDK lookup throws a NullPointerException, after raising a debug-only
   * diagnostic.
   */
  @Override
  public String getCurrentScreenUrl() {
    try {
      return SensorsDataAPI.sharedInstance(PhoenixApplication.getAppContext()).getLastScreenUrl();
    } catch (NullPointerException e) {
      ProductionEnv.throwExceptForDebugging(new NullPointerException("Context is null ? : " +
          (PhoenixApplication.getAppContext() == null)));
    }
    return null;
  }

  /**
   * Always logs the error. The property dump is only logged when ProductionEnv allows it, since it
   * can hold user data.
   */
  private void logTrackError(String msg, Object props, Exception e) {
    Log.d("SATrackerManager", "onTrackError:" + msg, e);
    if (ProductionEnv.isLoggable()) {
      Log.d("SATrackerManager", "onTrackError props: " + props);
    }
  }

  @Override
  public void trackEvent(@NonNull final ReportEvent event) {
    checkExposureProperty(event);

    workerHandler.post(new Runnable() {
      @Override
      public void run() {
        // Events without a name are dropped before sampling, so they never use up a sample.
        if (TextUtils.isEmpty(event.getEventName())) {
          return;
        }
        if (!sampler.shouldReport(event)) {
          ProductionEnv.debugLog("sensor-tracker", "trackEvent sample not hit : " + event.toString());
          return;
        }
        // Screen URL is not attached to the UGC entrance, guide, preview and publish events listed
        // in isUgcFlowEvent. This changes the event object itself, not a copy.
        if (!isUgcFlowEvent(event)) {
          event.setProperty("$screen_name", getCurrentScreenUrl());
        }
        SensorsDataAPI sensorsDataAPI =
            SensorsDataAPI.sharedInstance(PhoenixApplication.getAppContext());
        if (sensorsDataAPI != null) {
          sensorsDataAPI.track(event.getEventName(), event.toJson());
          // Real-time events are flushed right after track instead of waiting for the SDK's normal
          // upload.
          boolean isRealTime = RealtimeReportChecker.isRealtime(event);
          if (isRealTime) {
            flushEvents();
          }
          boolean isDebugging = Config.getGenericPrefs().getBoolean("sensor_tracker_debug", false);
          if (ProductionEnv.isLoggable() || isDebugging) {
            Log.d("sensor-tracker", "[report real time = " + isRealTime + "] " + event.toString());
            Log.d(event.getEventName(), event.toString());
            try {
              Log.d("pretty-" + event.getEventName(), event.toJson().toString(2));
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
        } else {
          ProductionEnv.throwExceptForDebugging(new RuntimeException(
              "SensorsDataAPI.sharedInstance fail, cur process name = " + AppInfo.getCurrentProcessName(
                  PhoenixApplication.getAppContext())));
        }
      }
    });
  }

  /**
   * Matches on event name plus action. For example, "Click" with "publish.preview.page" matches,
   * but "Exposure" with "publish.preview.page" does not.
   */
  private boolean isUgcFlowEvent(@NonNull ReportEvent event) {
    String eventName = event.getEventName();
    String action = event.getAction();
    return (TextUtils.equals(eventName, "Exposure") && TextUtils.equals(action, "ugc.entrance"))
        || (TextUtils.equals(eventName, "Click") && (TextUtils.equals(action, "ugc_guide.close")
        || TextUtils.equals(action, "publish.preview.page")))
        || (TextUtils.equals(eventName, "Publish") && (TextUtils.equals(action, "transcode")
        || TextUtils.equals(action, "upload.video") || TextUtils.equals(action, "upload.meta")));
  }

  /**
   * Only "Exposure" events are checked. An exposure with a null property map raises a debug-only
   * exception, and the event is still queued for tracking.
   */
  private void checkExposureProperty(@NonNull ReportEvent event) {
    if (TextUtils.equals(event.getEventName(), "Exposure") &&
        event.getProperties() == null) {
      ProductionEnv.throwExceptForDebugging(
          new IllegalArgumentException("event has no property: " + event.toJson().toString()));
    }

  }

  /**
   * The log output is built on the caller's thread; the SDK call runs on the worker. A null event
   * gives an empty logged map and a null JSON for the SDK.
   */
  @Override
  public void trackViewScreen(final String url, final ReportEvent event) {
    if (ProductionEnv.isLoggable()) {
      try {
        Map<String, Object> properties =
            event != null ? event.getProperties() : Collections.<String, Object>emptyMap();
        JSONObject jsonObject = new JSONObject(properties);
        jsonObject.put("event", "$AppViewScreen");
        jsonObject.put("url", url);
        Log.d("AppViewScreen", jsonObject.toString());
        Log.d("pretty-AppViewScreen", jsonObject.toString(2));
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    workerHandler.post(new Runnable() {
      @Override
      public void run() {
        SensorsDataAPI sensorsDataAPI =
            SensorsDataAPI.sharedInstance(PhoenixApplication.getAppContext());
        if (sensorsDataAPI != null) {
          JSONObject jsonObject = event == null ? null : event.toJson();
          sensorsDataAPI.trackViewScreen(url, jsonObject);
        } else {
          ProductionEnv.throwExceptForDebugging(new RuntimeException(
              "SensorsDataAPI.sharedInstance fail, cur process name = " + AppInfo.getCurrentProcessName(
                  PhoenixApplication.getAppContext())));
        }
      }
    });
  }

  @Override
  public void onAppForeground() {
    inForeground = true;
    if (foregroundTime == -1 || !suspended) {
      foregroundTime = System.currentTimeMillis();
    }
  }

  @Override
  public void onAppBackground() {
    inForeground = false;
    reportAppUseDuration();
  }

  @Override
  public void setSuspended(boolean suspended) {
    this.suspended = suspended;
  }

  /**
   * Reports only when in the background, a span is open and not suspended. For example, a start at
   * 1,000,000 ms and a background call at 1,125,000 ms give 125 seconds. A duration of 0 or of at
   * least 86,400 seconds sends nothing and leaves foregroundTime as it is.
   */
  @Override
  public void reportAppUseDuration() {
    if (inForeground) return;
    if (foregroundTime == -1) return;

    if (suspended) {
      return;
    }

    long duration = (System.currentTimeMillis() - foregroundTime) / 1000;

    if (duration > 0 && duration < TimeUnit.DAYS.toSeconds(1)) {
      ReportEvent appUse = new ReportPropertyBuilder();
      appUse.setEventName("AppUse").setProperty("duration", duration);
      trackEvent(appUse);
      // Cleared only after a report, which closes the span so that a repeated background call
      // cannot report it twice.
      foregroundTime = -1;
    }
  }

  @Override
  public void addTrackListener(final EventReporter2.TrackListener listener) {
    if (listener == null) {
      return;
    }
    workerHandler.post(new Runnable() {
      @Override
      public void run() {
        SensorsDataAPI sensorsDataAPI =
            SensorsDataAPI.sharedInstance(PhoenixApplication.getAppContext());
        if (sensorsDataAPI != null) {
          sensorsDataAPI.addEventInterceptor(new IEventInterceptor() {
            @Override
            public void intercept(EventType eventType, String eventName, JSONObject properties,
                String distinctId) {
              listener.onTrack(eventName, properties);
            }
          });
        } else {
          ProductionEnv.throwExceptForDebugging(new RuntimeException(
              "SensorsDataAPI.sharedInstance fail, cur process name = " + AppInfo.getCurrentProcessName(
                  PhoenixApplication.getAppContext())));
        }
      }
    });
  }

  /**
   * Runs on the worker for each login or logout event. It compares the last known login id with
   * the current profile, logs the SDK in or out as needed, resets the identity manager and
   * flushes.
   */
  private void syncLoginState() {
    // The sentinel is replaced by the SDK's stored login id the first time a sync runs.
    if ("INVALID".equals(loginId)) {
      loginId = SensorsDataAPI.sharedInstance(PhoenixApplication.getAppContext())
          .getLoginId();
    }
    UserProfile userProfile = userSession.getUserProfile();

    // No profile and no login id means the state is already logged out; a profile whose id matches
    // loginId means it is already logged in. Both cases return without touching the SDK.
    if (userProfile == null && TextUtils.isEmpty(loginId)) {
      return;
    }
    if (userProfile != null && TextUtils.equals(loginId, userProfile.getAvatarUrl())) {
      return;
    }

    if (userProfile == null) {
      loginId = null;
      SensorsDataAPI.sharedInstance(PhoenixApplication.getAppContext()).logout();
    } else {
      loginId = userProfile.getAvatarUrl();
      SensorsDataAPI.sharedInstance(PhoenixApplication.getAppContext()).login(loginId);
      // Passes false so the new user's profile is sent without the 24-hour wait.
      syncProfile(false);
    }
    SensorsIdentityManager.reset();
    flushEvents();
  }

  private void flushEvents() {
    SensorsDataAPI.sharedInstance(PhoenixApplication.getAppContext()).flush();
  }

  /**
   * Adds push fields to the SDK's auto-tracked start event. It adds push fields, memory and
   * display fields to the end event. Other events pass through unchanged.
   */
  class AutoTrackInterceptor implements IEventInterceptor {

    private AutoTrackInterceptor() {}

    @Override
    public void intercept(EventType eventType, String eventName,
        JSONObject properties, String distinctId) {

      try {
        if (SensorsDataAPI.AutoTrackEventType.APP_START.getEventName().equals(eventName)) {
          putPushParams(context, properties);
        }

        if (SensorsDataAPI.AutoTrackEventType.APP_END.getEventName().equals(eventName)) {
          // putOpt ignores null values, so fields whose lookup returns null are left out instead
          // of removing keys.
          properties.putOpt("is_night_mode", false);
          properties.putOpt("download_button_status", Config.getYoutubeDownloadStatus());
          properties.putOpt("available_memory", MemoryUtil.getAvailMemory(
              PhoenixApplication.getAppContext()));
          putPushParams(context, properties);
        }

      } catch (JSONException e) {
        ProductionEnv.throwExceptForDebugging(new RuntimeException(e));
      }

    }
  }

  /**
   * Adds the common per-event fields to track-type events only, then passes the completed
   * properties to the two event loggers. Non-track event types return before any field is added or
   * any logger is called.
   */
  class CommonPropsInterceptor implements IEventInterceptor {
    private final UserManager userSession;
    private final Context context;
    private final ConfigStore localStore;

    CommonPropsInterceptor(UserManager userSession, Context context, ConfigStore localStore) {
      this.userSession = userSession;
      this.context = context;
      this.localStore = localStore;
    }

    @Override
    public void intercept(EventType eventType, String eventName,
        JSONObject properties, String distinctId) {
      if (!eventType.isTrack()) {
        return;
      }
      UserProfile userProfile = userSession.getUserProfile();
      // Counts as logged in only when a profile exists and its avatar url string is non-empty.
      boolean loginStatus = userProfile != null && !TextUtils.isEmpty(userProfile.getAvatarUrl());

      try {
        properties.putOpt("login_status", loginStatus);
        properties.putOpt("lang", LocaleUtils.getConfiguredLanguage());
        properties.putOpt("os_lang", LocaleUtils.getSystemLanguage());
        properties.putOpt("region", RegionUtils.getRegion(context));
        properties.putOpt("locale", Locale.getDefault().toString());
        properties.putOpt("network_country_iso", SystemUtil.getNetworkCountryIso(context));
        properties.putOpt("local_time_string", DateTimeUtils.currentTimeText());
        properties.putOpt("local_timezone", DateTimeUtils.getTimeZoneOffsetHours());
        properties.putOpt("random_id", Config.getCachedFlag());
        properties.putOpt("test_ids", AbTestManager.Companion.getInstance(context).getTestIds());
        // Uses the outer manager's context and user session here, while other fields use the
        // copies passed to this interceptor.
        properties.putOpt("app_start_pos",
            SensorsDataAPI.sharedInstance(SensorsTrackerManager.this.context).getAppStartPos());
        properties.putOpt("user_newtype", getNewUserType(SensorsTrackerManager.this.userSession
            .getUserProfile()));
        properties.putOpt("session_id", sessionId);
        properties.putOpt("first_use_away_now_hours", getFirstUseAwayHours());
        properties.putOpt("is_open_message", userProfile != null && userProfile.isNewUser());

        putUtmParams(properties, utmChannel);
        // The location state is read twice; city is added only when both the state and its
        // location are non-null.
        if (LocationManager.INSTANCE.getLocationState() != null
            && LocationManager.INSTANCE.getLocationState().getLocation() != null) {
          properties.putOpt("city", LocationManager.INSTANCE.getLocationState().getLocation().getCity());
        }
      } catch (JSONException e) {
        ProductionEnv.throwExceptForDebugging(new RuntimeException(e));
      }
      FirebaseEventLogger.logEvent(eventName, properties);
      FacebookEventLogger.logEvent(eventName, properties);
    }

    /**
     * Milliseconds since the stored first launch, divided down to whole hours. For example, a
     * difference of 7,200,000 ms gives 2. When the key is missing, the default 0 makes this the
     * hours since the epoch.
     */
    private long getFirstUseAwayHours() {
      return (System.currentTimeMillis() -
          localStore.getLong2("KEY_DEVICE_FIRST_LAUNCH_TIME", 0L)) / 60 / 60 / 1000;
    }
  }

  /**
   * Writes the five campaign fields with put, so a missing parameter removes the matching key. It
   * also records which storage supplied the campaign.
   */
  private static void putUtmParams(JSONObject properties, IUTMChannel utmChannel)
      throws JSONException {
    IUTMChannel.Campaign campaignRequest = utmChannel.getCampaign();
    Map<IUTMChannel.CampaignParam, String> campaignParamMap = campaignRequest.getParams();
    properties.put("gp_utm_source", campaignParamMap.get(IUTMChannel.CampaignParam.UTM_SOURCE));
    properties.put("gp_utm_medium", campaignParamMap.get(IUTMChannel.CampaignParam.UTM_MEDIUM));
    properties.put("gp_utm_term", campaignParamMap.get(IUTMChannel.CampaignParam.UTM_TERM));
    properties.put("gp_utm_content", campaignParamMap.get(IUTMChannel.CampaignParam.UTM_CONTENT));
    properties.put("gp_utm_campaign", campaignParamMap.get(IUTMChannel.CampaignParam.UTM_CAMPAIGN));
    properties.put("utm_storage_from", campaignRequest.getStorage().getStorageName());
  }

  /**
   * gms_available is stored as the string "true" or "false", not as a boolean.
   */
  private static void putPushParams(Context context, JSONObject properties) throws JSONException {
    properties.put("fcm_token", PushUtils.getFcmToken());
    properties.put("gms_available", String.valueOf(PushUtils.isGmsAvailable(context)));
  }


  /**
   * Adds the logged-in user's fields; it returns with nothing added when there is no profile. A
   * JSONException here, such as from malformed user meta text, goes up to updateProfile and stops
   * that profileSet call.
   */
  private static void putUserProfile(Context context, UserManager userManager, JSONObject props)
      throws JSONException {

    UserProfile userInfo = userManager.getUserProfile();
    if (userInfo == null) {
      return;
    }

    // basic info
    props.put("gender", userInfo.getLevel());
    props.put("is_gender_public", !userInfo.isAdult());
    props.put("login_type", LoginPlatform.toPlatformName(userInfo.getGender()));
    props.put("user_type", getUserType(context, userInfo));
    props.put("user_newtype", getNewUserType(userInfo));
    props.put("user_name", userInfo.getToken());

    long bannedTime = userInfo.getCoins();
    // Only positive values are sent, so zero or negative values leave the key out.
    if (bannedTime > 0) {
      props.put("banned_time", bannedTime);
    }

    if (userInfo.hasPassword()) {
      Date date = new Date(userInfo.getPoints());
      props.put("birthday", date);
      // Age in whole 365-day years by integer division. For example, 1,000,000,000,000 ms elapsed
      // gives 31.
      props.put("age", (int) ((System.currentTimeMillis() - date.getTime()) / (365L * 24 * 60 * 60 * 1000)));
      props.put("is_age_public", !userInfo.isEmailVerified());
    }

    Location location = userInfo.getLocation();
    if (location != null) {
      props.put("location", location.getName());
      props.put("is_location_public", !userInfo.isPremium());
    }

    final List<String> tags = userInfo.getTags();
    // Empty and null lists both leave out the key; otherwise the values are joined with commas,
    // like "a,b".
    if (tags != null && !tags.isEmpty()) {
      props.put("verification_type", StringUtil.join(tags, ","));
    }

    final List<Medal> medals = userInfo.getMedals();
    if (medals != null && !medals.isEmpty()) {
      props.put("badge_type", StringUtil.join(CollectionUtils2.map(medals, Medal::getName), ","));
    }

    String userMetaStr = userInfo.getLanguage();
    ProductionEnv.debugLog("SATrackerManager", "userInfo.getUserMeta(): " + userMetaStr);
    // Parses the text as a JSON object and copies only the six listed keys. Keys with a JSON null
    // value are skipped.
    if (userMetaStr != null) {
      JSONObject userMetaJsonObj = new JSONObject(userMetaStr);
      for (Iterator<String> iter = userMetaJsonObj.keys(); iter.hasNext();) {
        String track = iter.next();
        if (!userMetaJsonObj.isNull(track)) {
          if (track.equals("creativity") || track.equals("originality") ||
              track.equals("first_post_date") || track.equals("last_launch_date") ||
              track.equals("last_post_date") || track.equals("silent_days")) {
            props.put(track, userMetaJsonObj.get(track));
          }
        }
      }
    }
  }

  /**
   * Without a profile the answer depends on the UGC switch alone. isBanned is checked before
   * isSubscribed, so a profile where both are true gets "pgc".
   */
  private static String getUserType(Context context, @Nullable UserProfile userProfile) {
    if (userProfile == null) {
      return UGCSwitchHelper.isUgcSwitchOn(context) ? "ugc" : "";
    }
    if (userProfile.isBanned()) {
      return "pgc";
    }
    if (userProfile.isSubscribed()) {
      return "ugc";
    }
    return "";
  }

  /**
   * A null profile, or one where isCertified is false, gives the empty string.
   */
  private static String getNewUserType(@Nullable UserProfile userProfile) {
    if (userProfile != null && userProfile.isCertified()) {
      return "new_pgc";
    }
    return "";
  }
}
