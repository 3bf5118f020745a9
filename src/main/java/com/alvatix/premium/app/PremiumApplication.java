package com.alvatix.premium.app;

import app.core.NetworkMonitor;
import app.core.QueuedWorkHook;
import app.core.ScreenUtil;

/**
 * The application the manifest names. PhoenixApplication decides the process: the main process
 * runs the start-up below, the ":loader" process nothing, any other process onSubProcessCreate().
 */
public class PremiumApplication extends PhoenixApplication {

  @Override
  protected void onMainProcessCreate() {
    QueuedWorkHook.installQueuedWorkHook();
    NetworkMonitor.INSTANCE.register(this);
    ScreenUtil.init(this);
    onAppReady();
  }

  @Override
  protected void onSubProcessCreate() {
  }
}
