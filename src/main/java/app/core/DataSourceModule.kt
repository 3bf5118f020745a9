/*
 * Builds the user-scoped data layer for Dagger: Retrofit service interfaces over the injected
 * "user" HttpClient, and the repositories, stores and presenters that wrap those services, Room
 * DAOs and the Context captured by the constructor. Each Retrofit provider follows the same steps:
 * the client, a base URL, converter factories in order, and an RxJava call adapter bound to
 * MainThreadHandler.scheduler. Dependencies flow from the API providers through data sources to
 * presenters, and the feed repository gathers several of those data sources into one composite. A
 * few providers return a parameter under a second interface, so both bindings resolve to the same
 * scoped instance.
 */
package app.core

import android.content.Context
import com.qualevik.premium.core.data.AppDatabase
import com.alvatix.account.dagger.UserScope
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Named
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.wire.WireConverterFactory

/**
 * 模块描述类 |  DataSourceModule
 */
@Module
class DataSourceModule(private val context: Context) {

    /**
     * 注入对象描述方法簇 | 本地仓库 | LocalStore
     * @return LocalStore 描述方法簇返回{@link LocalStore} 依赖注入的对象
     */
    @UserScope
    @Provides
    fun provideLocalStore(db: AppDatabase): LocalStore = LocalStoreImpl(context, db)

    /**
     * 注入对象描述方法簇 | 主服务 | MainApi
     * provideMainApi with named "user" client, read timeout 15s
     * @return Validator 描述方法簇返回{@link Validator} 依赖注入的对象
     */
    @UserScope
    @Provides
    fun provideMainApi(@Named("user") client: HttpClient): Validator {
        // The local val shadows the parameter, so the builder below receives this derived client
        // with a 15-second read timeout; every other API provider passes the injected client
        // through unchanged.
        val client = client.newBuilder().readTimeout(15, TimeUnit.SECONDS).build()
        // Retrofit asks the converter factories in the order they were added: Wire answers only
        // for Wire message types, and Gson, which accepts any type, must stay last or it would
        // claim protobuf bodies too. createWithScheduler makes the returned Observables subscribe
        // on MainThreadHandler.scheduler by default, unless the caller sets subscribeOn itself.
        return Retrofit.Builder()
                .client(client)
                .baseUrl(Validator.apiUrl())
                .addConverterFactory(WireConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(MainThreadHandler.scheduler))
                .build().create(Validator::class.java)
    }

    /**
     * 注入对象描述方法簇 | 用户管理 | UserRepository
     * @return PersonalPageState 描述方法簇返回{@link PersonalPageState} 依赖注入的对象
     */
    @UserScope
    @Provides
    fun provideUserRepository(validator: Validator): PersonalPageState = PersonalPageStateImpl(validator)

    /**
     * 注入对象描述方法簇 | 评论Api
     * provideCommentApi with named "user" client
     * @return CommentApiService 返回{@link CommentApiService} 依赖注入的对象
     */
    @UserScope
    @Provides
    fun provideCommentApi(@Named("user") client: HttpClient): CommentApiService {
        // Passes the injected client directly as the call factory, with no timeout override,
        // unlike the main API above.
        return Retrofit.Builder().callFactory(client)
                .baseUrl(CommentApiService.baseUrl)
                .addConverterFactory(WireConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(MainThreadHandler.scheduler))
                .build()
                .create(CommentApiService::class.java)
    }

    /**
     * 注入对象描述方法簇 | 评论存储 | CommentRepository
     * @return CommentDataSource 返回{@link CommentDataSource} 依赖注入对象
     */
    @UserScope
    @Provides
    fun provideCommentRepository(commentApiService: CommentApiService, translateInterceptorProvider: ConfigStore2): CommentDataSource {
        // Pairs the comment service with the ConfigStore2 instance; the moment, topic, same-city
        // and message-board sources receive that same instance.
        return CommentRemoteDataSource(commentApiService, translateInterceptorProvider)
    }

    /**
     * 注入对象描述方法簇 | 评论页状态 | CommentStore
     * @return CommentPresenter 返回{@link CommentPresenter} 依赖注入对象
     */
    @UserScope
    @Provides
    fun provideCommentStore(dataSource: CommentDataSource, userManager: UserManager): CommentPresenter {
        // Because the data source is @UserScope, this presenter and any other consumer of
        // CommentDataSource share one instance within a user scope.
        return CommentActionPresenter(dataSource, userManager)
    }

    /**
     * 注入对象描述方法簇 | 动态Api
     * provideMomentApi with named "user" client
     * @return MomentApi 返回{@link MomentApi} 依赖注入的对象
     */
    @UserScope
    @Provides
    fun provideMomentApi(@Named("user") client: HttpClient): MomentApi = Retrofit.Builder()
            .callFactory(client)
            .baseUrl(MomentApi.urls.apiUrl())
            .addConverterFactory(WireConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(MainThreadHandler.scheduler))
            .build()
            .create(MomentApi::class.java)

    /**
     * 注入对象描述方法簇 | 动态仓库 | MomentRepository
     * @return MomentRepository 返回{@link MomentRepository} 依赖注入对象
     */
    @UserScope
    @Provides
    fun provideMomentRepository(momentApi: MomentApi, translateInterceptorProvider: ConfigStore2): MomentRepository {
        // Same wiring as the comment repository: the scoped moment service plus the shared
        // ConfigStore2.
        return MomentRepositoryImpl(momentApi, translateInterceptorProvider)
    }

    /**
     * 注入对象描述方法簇 | 视频主页用户信息服务
     * remoteApi with named "user" client
     * @return ThemeProvider
     */
    @UserScope
    @Provides
    fun provideRemoteApi(@Named("user") client: HttpClient): ThemeProvider {
        // Three converters are registered here. Because Retrofit stops at the first factory that
        // returns a converter, ProtoConverters only sees types Wire declined, and Gson handles
        // whatever both declined.
        return Retrofit.Builder()
                .callFactory(client)
                .baseUrl(ThemeProvider.urls.apiUrl())
                .addConverterFactory(WireConverterFactory.create())
                .addConverterFactory(ProtoConverters.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(MainThreadHandler.scheduler))
                .build().create(ThemeProvider::class.java)
    }

    /**
     * 注入对象描述方法簇 | 视频主页用户信息仓库
     * @return RemoteDataSource 描述方法簇返回{@link RemoteDataSource} 依赖注入对象
     */
    @UserScope
    @Provides
    fun provideRemoteDataSource(remoteApi: ThemeProvider): RemoteDataSource {
        // Receives the module's Context alongside the service built by provideRemoteApi.
        return RemoteDataSourceImpl(remoteApi, context)
    }

    /**
     * 注入对象描述方法簇 | 视频列表本地存储 | 缓存数据访问对象 | cacheDao
     * @return CacheDao 描述方法簇返回{@link CacheDao} 依赖注入对象
     */
    @UserScope
    @Provides
    fun provideCacheDao(appDatabase: AppDatabase): CacheDao = appDatabase.cacheDao()

    /**
     * 注入对象描述方法簇 | 视频列表本地存储 | 本地数据访问对象 | localDao
     * @return LocalDao 描述方法簇返回{@link LocalDao} 依赖注入的对象
     */
    @UserScope
    @Provides
    fun provideLocalDao(appDatabase: AppDatabase): LocalDao = appDatabase.localDao()

    /**
     * 注入对象描述方法簇 | 视频列表本地仓库 | FeedRepository
     * @return FeedRepository 描述方法簇返回{@link FeedRepository} 依赖注入对象
     */
    @UserScope
    @Provides
    fun provideLocalRepository(dao: LocalDao): FeedRepository {
        // Built from LocalDao only; CacheDao is exposed as its own binding for other consumers.
        return LocalFeedRepository(dao)
    }


    /**
     * 注入对象描述方法簇 | 视频列表仓库 | 聚合各数据源并由列表缓存兜底
     * @return BaseApi 描述方法簇返回{@link BaseApi} 依赖注入的对象
     */
    @UserScope
    @Provides
    fun provideFeedRepository(
            feedService: FeedService,
            listCache: ListPageCache,
            aggregateDataSource: AggregateDataSource,
            topicDataSource: TopicApiService,
            rcmdDataSource: MixedListPageSource,
            remoteMusicDataSourceImpl: MusicDataSource,
            sameCityDataSource: SameCityDataSource
                           ): BaseApi {
        // The inner composite gathers eight sources in this argument order. The first two are
        // fetched from the preloader singletons through getInstance() each time this runs rather
        // than being injected. The topic, recommend, music and same-city sources are the instances
        // from this module's own providers, and FeedService is wrapped in
        // CacheHeaderFeedRepository. The composite is then paired with a CacheListSource over the
        // injected ListPageCache.
        return CacheFirstListSource(
                CompositeListSource(
                        AggregatePagePreloader.getInstance().feedCacheSource,
                        AggregateTabPreloader.getInstance().tabSource(),
                        aggregateDataSource,
                        topicDataSource,
                        rcmdDataSource,
                        remoteMusicDataSourceImpl,
                        sameCityDataSource,
                        CacheHeaderFeedRepository(feedService)
                                         ),
                CacheListSource(listCache))

    }

    /**
     * 注入对象描述方法簇 | 话题Api
     * provideTopicApi with named "user" client
     * @return TopicApi 返回{@link TopicApi} 依赖注入的对象
     */
    @UserScope
    @Provides
    fun provideTopicApi(@Named("user") client: HttpClient): TopicApi {
        // Wire converts the protobuf bodies; Gson takes the rest (the topic's details, a Gson model).
        return Retrofit.Builder()
                .callFactory(client)
                .baseUrl(TopicApi.getOnlineApiUrl())
                .addConverterFactory(WireConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(MainThreadHandler.scheduler))
                .build().create(TopicApi::class.java)
    }

    /**
     * 注入对象描述方法簇 | 话题仓库 | TopicRepository
     * @return TopicApiService 描述方法簇返回{@link TopicApiService} 依赖注入对象
     */
    @UserScope
    @Provides
    fun provideTopicDataSource(topicApi: TopicApi, translateInterceptorProvider: ConfigStore2): TopicApiService {
        // This instance is also the topicDataSource handed to the feed composite.
        return TopicApiServiceImpl(context, topicApi, translateInterceptorProvider)
    }

    /**
     * 注入对象描述方法簇 | 关注列表Api
     * provideRecommendApi with named "user" client
     * @return RecommendApi 返回{@link RecommendedUserApi} 依赖注入的对象
     */
    @UserScope
    @Provides
    fun provideRecommendApi(@Named("user") client: HttpClient): RecommendedUserApi {
        // Only the Wire converter is registered, so every request and response type in
        // RecommendedUserApi must be a Wire message; Retrofit raises an error for a method whose
        // types no converter accepts.
        return Retrofit.Builder().callFactory(client)
                .baseUrl(VideoRules.apiUrl())
                .addConverterFactory(WireConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(MainThreadHandler.scheduler))
                .build()
                .create(RecommendedUserApi::class.java)
    }

    /**
     * 注入对象描述方法簇 | 关注列表仓库 | RecommendRepository
     * @return MixedListPageSource 描述方法簇返回{@link MixedListPageSource} 依赖注入对象
     */
    @UserScope
    @Provides
    fun provideRecommendDataSource(recommendedUserApi: RecommendedUserApi): MixedListPageSource {
        // This instance becomes rcmdDataSource in the feed composite.
        return MixedListPageSourceImpl(context, recommendedUserApi)
    }


    /**
     * 注入对象描述方法簇 | 播放历史仓库 | PlaybackHistoryStore
     * @return PlaybackHistoryStore 描述方法簇返回{@link PlaybackHistoryStore} 依赖注入对象
     */
    @UserScope
    @Provides
    fun providePlaybackHistoryRepository(userManager: UserManager,
                                         playbackHistoryDao: PlaybackHistoryDao): PlaybackHistoryStore {
        // The playback history store built here is injected into the follow-guide manager and is
        // also re-exposed as VideoInfoCallback.
        return PlaybackHistoryRepository(userManager, playbackHistoryDao)
    }

    /**
     * 注入对象描述方法簇 | 播放历史仓库 | VideoInfoCallback
     * @return VideoInfoCallback 描述方法簇返回{@link VideoInfoCallback} 依赖注入对象
     */
    @UserScope
    @Provides
    fun providePlaybackHistory(repository: PlaybackHistoryStore): VideoInfoCallback = repository

    /**
     * 注入对象描述方法簇 | 关注记录存储
     * @return FollowRecordStore 描述方法簇返回{@link FollowRecordStore} 依赖注入对象
     */
    @UserScope
    @Provides
    fun provideFollowRecordRepository(followRecordDao: FollowRecordDao, userManager: UserManager): FollowRecordStore {
        // The constructor takes the user manager first, the reverse of this provider's parameter
        // order.
        return FollowRecordRepository(userManager, followRecordDao)
    }


    /**
     * 注入对象描述方法簇 | 关注记录存储
     * @return AccountStateListener 描述方法簇返回{@link AccountStateListener} 依赖注入对象
     */
    @UserScope
    @Provides
    fun provideFollowRecord(repository: FollowRecordStore): AccountStateListener = repository

    /**
     * 注入对象描述方法簇 | 关注引导逻辑处理者
     * @return VideoDetailLoader2 描述方法簇返回{@link VideoDetailLoader2} 依赖注入对象
     */
    @UserScope
    @Provides
    fun provideFollowGuideRepository(playbackHistoryRepository: PlaybackHistoryStore,
                                     followRecordRepository: FollowRecordStore,
                                     configStore: ConfigStore,
                                     flagStore: FlagStore,
                                     remoteConfig: RemoteConfigReader,
                                     userManager: UserManager,
                                     accountBinder: AccountBinder,
                                     followGuideRecordDao: FollowGuideRecordDao): VideoDetailLoader2 {
        // The constructor order differs from the parameter order: the DAO goes third, before the
        // config and flag stores. Keep this order when editing either side.
        return PlaybackFollowGuideManager(playbackHistoryRepository, followRecordRepository,
                followGuideRecordDao, configStore, flagStore, remoteConfig, userManager, accountBinder)
    }


    /**
     * 卡点配乐Api | MusicApi
     * provideMusicApi with named "user" client
     * @return MusicApi | 卡点配乐Api接口对象
     */
    @UserScope
    @Provides
    fun provideMusicApi(@Named("user") client: HttpClient): MusicApi {
        // Shares the VideoRules.apiUrl() base with the recommend, same-city and task APIs, but
        // each provider builds its own Retrofit instance.
        return Retrofit.Builder()
                .callFactory(client)
                .baseUrl(VideoRules.apiUrl())
                .addConverterFactory(WireConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(MainThreadHandler.scheduler))
                .build().create(MusicApi::class.java)
    }

    /**
     * 卡点配乐列表 | MusicDataSource
     * @return MusicDataSource | 卡点配乐列表对象
     */
    @UserScope
    @Provides
    fun provideMusicDataSource(musicApi: MusicApi): MusicDataSource {
        // The music data source built here feeds the feed composite.
        return MusicDataSourceImpl(context, musicApi)
    }

    /**
     * Local half of the same-city data source, built over the same-city DAO.
     */
    @UserScope
    @Provides
    fun provideSameCityLocalSource(dao: SameCityDao): SameCityStore {
        return SameCityStoreImpl(dao)
    }

    /**
     * Remote half of the same-city data source. Only the API, the user manager and ConfigStore2
     * reach the constructor.
     */
    @UserScope
    @Provides
    fun provideSameCityRemoteSource(sameCityApi: SameCityApi,
                                recommendationConfig: RecommendationConfig, userManager: UserManager,
                                translateInterceptorProvider: ConfigStore2): SameCityFeedSource {
        return SameCityFeedSourceImpl(sameCityApi, userManager, translateInterceptorProvider)

    }

    /**
     * Joins the local store and the remote source; the result is the sameCityDataSource used by
     * the feed composite.
     */
    @UserScope
    @Provides
    fun provideSameCityDataSource(localDataSource: SameCityStore,
                                  remoteDataSource: SameCityFeedSource): SameCityDataSource {
        return SameCityDataSourceImpl(localDataSource, remoteDataSource)
    }

    /**
     * Returns the same scoped SameCityDataSource object under the SameCitySource type, so both
     * bindings share state.
     */
    @UserScope
    @Provides
    fun provideSameCityRepository(dataSource: SameCityDataSource): SameCitySource {
        return dataSource
    }

    /**
     * 注入同城Api对象
     * @return SameCityApi
     */
    @UserScope
    @Provides
    fun provideSameCityApi(@Named("user") client: HttpClient): SameCityApi {
        // Wire converter first, then Gson, on the shared VideoRules base URL.
        return Retrofit.Builder()
                .callFactory(client)
                .baseUrl(VideoRules.apiUrl())
                .addConverterFactory(WireConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(MainThreadHandler.scheduler))
                .build().create(SameCityApi::class.java)
    }

    /**
     * 注入 TaskApi 接口
     * @return TaskApi
     */
    @UserScope
    @Provides
    fun provideTaskApi(@Named("user") client: HttpClient): TaskApi {
        // Same builder shape as the same-city API, over the same base URL.
        return Retrofit.Builder()
                .callFactory(client)
                .baseUrl(VideoRules.apiUrl())
                .addConverterFactory(WireConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(MainThreadHandler.scheduler))
                .build().create(TaskApi::class.java)
    }

    @UserScope
    @Provides
    fun provideTaskRepository(taskApi: TaskApi): MediaSource {
        // Wraps the task service, together with the Context, in a MediaSourceImpl that is exposed
        // as MediaSource.
        return MediaSourceImpl(context, taskApi)
    }

    /**
     * 注入对象描述方法簇 | 留言板Api
     * provideMessageBoardApi with named "user" client
     * @return MessageBoardApi 返回{@link MessageBoardApi} 依赖注入的对象
     */
    @UserScope
    @Provides
    fun provideMessageBoardApi(@Named("user") client: HttpClient): MessageBoardApi {
        // Base URL comes from MessageBoardApi.urls, not from VideoRules.
        return Retrofit.Builder().callFactory(client)
                .baseUrl(MessageBoardApi.urls.apiUrl())
                .addConverterFactory(WireConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(MainThreadHandler.scheduler))
                .build()
                .create(MessageBoardApi::class.java)
    }

    @UserScope
    @Provides
    fun provideMessageBoardRepository(messageBoardApi: MessageBoardApi, translateInterceptorProvider: ConfigStore2): CommentDataSource2 {
        // The message-board counterpart of the comment data source, exposed as CommentDataSource2
        // so it does not clash with the CommentDataSource binding.
        return MessageBoardCommentDataSource(messageBoardApi, translateInterceptorProvider)
    }

    /**
     * 注入对象描述方法簇 | 留言板状态 | MessageBoardStore
     * @return PostCommentHandler 返回{@link PostCommentHandler} 依赖注入对象
     */
    @UserScope
    @Provides
    fun provideMessageBoardStore(dataSource: CommentDataSource2, userManager: UserManager, configStore: ConfigStore): PostCommentHandler {
        // Same shape as the comment store, but built on CommentDataSource2 and also given the
        // config store.
        return CommentPoster(dataSource, userManager, configStore)
    }


    /**
     * Gives emoji records a repository backed by the injected EmojiDao.
     */
    @UserScope
    @Provides
    fun provideEmojiRepository(emojiDao: EmojiDao): EmojiRecordRepository {
        return EmojiRecordRepositoryImpl(emojiDao)
    }

    /**
     * Registers Gson as the only converter, against the fixed ExploreApi.BASE_URL, so no protobuf
     * bodies can be decoded here.
     */
    @UserScope
    @Provides
    fun provideCreatorApi(@Named("user") client: HttpClient): ExploreApi {
        return Retrofit.Builder()
                .callFactory(client)
                .baseUrl(ExploreApi.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(MainThreadHandler.scheduler))
                .build().create(ExploreApi::class.java)

    }

    @UserScope
    @Provides
    fun provideCreatorRepository(exploreApi: ExploreApi): ExploreRepository {
        // Wraps the explore service in the repository implementation.
        return ExploreRepositoryImpl(exploreApi)

    }

}
