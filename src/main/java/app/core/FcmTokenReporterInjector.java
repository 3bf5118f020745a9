/*
 * Assigns the given OkHttpClient directly to the reporter's package-private client field.
 */
package app.core;

import okhttp3.OkHttpClient;

public final class FcmTokenReporterInjector {
  public static void injectClient(FcmTokenReporter instance, OkHttpClient client) {
    instance.client = client;
  }
}
