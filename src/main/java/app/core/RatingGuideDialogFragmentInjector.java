package app.core;

import com.qualevik.premium.feature.rating.ui.RatingGuideDialogFragment;

/**
 * Assigns the rating dialog's configStore field directly; a later call replaces it.
 */
public final class RatingGuideDialogFragmentInjector {
  public static void inject(RatingGuideDialogFragment fragment, ConfigStore configStore) {
    fragment.configStore = configStore;
  }
}
