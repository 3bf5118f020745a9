/*
 * setPlayerController stores a CommentBubbleSource as the view holder's callback, and setConfig
 * stores the comment presenter. Both are plain field writes with no checks.
 */
package app.core;

import com.qualevik.premium.feature.detail.ui.viewholder.ImmersivePlaybackViewHolder;

public final class ImmersivePlaybackViewHolderInjector {
  public static void setPlayerController(ImmersivePlaybackViewHolder viewholder, CommentBubbleSource callback) {
    viewholder.callback = callback;
  }

  public static void setConfig(ImmersivePlaybackViewHolder viewholder, CommentPresenter presenter) {
    viewholder.presenter = presenter;
  }
}
