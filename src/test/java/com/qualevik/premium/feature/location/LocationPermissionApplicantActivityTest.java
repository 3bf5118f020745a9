/*
 * Tests the location-permission activity along the path a fragment uses. requestFromFragment
 * starts it from a fragment in a plain FragmentActivity and captures the intent that was started
 * for a result, and start() builds the activity from that intent. When fine location is already
 * granted and GPS has a last known fix, the activity finishes during setup with RESULT_OK, hands
 * back the caller's "from" value, and stores the fix in the app's location state. Without the
 * permission it asks for it, and a refusal finishes with RESULT_CANCELED and a toast carrying the
 * caller's message.
 */
package com.qualevik.premium.feature.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.qualevik.premium.feature.location.ui.activity.LocationPermissionApplicantActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocationPermissionApplicantActivityTest {

  /** Asks through a fragment, as the same-city card does, and returns the request it started. */
  private ShadowActivity.IntentForResult requestFromFragment() {
    FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    Fragment fragment = new Fragment();
    // commitNow attaches the fragment at once, so it has a host that can start the activity for a
    // result.
    host.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
    LocationPermissionApplicantActivity.requestLocation(
        fragment, 1, "my_city", "Location is needed for your city", "video_city");
    // Takes the request the host activity started for a result, with its intent and request code.
    return shadowOf(host).getNextStartedActivityForResult();
  }

  private LocationPermissionApplicantActivity start(Intent intent) {
    return Robolectric.buildActivity(LocationPermissionApplicantActivity.class, intent)
        .setup().get();
  }

  @Test
  public void withThePermissionTheCallerGetsOkAndTheAppTheLastFix() {
    Context context = RuntimeEnvironment.getApplication();
    shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    LocationManager system = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    // GPS is enabled and holds a last known fix at latitude 1.5 and longitude 2.5, which is what
    // the app's location state must end up with.
    shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(1.5);
    fix.setLongitude(2.5);
    fix.setTime(1000);
    shadowOf(system).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

    ShadowActivity.IntentForResult request = requestFromFragment();
    // A request started from a fragment is sent through the host with extra bits above the low 16,
    // so only the low 16 bits must equal the caller's code, 1.
    assertEquals(1, request.requestCode & 0xffff);
    // Built from the captured intent, so the activity sees the same extras the fragment's call put
    // in.
    LocationPermissionApplicantActivity activity = start(request.intent);

    // With the permission already granted, the activity finishes during setup without asking.
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    assertEquals("my_city", shadowOf(activity).getResultIntent().getStringExtra("from"));
    // Fully qualified because the platform LocationManager is imported under the same simple name.
    Location coordinate = app.core.LocationManager.getLocationState().getCoordinate();
    assertEquals(1.5, coordinate.getLatitude(), 0);
    assertEquals(2.5, coordinate.getLongitude(), 0);
  }

  @Test
  public void aRefusalCancelsWithTheCallersMessage() {
    // No permission is granted in this test, so the activity must ask for fine location when it
    // starts.
    LocationPermissionApplicantActivity activity = start(requestFromFragment().intent);
    assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
        shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    // Before any answer arrives, no toast has been shown yet.
    assertNull(ShadowToast.getTextOfLatestToast());

    // Replays the platform's answer with request code 1, with both fine and coarse location
    // denied.
    activity.onRequestPermissionsResult(1,
        new String[] {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION},
        new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    assertEquals("Location is needed for your city", ShadowToast.getTextOfLatestToast());
  }
}
