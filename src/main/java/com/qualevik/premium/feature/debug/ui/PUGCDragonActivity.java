/*
 * Extends DragonActivity so the app's config store, remote config, flag store and CDN API are
 * injected into its public fields. Injection runs in onCreate after the superclass's onCreate
 * returns, so those fields are still unset while it runs.
 */
package com.qualevik.premium.feature.debug.ui;

import android.os.Bundle;

import com.alvatix.premium.activity.DragonActivity;

import javax.inject.Inject;

import app.core.CdnApi;
import app.core.ConfigStore;
import app.core.FlagStore;
import app.core.RemoteConfigReader;
import app.core.ServiceLocator;

/**
 * The debug panel of this app: DragonActivity with the app's own stores and CDN API.
 */
public class PUGCDragonActivity extends DragonActivity {

  @Inject public ConfigStore configStore;
  @Inject public RemoteConfigReader remoteConfig;
  @Inject public FlagStore flagStore;
  @Inject public CdnApi cdnApi;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ((Injector) ServiceLocator.getService(this)).injectPUGCDragonActivity(this);
  }

  public interface Injector {
    void injectPUGCDragonActivity(PUGCDragonActivity activity);
  }
}
