package app.core;

import com.qualevik.premium.feature.like.ui.LikedVideosFragment;

/**
 * Sets imageLoader on a LikedVideosFragment from the given UserManager.
 */
public final class LikedVideosFragmentMembersInjector {
  public static void injectImageLoader(LikedVideosFragment instance, UserManager imageLoader) {
    instance.imageLoader = imageLoader;
  }
}
