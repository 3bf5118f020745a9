/*
 * Dagger factory for the ExoPlayer ExtractorsFactory. get() takes a FlagStore from its provider
 * and passes it, with the module, to the static provideExtractorsFactory, which calls
 * MediaModule.provideExtractorsFactory and fails on a null result.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;

public final class ExtractorsFactoryFactory implements Factory<ExtractorsFactory> {
  private final MediaModule module;

  private final Provider<FlagStore> flagStoreProvider;

  public ExtractorsFactoryFactory(MediaModule module, Provider<FlagStore> flagStoreProvider) {
    this.module = module;
    this.flagStoreProvider = flagStoreProvider;
  }

  @Override
  public ExtractorsFactory get() {
    // The FlagStore is fetched again on every get(), and each call builds a new extractors factory
    // around it.
    return provideExtractorsFactory(module, flagStoreProvider.get());
  }

  public static ExtractorsFactoryFactory create(MediaModule module, Provider<FlagStore> flagStoreProvider) {
    return new ExtractorsFactoryFactory(module, flagStoreProvider);
  }

  /**
   * The module wraps the flag store in a ConfigurableExtractorsFactory with its flags set to 9.
   */
  public static ExtractorsFactory provideExtractorsFactory(MediaModule instance, FlagStore flagStore) {
    return Preconditions.checkNotNull(instance.provideExtractorsFactory(flagStore), "Cannot return null from a non-@Nullable @Provides method");
  }
}
