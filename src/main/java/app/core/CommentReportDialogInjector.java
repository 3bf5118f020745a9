/*
 * setPresenter stores the remote config reader in a CommentReportDialogFragment, and setListener
 * stores the comment presenter in its mCommentPresenter field.
 */
package app.core;

import com.qualevik.premium.feature.comment.ui.dialog.CommentReportDialogFragment;

public final class CommentReportDialogInjector {
  public static void setPresenter(CommentReportDialogFragment fragment, RemoteConfigReader remoteConfig) {
    fragment.remoteConfig = remoteConfig;
  }

  public static void setListener(CommentReportDialogFragment fragment,
      CommentPresenter commentPresenter) {
    fragment.mCommentPresenter = commentPresenter;
  }
}
