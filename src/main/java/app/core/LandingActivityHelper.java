/*
 * Writes the given CardViewHolderFactory straight into the LandingActivity's field, with no
 * checks.
 */
package app.core;

import com.alvatix.premium.activity.LandingActivity;

public final class LandingActivityHelper {
    public static void setLandingFragment(LandingActivity activity, CardViewHolderFactory fragment) {
        activity.cardViewHolderFactory = fragment;
    }
}
