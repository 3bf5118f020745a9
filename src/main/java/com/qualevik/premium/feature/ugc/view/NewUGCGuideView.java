package com.qualevik.premium.feature.ugc.view;

import android.content.Context;
import android.widget.FrameLayout;

import javax.inject.Inject;

import app.core.RemoteConfigReader;
import app.core.ServiceLocator;

/**
 * A page of the creator guide shown before the first publish.
 */
public class NewUGCGuideView extends FrameLayout {

  @Inject public RemoteConfigReader remoteConfig;

  public NewUGCGuideView(Context context) {
    super(context);
    ((Injector) ServiceLocator.getService(context)).inject(this);
  }

  public interface Injector {
    void inject(NewUGCGuideView view);
  }
}
