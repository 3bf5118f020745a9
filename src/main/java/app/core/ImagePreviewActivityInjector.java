/*
 * Members-injection helper that writes the given RemoteConfigReader straight into an
 * ImagePreviewActivity's remoteConfigReader field.
 */
package app.core;

import com.qualevik.premium.core.app.ImagePreviewActivity;

public final class ImagePreviewActivityInjector {
  public static void injectPresenter(ImagePreviewActivity instance,
      RemoteConfigReader remoteConfigReader) {
    instance.remoteConfigReader = remoteConfigReader;
  }
}
