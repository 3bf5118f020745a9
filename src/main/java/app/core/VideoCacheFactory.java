/*
 * Provides UploadQueueStatus from UGCUploadModule: get delegates to the static proxy, which calls
 * the module's provide method again on each get, with no caching in this class.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VideoCacheFactory implements Factory<UploadQueueStatus> {
  private final UGCUploadModule module;

  public VideoCacheFactory(UGCUploadModule module) {
    this.module = module;
  }

  @Override
  public UploadQueueStatus get() {
    return proxyProvideUploadQueueStatus(module);
  }

  public static VideoCacheFactory create(UGCUploadModule module) {
    return new VideoCacheFactory(module);
  }

  public static UploadQueueStatus proxyProvideUploadQueueStatus(UGCUploadModule instance) {
    // A null from the module fails here with this message rather than reaching the consumer.
    return Preconditions.checkNotNull(instance.provideUploadQueueStatus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
