/*
 * Provides the FileUploadApi through RetrofitApiModule.provideFileUploadApi, passing an HttpClient
 * drawn from the provider.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() asks RetrofitApiModule.provideFileUploadApi for a new FileUploadApi;
 * the user component's DoubleCheck keeps one.
 */
public final class UploadApiFactory implements Factory<FileUploadApi> {
  private final RetrofitApiModule module;

  private final Provider<HttpClient> clientProvider;

  public UploadApiFactory(RetrofitApiModule module, Provider<HttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public FileUploadApi get() {
    // get() delegates to the static method, so a factory instance and a direct static call build
    // the API the same way.
    return provideFileUploadApi(module, clientProvider.get());
  }

  public static UploadApiFactory create(RetrofitApiModule module, Provider<HttpClient> clientProvider) {
    return new UploadApiFactory(module, clientProvider);
  }

  /**
   * Throws with this message if the module returns null, because the provided type is not marked
   * nullable.
   */
  public static FileUploadApi provideFileUploadApi(RetrofitApiModule module, HttpClient client) {
    return Preconditions.checkNotNull(module.provideFileUploadApi(client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
