/*
 * Writes a CardViewHolderFactory into navigator and a LocationManager into location on a
 * LocationSettingActivity, each by plain assignment with no checks.
 */
package app.core;

import com.qualevik.premium.feature.location.ui.activity.LocationSettingActivity;

public final class LocationSettingActivityMembersInjector {
  public static void injectNavigator(LocationSettingActivity instance,
      CardViewHolderFactory navigator) {
    instance.navigator = navigator;
  }

  public static void injectLocation(LocationSettingActivity instance, LocationManager location) {
    instance.location = location;
  }
}
