/*
 * Sets ShortcutBadgeReceiver's uploader field; nothing else on the receiver is touched.
 */
package app.core;

import com.qualevik.premium.feature.shortcutbadge.receiver.ShortcutBadgeReceiver;

public final class ShortcutBadgeInjector {
  public static void inject(ShortcutBadgeReceiver instance, Uploader uploader) {
    instance.uploader = uploader;
  }
}
