package app.core;

import com.qualevik.premium.feature.me.activity.FillUserInfoActivity;

public final class FillUserInfoActivityInjector {
  /**
   * The FlagStore instance is stored in the imageLoader field as given.
   */
  public static void injectImageLoader(FillUserInfoActivity target,
      FlagStore imageLoader) {
    target.imageLoader = imageLoader;
  }
}
