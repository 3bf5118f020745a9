/*
 * Assigns the given CardViewHolderFactory to the app-link checker's cardViewHolderFactory field,
 * replacing any earlier reference.
 */
package app.core;

import com.qualevik.premium.feature.utm_source.data.applink.FacebookAppLinkChecker;

public final class FacebookAppLinkCheckerInjector {
  public static void inject(FacebookAppLinkChecker instance, CardViewHolderFactory cardViewHolderFactory) {
    instance.cardViewHolderFactory = cardViewHolderFactory;
  }
}
