/*
 * Field injectors for CommentReportDialogFragment. Each overload sets one field, chosen by
 * argument type: the remote config reader or the comment presenter.
 */
package app.core;

import com.qualevik.premium.feature.comment.ui.dialog.CommentReportDialogFragment;

public final class CommentReportDialogFragmentInjector {
  public static void inject(CommentReportDialogFragment instance, RemoteConfigReader remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }

  public static void inject(CommentReportDialogFragment instance, CommentPresenter mCommentPresenter) {
    instance.mCommentPresenter = mCommentPresenter;
  }
}
