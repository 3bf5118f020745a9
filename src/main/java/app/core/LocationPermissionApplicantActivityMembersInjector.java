/*
 * Stores the given LocationManager directly in the activity's location field; a null argument is
 * stored unchanged.
 */
package app.core;

import com.qualevik.premium.feature.location.ui.activity.LocationPermissionApplicantActivity;

public final class LocationPermissionApplicantActivityMembersInjector {
  public static void injectLocation(LocationPermissionApplicantActivity instance,
      LocationManager location) {
    instance.location = location;
  }
}
