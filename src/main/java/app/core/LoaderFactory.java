/*
 * Supplies the AggregateDataSource for injection. Each get() resolves the page source,
 * RecommendationConfig and ConfigStore2 providers, in that order, and passes them with the module
 * to the static provideLoader. The module delegates to its overridable createLoader, which in the
 * base class wraps them, with the module's Context, in a DefaultAggregateDataSource.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LoaderFactory implements Factory<AggregateDataSource> {
	private final UserNetworkModule module;

	private final Provider<MixedListPageSource> pageSourceProvider;

	private final Provider<RecommendationConfig> recommendationConfigProvider;

	private final Provider<ConfigStore2> configStore2Provider;

	public LoaderFactory(UserNetworkModule module,
						 Provider<MixedListPageSource> pageSourceProvider,
						 Provider<RecommendationConfig> recommendationConfigProvider,
						 Provider<ConfigStore2> configStore2Provider) {
		this.module = module;
		this.pageSourceProvider = pageSourceProvider;
		this.recommendationConfigProvider = recommendationConfigProvider;
		this.configStore2Provider = configStore2Provider;
	}

	@Override
	public AggregateDataSource get() {
		// All three providers are resolved before the module is called, so a failure in any one of
		// them means no loader is built.
		return provideLoader(module, pageSourceProvider.get(), recommendationConfigProvider.get(), configStore2Provider.get());
	}

	public static LoaderFactory create(UserNetworkModule module,
									   Provider<MixedListPageSource> pageSourceProvider,
									   Provider<RecommendationConfig> recommendationConfigProvider,
									   Provider<ConfigStore2> configStore2Provider) {
		return new LoaderFactory(module, pageSourceProvider, recommendationConfigProvider, configStore2Provider);
	}

	public static AggregateDataSource provideLoader(UserNetworkModule module,
													MixedListPageSource source,
													RecommendationConfig recommendationConfig,
													ConfigStore2 configStore2) {
		// The argument order here is source, recommendationConfig, configStore2. The base module passes
		// them to DefaultAggregateDataSource as recommendationConfig, source, configStore2, after the
		// context.
		return Preconditions.checkNotNull(module.provideLoader( source, recommendationConfig, configStore2), "Cannot return null from a non-@Nullable @Provides method");
	}
}
