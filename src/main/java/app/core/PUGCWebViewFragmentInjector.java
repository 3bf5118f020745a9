/*
 * Sets the PUGCWebViewFragment's remoteConfig field to the given RemoteConfigReader reference.
 */
package app.core;

import com.qualevik.premium.feature.web.ui.PUGCWebViewFragment;

public final class PUGCWebViewFragmentInjector {
  public static void inject(PUGCWebViewFragment instance, RemoteConfigReader remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }
}
