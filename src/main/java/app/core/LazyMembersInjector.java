/*
 * Hands the lazy ConfigStore provider to NotificationStats through its setter.
 */
package app.core;

import dagger.Lazy;

public final class LazyMembersInjector {
  public static void injectField(NotificationStats instance, Lazy<ConfigStore> mLocalStore) {
    instance.setConfigStore(mLocalStore);
  }
}
