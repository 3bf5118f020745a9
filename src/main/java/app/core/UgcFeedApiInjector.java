/*
 * Writes the given UgcFeedApi straight into the ugcFeedApi field of a UGCFeedVideosFragment.
 */
package app.core;

import com.qualevik.premium.feature.ugc.ui.fragment.feed.UGCFeedVideosFragment;

public final class UgcFeedApiInjector {
  public static void inject(UGCFeedVideosFragment instance, UgcFeedApi ugcFeedApi) {
    instance.ugcFeedApi = ugcFeedApi;
  }
}
