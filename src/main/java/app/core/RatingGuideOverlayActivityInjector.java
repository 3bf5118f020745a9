package app.core;

import com.qualevik.premium.feature.rating.ui.RatingGuideOverlayActivity;

/**
 * Assigns the rating overlay's tracker field directly; a later call replaces it.
 */
public final class RatingGuideOverlayActivityInjector {
  public static void inject(RatingGuideOverlayActivity activity, EventReporter2 analyticsTracker) {
    activity.analyticsTracker = analyticsTracker;
  }
}
