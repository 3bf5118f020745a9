package app.core;

import com.qualevik.premium.feature.ugc.view.UGCGuideView2;

/**
 * Writes uploadListener directly, so that field must stay public across packages.
 */
public final class UGCGuideView2Injector {
  public static void setUploadListener(UGCGuideView2 instance, RemoteConfigReader value) {
    instance.uploadListener = value;
  }
}
