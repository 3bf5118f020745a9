/*
 * Provides the UGCApi through RetrofitApiModule.provideUgcApi, passing an HttpClient that the
 * provider yields when get() runs.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() asks RetrofitApiModule.provideUgcApi for a new UGCApi;
 * the user component's DoubleCheck keeps one.
 */
public final class UploadTaskSourceFactory implements Factory<UGCApi> {
  private final RetrofitApiModule module;

  private final Provider<HttpClient> clientProvider;

  public UploadTaskSourceFactory(RetrofitApiModule module, Provider<HttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public UGCApi get() {
    // get() delegates to the static method, so a factory instance and a direct static call build
    // the API the same way.
    return provideUgcApi(module, clientProvider.get());
  }

  public static UploadTaskSourceFactory create(RetrofitApiModule module, Provider<HttpClient> clientProvider) {
    return new UploadTaskSourceFactory(module, clientProvider);
  }

  /**
   * Throws with this message if the module returns null, because the provided type is not marked
   * nullable.
   */
  public static UGCApi provideUgcApi(RetrofitApiModule module, HttpClient client) {
    return Preconditions.checkNotNull(module.provideUgcApi(client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
