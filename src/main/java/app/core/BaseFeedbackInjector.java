/*
 * Both methods assign the given RemoteConfigReader to a BaseFeedbackActivity's remoteConfig field;
 * they do the same thing under two names.
 */
package app.core;

import com.qualevik.feedback.activity.BaseFeedbackActivity;

public final class BaseFeedbackInjector {
  public static void injectDependency(BaseFeedbackActivity instance, RemoteConfigReader remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }

  public static void inject(BaseFeedbackActivity instance, RemoteConfigReader remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }
}
