/*
 * Sets the report dialog's remote config reader and its comment data source, which is stored in
 * the field named post; each overload writes one field.
 */
package app.core;

import com.qualevik.premium.feature.me.dialog.MessageBoardReportDialogFragment;

public final class MessageBoardReportDialogFragmentInjector {
  public static void inject(MessageBoardReportDialogFragment instance, RemoteConfigReader remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }

  public static void inject(MessageBoardReportDialogFragment instance, CommentDataSource2 post) {
    instance.post = post;
  }
}
