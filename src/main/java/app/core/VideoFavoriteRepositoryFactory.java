package app.core;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() builds a new VideoFavoriteRepository; the user component's DoubleCheck keeps one.
 */
public final class VideoFavoriteRepositoryFactory implements Factory<VideoDetailLoader> {
  private final Provider<RecommendationConfig> apiServiceProvider;

  public VideoFavoriteRepositoryFactory(Provider<RecommendationConfig> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public VideoDetailLoader get() {
    return new VideoFavoriteRepository(apiServiceProvider.get());
  }

  public static VideoFavoriteRepositoryFactory create(Provider<RecommendationConfig> apiServiceProvider) {
    return new VideoFavoriteRepositoryFactory(apiServiceProvider);
  }
}
