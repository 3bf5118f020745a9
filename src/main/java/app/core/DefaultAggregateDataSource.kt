package app.core

import android.content.Context

/**
 * The aggregate page loader UserNetworkModule and RecommendDataFactory build: the recommendation
 * service and list source it loads from, with the page translators.
 */
class DefaultAggregateDataSource(
    val context: Context,
    val recommendationConfig: RecommendationConfig,
    val pageSource: MixedListPageSource,
    val translators: ConfigStore2
) : AggregateDataSource
