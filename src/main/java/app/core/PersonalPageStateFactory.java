package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() asks DataSourceModule.provideUserRepository for a new PersonalPageState;
 * the user component's DoubleCheck keeps one.
 */
public final class PersonalPageStateFactory implements Factory<PersonalPageState> {
  private final DataSourceModule module;

  private final Provider<Validator> apiServiceProvider;

  public PersonalPageStateFactory(DataSourceModule module, Provider<Validator> apiServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public PersonalPageState get() {
    return provideUserRepository(module, apiServiceProvider.get());
  }

  public static PersonalPageStateFactory create(DataSourceModule module, Provider<Validator> apiServiceProvider) {
    return new PersonalPageStateFactory(module, apiServiceProvider);
  }

  public static PersonalPageState provideUserRepository(DataSourceModule module, Validator apiService) {
    return Preconditions.checkNotNull(module.provideUserRepository(apiService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
