/*
 * Dagger factory for the upload task queue: get() forwards to the static proxy, which calls the
 * module and rejects a null result.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the UploadTaskQueue, built by UGCUploadModule.provideUploadTaskQueue; takes no
 * dependencies.
 */
public final class TaskSchedulerFactory implements Factory<UploadTaskQueue> {
  private final UGCUploadModule module;

  public TaskSchedulerFactory(UGCUploadModule module) {
    this.module = module;
  }

  @Override
  public UploadTaskQueue get() {
    // The module is called again on each call; nothing is cached here.
    return proxyTaskScheduler(module);
  }

  public static TaskSchedulerFactory create(UGCUploadModule module) {
    return new TaskSchedulerFactory(module);
  }

  public static UploadTaskQueue proxyTaskScheduler(UGCUploadModule instance) {
    // A null from the module becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideUploadTaskQueue(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
