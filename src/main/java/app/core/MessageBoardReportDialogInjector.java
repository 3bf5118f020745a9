/*
 * Two static setters write the given RemoteConfigReader and CommentDataSource2 into the dialog's
 * remoteConfig and post fields; each overwrites its own field, and neither depends on the other.
 */
package app.core;

import com.qualevik.premium.feature.me.dialog.MessageBoardReportDialogFragment;

public final class MessageBoardReportDialogInjector {
  public static void injectRemoteConfig(MessageBoardReportDialogFragment target,
      RemoteConfigReader remoteConfig) {
    target.remoteConfig = remoteConfig;
  }

  public static void injectPost(MessageBoardReportDialogFragment target,
      CommentDataSource2 post) {
    target.post = post;
  }
}
