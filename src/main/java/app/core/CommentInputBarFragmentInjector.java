package app.core;

import com.qualevik.premium.feature.comment.ui.fragment.CommentInputBarFragment;

public final class CommentInputBarFragmentInjector {
  public static void inject(CommentInputBarFragment instance, RemoteConfigReader remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }

  public static void inject(CommentInputBarFragment instance, CommentPresenter commentPresenter) {
    instance.commentPresenter = commentPresenter;
  }
}
