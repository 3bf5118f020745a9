/*
 * Writes two CommentInputBarFragment fields directly: setPresenter stores the remote config
 * reader, and setListener stores the comment presenter.
 */
package app.core;

import com.qualevik.premium.feature.comment.ui.fragment.CommentInputBarFragment;

public final class CommentInputBarInjector {
  public static void setPresenter(CommentInputBarFragment fragment, RemoteConfigReader remoteConfig) {
    fragment.remoteConfig = remoteConfig;
  }

  public static void setListener(CommentInputBarFragment fragment,
      CommentPresenter commentPresenter) {
    fragment.commentPresenter = commentPresenter;
  }
}
