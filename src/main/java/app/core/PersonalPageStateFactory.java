/*
 * Dagger factory for PersonalPageState. The instance holds the module and a Validator provider and
 * resolves the provider on each get(). The static provideUserRepository lets a caller that already
 * holds a Validator skip the provider.
 */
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

  private final Provider<Validator> validatorProvider;

  public PersonalPageStateFactory(DataSourceModule module, Provider<Validator> validatorProvider) {
    this.module = module;
    this.validatorProvider = validatorProvider;
  }

  @Override
  public PersonalPageState get() {
    // The Validator is fetched from its provider on every call, before the module is asked.
    return provideUserRepository(module, validatorProvider.get());
  }

  public static PersonalPageStateFactory create(DataSourceModule module, Provider<Validator> validatorProvider) {
    return new PersonalPageStateFactory(module, validatorProvider);
  }

  public static PersonalPageState provideUserRepository(DataSourceModule module, Validator validator) {
    // A null from the module throws a NullPointerException with this message, so get() never hands
    // out null.
    return Preconditions.checkNotNull(module.provideUserRepository(validator), "Cannot return null from a non-@Nullable @Provides method");
  }
}
