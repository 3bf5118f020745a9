package app.core;

/**
 * Sets RecommendLoader's mixed-list delegate directly; the value is not checked, null included.
 */
public final class RecommendLoaderInjector {
  public static void inject(RecommendLoader instance, CardViewHolderFactory mixedListDelegate) {
    instance.mMixedListDelegate = mixedListDelegate;
  }
}
