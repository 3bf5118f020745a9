/*
 * Sets the card view holder factory on an AppLinkActivity's field.
 */
package app.core;

import com.qualevik.premium.feature.applink.ui.AppLinkActivity;

public final class AppLinkActivityInjector {
  public static void inject(AppLinkActivity instance, CardViewHolderFactory cardViewHolderFactory) {
    instance.cardViewHolderFactory = cardViewHolderFactory;
  }
}
