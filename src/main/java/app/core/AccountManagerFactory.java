/*
 * Provides the AccountManager by calling ComponentModule.provideAccountManager on every get;
 * nothing is cached here, so each call reaches the module again.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AccountManagerFactory implements Factory<AccountManager> {
  private final ComponentModule module;

  public AccountManagerFactory(ComponentModule module) {
    this.module = module;
  }

  @Override
  public AccountManager get() {
    return proxyProvideAccountManager(module);
  }

  public static AccountManagerFactory create(ComponentModule module) {
    return new AccountManagerFactory(module);
  }

  public static AccountManager proxyProvideAccountManager(ComponentModule instance) {
    // A null from the module stops injection with a NullPointerException instead of handing null
    // to callers.
    return Preconditions.checkNotNull(instance.provideAccountManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
