package app.core;

/**
 * Sets RecommendLoader's mixed-list delegate directly; the value is not checked, null included.
 */
public final class RecommendLoaderInjector {
  public static void inject(RecommendLoader instance, CardViewHolderFactory mixedListDelegate) {
    instance.mMixedListDelegate = mixedListDelegate;
  }

  /** The source of the similar users the loader shows. */
  public static void inject(RecommendLoader instance, MixedListPageSource rcmdDataSource) {
    instance.mRcmdDataSource = rcmdDataSource;
  }
}
