/*
 * Assigns an AggregateDataSource to HashTagFragment's presenter field by direct field write.
 */
package app.core;

import com.qualevik.premium.feature.hashtag.ui.HashTagFragment;

public final class HashTagFragmentInjector {
  public static void inject(HashTagFragment instance, AggregateDataSource presenter) {
    instance.presenter = presenter;
  }
}
