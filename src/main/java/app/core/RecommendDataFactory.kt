/*
 * Supplies the per-user parts that DragonHttpClientFactory asks its subclasses for. These parts
 * are a card view holder factory, the aggregate page loader, and an HTTP client builder that gets
 * one extra interceptor from InterceptorProvider.
 */
package app.core

import android.content.Context

class RecommendDataFactory(context: Context, userId: String) : DragonHttpClientFactory(context, userId) {
    override fun createCardViewHolderFactory(client: HttpClient, flagStore: FlagStore): CardViewHolderFactory {
        return PugcUriRouter(client, flagStore)
    }

    override fun createLoader(rcmdDataSource: MixedListPageSource,
                             protoBufApiService: RecommendationConfig, translatorInterceptorProvider: ConfigStore2): AggregateDataSource {
        // The arguments reach DefaultAggregateDataSource in a different order from how they
        // arrive: context first, then the recommendation config, then the page source, then the
        // config store.
        return DefaultAggregateDataSource(context,
                protoBufApiService, rcmdDataSource, translatorInterceptorProvider)
    }

    override fun configureClientBuilder(builder: HttpClient.Builder,
                                     userManager: UserManager, networkMonitor: AccountManager, remoteConfig: RemoteConfigReader): HttpClient.Builder {
        // The parent's configuration runs first, and this interceptor is added to the builder that
        // comes back, so it follows whatever the parent adds.
        return super.configureClientBuilder(builder, userManager, networkMonitor, remoteConfig)
                .addInterceptor(InterceptorProvider.create(context, remoteConfig))
    }
}
