package app.core;

import com.qualevik.premium.feature.me.activity.FillUserInfoActivity;

public final class FillUserInfoActivityInjector {
  /**
   * The Analytics2 instance is stored in the imageLoader field as given.
   */
  public static void injectImageLoader(FillUserInfoActivity target,
      Analytics2 imageLoader) {
    target.imageLoader = imageLoader;
  }
}
