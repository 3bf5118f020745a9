package com.alvatix.premium.app;

import app.core.AbTestManager;
import app.core.AppComponent;
import app.core.AppInitializer;
import app.core.CodecSelectorManager;
import app.core.CrashHandler;
import app.core.FirebaseInitiator;
import app.core.HotStartAdObserver;
import app.core.InstallReferrerHelper;
import app.core.NetworkMonitor;
import app.core.PlayerManager;
import app.core.QueuedWorkHook;
import app.core.RealtimeLogger;
import app.core.ScreenUtil;
import app.core.SensorsTrackerManager;
import app.core.ServiceLocator;
import app.core.UpgradeChecker;
import app.core.UserSessionManager;
import com.facebook.FacebookSdk;

/**
 * The application the manifest names. PhoenixApplication decides the process: the main process
 * runs the start-up below, the ":loader" process nothing, any other process onSubProcessCreate().
 */
public class PremiumApplication extends PhoenixApplication {

  /** Answers ServiceLocator's lookups (the component, the user scope, the activity factory). */
  private UserSessionManager sessionManager;

  @Override
  protected void onMainProcessCreate() {
    sessionManager = new UserSessionManager(this);
    sessionManager.init(this);
    // Applying the remote-config defaults stores them through the component's preferences, so the
    // component comes first; the change clears what the config caches read before.
    FirebaseInitiator.init(this);
    injectComponents();
    // The crash counter and log go first; AppInitializer's handler wraps it and hands crashes on.
    Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
    AppInitializer.initialize(this);
    QueuedWorkHook.installQueuedWorkHook();
    NetworkMonitor.INSTANCE.register(this);
    registerActivityLifecycleCallbacks(new HotStartAdObserver());
    ScreenUtil.init(this);
    FirebaseInitiator.fetchRemoteConfig(this);
    // The formats asked of the API (its h265 parameter) and played follow the device's decoders
    // and the remote config.
    AppComponent component = ServiceLocator.getService(this);
    CodecSelectorManager.INSTANCE.init(component.getNotificationManager(),
        PlayerManager.INSTANCE.getMRemoteSwitch().get(), component.getConfigStore());
    FacebookSdk.sdkInitialize(this);
    SensorsTrackerManager.getInstance().initSensors();
    UpgradeChecker.INSTANCE.checkUpgrade(this);
    RealtimeLogger.INSTANCE.initAnalytics(this, getHttpClient());
    AbTestManager.Companion.getInstance(this).fetchExperiments();
    InstallReferrerHelper.INSTANCE.handleAppLaunch(this);
    InstallReferrerHelper.INSTANCE.fetchInstallReferrer(this);
    // The device's first start, which analytics and the message board's guide count from.
    if (!component.getConfigStore().contains2("KEY_DEVICE_FIRST_LAUNCH_TIME")) {
      component.getConfigStore().putLong2("KEY_DEVICE_FIRST_LAUNCH_TIME", System.currentTimeMillis());
    }
    onAppReady();
  }

  @Override
  protected void onSubProcessCreate() {
  }

  @Override
  public Object getSystemService(String name) {
    Object service = sessionManager == null ? null : sessionManager.getService(name);
    return service != null ? service : super.getSystemService(name);
  }
}
