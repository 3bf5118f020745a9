package app.core;

import com.qualevik.premium.feature.detail.ui.viewholder.ImmersivePlaybackViewHolder;

public final class FeedViewHolderInjector {
  public static void inject(ImmersivePlaybackViewHolder instance, CommentBubbleSource callback) {
    instance.callback = callback;
  }
}
