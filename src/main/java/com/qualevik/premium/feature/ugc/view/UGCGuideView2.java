package com.qualevik.premium.feature.ugc.view;

import android.content.Context;
import android.widget.FrameLayout;

import javax.inject.Inject;

import app.core.RemoteConfigReader;
import app.core.ServiceLocator;

/**
 * A page of the creator guide shown before the first publish.
 */
public class UGCGuideView2 extends FrameLayout {

  @Inject public RemoteConfigReader uploadListener;

  public UGCGuideView2(Context context) {
    super(context);
    ((Injector) ServiceLocator.getService(context)).inject(this);
  }

  public interface Injector {
    void inject(UGCGuideView2 view);
  }
}
