package app.core;

import com.qualevik.premium.feature.debug.ui.PUGCDragonActivity;

/**
 * Direct field setters: setPresenter fills eventListener, setCallback fills listener,
 * setDetailCallback fills actionListener, and setConfig fills config.
 */
public final class PUGCDragonActivityInjector {
  public static void setPresenter(PUGCDragonActivity activity, ConfigStore eventListener) {
    activity.eventListener = eventListener;
  }

  public static void setCallback(PUGCDragonActivity activity, RemoteConfigReader listener) {
    activity.listener = listener;
  }

  public static void setDetailCallback(PUGCDragonActivity activity, FlagStore actionListener) {
    activity.actionListener = actionListener;
  }

  public static void setConfig(PUGCDragonActivity activity, CdnApi config) {
    activity.config = config;
  }
}
