/*
 * Four injectDependency overloads, selected by argument type, each set one field of a
 * ShareVideoFileWithLinkHandler: userManager, feedRepository, remoteConfig or flagStore. Each
 * writes only its own field and reads none of the others, so the calls can come in any order.
 */
package app.core;

import com.qualevik.premium.feature.share.ShareVideoFileWithLinkHandler;

public final class ShareVideoFileWithLinkHandlerInjector {

  public static void injectDependency(ShareVideoFileWithLinkHandler instance,
      UserManager dependency) {
    instance.userManager = dependency;
  }

  public static void injectDependency(ShareVideoFileWithLinkHandler instance,
      FeedRepository dependency) {
    instance.feedRepository = dependency;
  }

  public static void injectDependency(ShareVideoFileWithLinkHandler instance,
      RemoteConfigReader dependency) {
    instance.remoteConfig = dependency;
  }

  public static void injectDependency(ShareVideoFileWithLinkHandler instance,
      FlagStore dependency) {
    instance.flagStore = dependency;
  }
}
