package app.core

/**
 * The activity's feed repository: the cards of [dataSource], shaped by the remote config.
 */
class FeedRepositoryImpl(
    private val dataSource: FeedDataSource,
    private val remoteConfig: RemoteConfigReader
) : FeedRepository
