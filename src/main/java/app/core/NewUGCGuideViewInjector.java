package app.core;

import com.qualevik.premium.feature.ugc.view.NewUGCGuideView;

/**
 * Writes uploadListener directly, so that field must stay public across packages.
 */
public final class NewUGCGuideViewInjector {
  public static void setUploadListener(NewUGCGuideView instance, RemoteConfigReader value) {
    instance.uploadListener = value;
  }
}
