/*
 * Sets a NotInterestedHandler's injected interest repository and user OkHttpClient fields by
 * direct assignment, with one method per field.
 */
package app.core;

import okhttp3.OkHttpClient;

public final class NotInterestedInjector {
  public static void injectInterestRepository(NotInterestedHandler instance, CardDataCallback interestRepository) {
    instance.interestRepository = interestRepository;
  }

  public static void injectUserClient(NotInterestedHandler instance, OkHttpClient userClient) {
    instance.userClient = userClient;
  }
}
