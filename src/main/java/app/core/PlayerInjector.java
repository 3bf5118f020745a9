/*
 * Writes injected members straight into view holder fields: an EventReporter2 into any
 * BaseCardViewHolder, and the detail loader and share presenter into a PlaybackViewHolder.
 */
package app.core;

import com.qualevik.premium.feature.detail.ui.viewholder.PlaybackViewHolder;

public final class PlayerInjector {
  public static void inject(BaseCardViewHolder instance, EventReporter2 eventReporter) {
    instance.eventReporter = eventReporter;
  }

  public static void inject(PlaybackViewHolder instance, VideoDetailLoader videoDetailLoader) {
    instance.videoDetailLoader = videoDetailLoader;
  }

  public static void inject(PlaybackViewHolder instance, SharePresenter sharePresenter) {
    instance.sharePresenter = sharePresenter;
  }
}
