package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() collects page source, online service and config store and asks the module for a new
 * loader. No instance is kept.
 */
public final class LoaderFactory implements Factory<AggregateDataSource> {
	private final UserNetworkModule module;

	private final Provider<MixedListPageSource> pageSourceProvider;

	private final Provider<RecommendationConfig> onlineServiceProvider;

	private final Provider<ConfigStore2> configStoreProvider;

	public LoaderFactory(UserNetworkModule module,
						 Provider<MixedListPageSource> pageSourceProvider,
						 Provider<RecommendationConfig> onlineServiceProvider,
						 Provider<ConfigStore2> configStoreProvider) {
		this.module = module;
		this.pageSourceProvider = pageSourceProvider;
		this.onlineServiceProvider = onlineServiceProvider;
		this.configStoreProvider = configStoreProvider;
	}

	@Override
	public AggregateDataSource get() {
		return provideLoader(module, pageSourceProvider.get(), onlineServiceProvider.get(), configStoreProvider.get());
	}

	public static LoaderFactory create(UserNetworkModule module,
									   Provider<MixedListPageSource> pageSourceProvider,
									   Provider<RecommendationConfig> onlineServiceProvider,
									   Provider<ConfigStore2> configStoreProvider) {
		return new LoaderFactory(module, pageSourceProvider, onlineServiceProvider, configStoreProvider);
	}

	public static AggregateDataSource provideLoader(UserNetworkModule module,
													MixedListPageSource source,
													RecommendationConfig onlineService,
													ConfigStore2 configStore) {
		// The argument order here is source, onlineService, configStore. The base module passes
		// them to DefaultAggregateDataSource as onlineService, source, configStore, after the
		// context.
		return Preconditions.checkNotNull(module.provideLoader( source, onlineService, configStore), "Cannot return null from a non-@Nullable @Provides method");
	}
}
