/*
 * Dagger factory that calls the CommentApiDataSource constructor directly, with no module method.
 * It passes the CommentApiService that its provider supplies on each get().
 */
package app.core;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() builds a new CommentApiDataSource; the user component's DoubleCheck keeps one.
 */
public final class CommentApiDataSourceFactory implements Factory<CommentApiDataSource> {
  private final Provider<CommentApiService> apiProvider;

  public CommentApiDataSourceFactory(Provider<CommentApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public CommentApiDataSource get() {
    // There is no null check, because a constructor cannot yield null.
    return new CommentApiDataSource(apiProvider.get());
  }

  public static CommentApiDataSourceFactory create(Provider<CommentApiService> apiProvider) {
    return new CommentApiDataSourceFactory(apiProvider);
  }
}
