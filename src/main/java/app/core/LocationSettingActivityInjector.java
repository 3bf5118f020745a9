/*
 * Writes the navigator and the location holder into LocationSettingActivity's fields; the
 * argument's type picks the overload.
 */
package app.core;

import com.qualevik.premium.feature.location.ui.activity.LocationSettingActivity;

public final class LocationSettingActivityInjector {
  public static void inject(LocationSettingActivity instance, CardViewHolderFactory navigator) {
    instance.navigator = navigator;
  }

  public static void inject(LocationSettingActivity instance, LocationManager location) {
    instance.location = location;
  }
}
