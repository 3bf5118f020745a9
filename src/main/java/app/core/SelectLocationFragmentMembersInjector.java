/*
 * Puts the given LocationManager straight into a SelectLocationFragment's location field, without
 * any null check.
 */
package app.core;

import com.qualevik.premium.feature.location.ui.fragment.SelectLocationFragment;

public final class SelectLocationFragmentMembersInjector {
  public static void injectLocation(SelectLocationFragment instance, LocationManager location) {
    instance.location = location;
  }
}
