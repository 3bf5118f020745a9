/*
 * A guide page that is not the last page, built by BaseUGCGuideView with its own text and the
 * shared next action. After the base constructor runs, the injector obtained from the context's
 * ServiceLocator fills remoteConfig.
 */
package com.qualevik.premium.feature.ugc.view;

import android.content.Context;
import android.widget.FrameLayout;

import javax.inject.Inject;

import app.core.RemoteConfigReader;
import app.core.ServiceLocator;

/**
 * A page of the creator guide shown before the first publish.
 */
public class UGCGuideView2 extends BaseUGCGuideView {

  @Inject public RemoteConfigReader remoteConfig;

  public UGCGuideView2(Context context) {
    super(context, com.vstatus.premium.R.string.ugc_guide_page_2, com.vstatus.premium.R.string.ugc_guide_next, false);
    ((Injector) ServiceLocator.getService(context)).inject(this);
  }

  @Override
  public String getScreenName() {
    return "ugc.guide.page2";
  }

  public interface Injector {
    void inject(UGCGuideView2 view);
  }
}
