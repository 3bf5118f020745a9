/*
 * Builds the MomentRepository for Dagger: get() pulls a MomentApi and a ConfigStore2 from their
 * providers and passes them to the static provideMomentRepository, which calls DataSourceModule
 * and refuses a null result. create() is a static shortcut for the constructor.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() asks DataSourceModule.provideMomentRepository for a new MomentRepository;
 * the user component's DoubleCheck keeps one.
 */
public final class ReplyRepositoryFactory implements Factory<MomentRepository> {
  private final DataSourceModule module;

  private final Provider<MomentApi> momentApiProvider;

  private final Provider<ConfigStore2> translateInterceptorProvider;

  public ReplyRepositoryFactory(DataSourceModule module, Provider<MomentApi> momentApiProvider, Provider<ConfigStore2> translateInterceptorProvider) {
    this.module = module;
    this.momentApiProvider = momentApiProvider;
    this.translateInterceptorProvider = translateInterceptorProvider;
  }

  @Override
  public MomentRepository get() {
    // Both providers are asked on every call, so their own scoping decides whether the api and
    // store are shared.
    return provideMomentRepository(module, momentApiProvider.get(), translateInterceptorProvider.get());
  }

  public static ReplyRepositoryFactory create(DataSourceModule module, Provider<MomentApi> momentApiProvider, Provider<ConfigStore2> translateInterceptorProvider) {
    return new ReplyRepositoryFactory(module, momentApiProvider, translateInterceptorProvider);
  }

  public static MomentRepository provideMomentRepository(DataSourceModule module, MomentApi momentApi, ConfigStore2 translateInterceptor) {
    // A null from the module makes checkNotNull throw a NullPointerException with this message
    // instead of passing null on.
    return Preconditions.checkNotNull(module.provideMomentRepository(momentApi, translateInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
