/*
 * Assigns the given AggregateDataSource straight to a HashTagFragment's presenter field, with no
 * null check.
 */
package app.core;

import com.qualevik.premium.feature.hashtag.ui.HashTagFragment;

public final class HashTagFragmentMembersInjector {
  public static void injectPresenter(HashTagFragment instance,
      AggregateDataSource presenter) {
    instance.presenter = presenter;
  }
}
