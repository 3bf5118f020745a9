package app.core;

import com.google.android.exoplayer2.upstream.cache.Cache;
import com.qualevik.feedback.activity.BaseFeedbackActivity;
import com.qualevik.feedback.fragment.ArticleFragment;
import com.qualevik.feedback.fragment.ConfigListFragment;
import com.qualevik.feedback.fragment.FeedbackFragment;
import com.qualevik.feedback.fragment.FeedbackHomeFragment;
import com.qualevik.feedback.fragment.HelpCenterFragment;
import com.qualevik.feedback.fragment.SearchArticleFragment;
import com.qualevik.premium.core.data.AppDatabase;
import com.qualevik.premium.core.mixed_list.core.platform.fragment.AbstractMultiTabFragment;
import com.qualevik.premium.core.mixed_list.ui.dialog.VideoReportDialogFragment;
import com.qualevik.premium.core.mixed_list.ui.viewholder.LargeCoverVideoViewHolder;
import com.qualevik.premium.core.mixed_list.ui.viewholder.MenuCardViewHolder;
import com.qualevik.premium.core.mixed_list.ui.viewholder.PlayableViewHolder;
import com.qualevik.premium.core.mixed_list.ui.viewholder.VideoCardViewHolder;
import com.qualevik.premium.feature.search.ui.activity.HotSearchActivity;
import com.qualevik.premium.feature.search.ui.fragment.HotSearchFragment;
import com.qualevik.premium.feature.search.ui.view.SearchSuggestionTextView;
import com.qualevik.premium.feature.share.ui.dialog.ShareAppGuideDialogFragment;
import com.qualevik.premium.log.utm_source.IUTMChannel;
import com.alvatix.premium.activity.DragonActivity;
import com.alvatix.premium.fragment.DiscoveryFragment;
import com.alvatix.premium.fragment.PlayableListFragment;
import com.alvatix.premium.fragment.StaggeredDiscoveryFragment;
import com.alvatix.premium.playback.feed.FeedPlaybackControllerImpl;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Holds the app-wide provider fields that the nested components read. Injection methods read these
 * fields each time they run, so whatever a field holds at that moment is what gets injected.
 */
public final class AppComponent2 implements AppComponent {
  private Provider<PlayerController> playerControllerProvider;

  private Provider<ThumbnailLoader> thumbnailLoaderProvider;

  private Provider<ConfigStore> configStoreProvider;

  private Provider<AppDatabase> appDatabaseProvider;

  private Provider<AccountManager> accountManagerProvider;

  private Provider<EventReporter2> eventReporterProvider;

  private Provider<FlagStore> flagStoreProvider;

  private Provider<RemoteConfigReader> remoteConfigReaderProvider;

  private Provider<AdController> adControllerProvider;

  private Provider<UserManager> userManagerProvider;

  private Provider<IUTMChannel> utmChannelProvider;

  private Provider<FeedbackPresenter> feedbackPresenterProvider;

  private Provider<HttpClient> httpClientProvider;

  private Provider<DownloadStore> downloadStoreProvider;

  private Provider<ConfigListApi> configListApiProvider;

  private Provider<AdConfigStore> adConfigStoreProvider;

  private Provider<AdRepository> adRepositoryProvider;

  private Provider<Cache> cacheProvider;

  private Provider<SyncListHelper> syncListHelperProvider;

  private Provider<SessionStore> sessionStoreProvider;

  private Provider<SearchHistoryManager> searchHistoryManagerProvider;

  private Provider<HotSearchRepository> hotSearchRepositoryProvider;

  private Provider<Uploader> uploaderProvider;

  private Provider<HotQueryApi> hotQueryApiProvider;

  private Provider<MediaPlayerFactory> mediaPlayerFactoryProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  private Provider<PreloadController> preloadControllerProvider;

  /**
   * Inner (non-static) class, so its injectors can read both its own provider fields and those of
   * the enclosing AppComponent2 instance. A FeatureComponent cannot exist without an enclosing
   * AppComponent2.
   */
  final class FeatureComponent implements UserComponent {

      private Provider<PersonalPageState> personalPageStateProvider;

      private Provider<AggregateDataSource> aggregateDataSourceProvider;

      private Provider<ListDataStore> listDataStoreProvider;

      private Provider<SearchAdapterFactory> searchAdapterFactoryProvider;

      private Provider<ListRepository> listRepositoryProvider;

      private Provider<HttpClient> eventBusProvider;

      private Provider<RecommendedUserApi> recommendedUserApiProvider;

      private Provider<ExposureReporter2> exposureReporterProvider;

      private Provider<ListPageCache> listPageCacheProvider;

      private Provider<SearchResultApi> searchResultApiProvider;

      private Provider<ShareHelper> shareHelperProvider;

      private Provider<BaseApi> baseApiProvider;

      private Provider<ContentSource> contentSourceProvider;

      private Provider<CreatorApi> creatorApiProvider;

      private Provider<VideoDetailLoader> videoDetailLoaderProvider;

      private Provider<AdapterFactory.ExposureListener> builderProvider;

      private Provider<CardViewHolderFactory> cardViewHolderFactoryProvider;

      private Provider<FollowManager> followManagerProvider;

      private Provider<DialogHelper> dialogHelperProvider;

      private Provider<SubscriptionManager> subscriptionManagerProvider;

      private Provider<CardDataCallback> cardDataCallbackProvider;

      private Provider<AccountBinder> dialogProvider;

      private Provider<PlaylistManager> playlistManagerProvider;

      /**
       * Collects the ActivityModule for one ActivityInjector. Only a module passed through
       * withModule or setModule reaches build().
       */
      final class ActivityComponentBuilder implements ActivityComponent.Builder {
        private ActivityModule module;

        /**
         * Private, so builders are created only from code inside AppComponent2.
         */
        private ActivityComponentBuilder() {}

        @Override
        public ActivityComponent.Builder withModule(ActivityModule activityModule) {
          return setModule(activityModule);
        }

        @Override
        @Deprecated
        public ActivityComponent.Builder withLegacyModule(ActivityFragmentModule legacyModule) {
          return setLegacyModule(legacyModule);
        }

        /**
         * The legacy module is handed to Preconditions.checkNotNull but never stored, so calling this has no effect on
         * what build() produces.
         */
        @Deprecated
        public FeatureComponent.ActivityComponentBuilder setLegacyModule(ActivityFragmentModule legacyModule) {
          Preconditions.checkNotNull(legacyModule);
          return this;
        }

        public FeatureComponent.ActivityComponentBuilder setModule(ActivityModule activityModule) {
          // The module field takes whatever Preconditions.checkNotNull returns. A second call replaces the earlier
          // module.
          this.module = Preconditions.checkNotNull(activityModule);
          return this;
        }

        @Override
        public ActivityComponent build() {
          // module is null until setModule or withModule has run. It is passed with
          // ActivityModule.class to Preconditions.checkBuilderRequirement before the injector is created.
          Preconditions.checkBuilderRequirement(module, ActivityModule.class);
          // Each build() call creates a new ActivityInjector bound to the current module. Later
          // setModule calls do not change injectors already built.
          return new ActivityInjector(module);
        }
      }

      /**
       * Fills members of activities, fragments, view holders and views in place. Each inject
       * method mutates and returns the same instance it was given, so the return value is that
       * caller's own object.
       */
      final class ActivityInjector implements ActivityComponent {
        /**
         * Fixed for the injector's lifetime. SettingsFactory.provideSettings reads it in the
         * large-cover and playable view-holder injections.
         */
        private final ActivityModule module;

        /**
         * Layers calls in a fixed order. It makes five CommonMembersInjector calls, three
         * MenuCardViewHolderInjector calls, three VideoCardViewHolderInjector calls, then four
         * LargeCoverVideoViewHolderInjector calls, 15 in all. The same prefix opens
         * injectMenuCardViewHolder2 (8 calls) and injectVideoCardViewHolder2 (11 calls). A change
         * to one layer has to be repeated in every method that uses it.
         */
        private LargeCoverVideoViewHolder injectLargeCoverVideoViewHolder(
            LargeCoverVideoViewHolder instance) {
          CommonMembersInjector.injectDependency(instance, eventBusProvider.get());

          CommonMembersInjector.injectDependency(instance, eventReporterProvider.get());

          CommonMembersInjector.injectDependency(instance, exposureReporterProvider.get());

          CommonMembersInjector.injectDependency(instance, flagStoreProvider.get());

          CommonMembersInjector.injectDependency(instance, syncListHelperProvider.get());

          MenuCardViewHolderInjector.injectDependency(instance, userManagerProvider.get());

          MenuCardViewHolderInjector.injectDependency(instance, sessionStoreProvider.get());

          MenuCardViewHolderInjector.injectDependency(instance, personalPageStateProvider.get());

          VideoCardViewHolderInjector.injectDependency(instance, configStoreProvider.get());

          VideoCardViewHolderInjector.injectDependency(instance, remoteConfigReaderProvider.get());

          VideoCardViewHolderInjector.injectDependency(instance, contentSourceProvider.get());

          LargeCoverVideoViewHolderInjector.injectDependency(instance, videoDetailLoaderProvider.get());

          // Settings and the share bundle come from a direct call on every injection, not from a
          // provider field. Each view holder gets the result of its own call.
          LargeCoverVideoViewHolderInjector.injectDependency(instance, SettingsFactory.provideSettings(module));

          LargeCoverVideoViewHolderInjector.injectDependency(instance, createShareBundle());

          // eventReporterProvider is read a second time here, for the large-cover layer. The
          // common layer got its own read above.
          LargeCoverVideoViewHolderInjector.injectDependency(instance, eventReporterProvider.get());

          return instance;
        }

        /**
         * Makes the same 15 calls as injectLargeCoverVideoViewHolder, then three
         * PlayableViewHolderInjector calls, 18 in all. injectPlayableViewHolder2 repeats exactly
         * this list, so the two must stay in step.
         */
        private VideoItem injectVideoItem(VideoItem instance) {
          CommonMembersInjector.injectDependency(instance, eventBusProvider.get());

          CommonMembersInjector.injectDependency(instance, eventReporterProvider.get());

          CommonMembersInjector.injectDependency(instance, exposureReporterProvider.get());

          CommonMembersInjector.injectDependency(instance, flagStoreProvider.get());

          CommonMembersInjector.injectDependency(instance, syncListHelperProvider.get());

          MenuCardViewHolderInjector.injectDependency(instance, userManagerProvider.get());

          MenuCardViewHolderInjector.injectDependency(instance, sessionStoreProvider.get());

          MenuCardViewHolderInjector.injectDependency(instance, personalPageStateProvider.get());

          VideoCardViewHolderInjector.injectDependency(instance, configStoreProvider.get());

          VideoCardViewHolderInjector.injectDependency(instance, remoteConfigReaderProvider.get());

          VideoCardViewHolderInjector.injectDependency(instance, contentSourceProvider.get());

          LargeCoverVideoViewHolderInjector.injectDependency(instance, videoDetailLoaderProvider.get());

          LargeCoverVideoViewHolderInjector.injectDependency(instance, SettingsFactory.provideSettings(module));

          LargeCoverVideoViewHolderInjector.injectDependency(instance, createShareBundle());

          LargeCoverVideoViewHolderInjector.injectDependency(instance, eventReporterProvider.get());

          PlayableViewHolderInjector.injectDependency(instance, dialogProvider.get());

          PlayableViewHolderInjector.injectDependency(instance, aggregateDataSourceProvider.get());

          // flagStoreProvider is read again for the playable layer, separately from the common
          // layer's read.
          PlayableViewHolderInjector.injectDependency(instance, flagStoreProvider.get());

          return instance;
        }

        /**
         * Must match injectVideoItem call for call. Both run the full 18-step layered sequence.
         */
        private PlayableViewHolder injectPlayableViewHolder2(PlayableViewHolder instance) {
          CommonMembersInjector.injectDependency(instance, eventBusProvider.get());

          CommonMembersInjector.injectDependency(instance, eventReporterProvider.get());

          CommonMembersInjector.injectDependency(instance, exposureReporterProvider.get());

          CommonMembersInjector.injectDependency(instance, flagStoreProvider.get());

          CommonMembersInjector.injectDependency(instance, syncListHelperProvider.get());

          MenuCardViewHolderInjector.injectDependency(instance, userManagerProvider.get());

          MenuCardViewHolderInjector.injectDependency(instance, sessionStoreProvider.get());

          MenuCardViewHolderInjector.injectDependency(instance, personalPageStateProvider.get());

          VideoCardViewHolderInjector.injectDependency(instance, configStoreProvider.get());

          VideoCardViewHolderInjector.injectDependency(instance, remoteConfigReaderProvider.get());

          VideoCardViewHolderInjector.injectDependency(instance, contentSourceProvider.get());

          LargeCoverVideoViewHolderInjector.injectDependency(instance, videoDetailLoaderProvider.get());

          LargeCoverVideoViewHolderInjector.injectDependency(instance, SettingsFactory.provideSettings(module));

          LargeCoverVideoViewHolderInjector.injectDependency(instance, createShareBundle());

          LargeCoverVideoViewHolderInjector.injectDependency(instance, eventReporterProvider.get());

          PlayableViewHolderInjector.injectDependency(instance, dialogProvider.get());

          PlayableViewHolderInjector.injectDependency(instance, aggregateDataSourceProvider.get());

          PlayableViewHolderInjector.injectDependency(instance, flagStoreProvider.get());

          return instance;
        }

        private DragonActivity injectDragonActivity2(DragonActivity instance) {
          DragonActivity_MembersInjector.injectDependency(instance, configStoreProvider.get());

          DragonActivity_MembersInjector.injectDependency(instance, userManagerProvider.get());

          return instance;
        }

        /**
         * Stops after the VideoCardViewHolderInjector layer, at 11 calls. It has no large-cover or
         * playable steps.
         */
        private VideoCardViewHolder injectVideoCardViewHolder2(VideoCardViewHolder instance) {
          CommonMembersInjector.injectDependency(instance, eventBusProvider.get());

          CommonMembersInjector.injectDependency(instance, eventReporterProvider.get());

          CommonMembersInjector.injectDependency(instance, exposureReporterProvider.get());

          CommonMembersInjector.injectDependency(instance, flagStoreProvider.get());

          CommonMembersInjector.injectDependency(instance, syncListHelperProvider.get());

          MenuCardViewHolderInjector.injectDependency(instance, userManagerProvider.get());

          MenuCardViewHolderInjector.injectDependency(instance, sessionStoreProvider.get());

          MenuCardViewHolderInjector.injectDependency(instance, personalPageStateProvider.get());

          VideoCardViewHolderInjector.injectDependency(instance, configStoreProvider.get());

          VideoCardViewHolderInjector.injectDependency(instance, remoteConfigReaderProvider.get());

          VideoCardViewHolderInjector.injectDependency(instance, contentSourceProvider.get());

          return instance;
        }

        /**
         * List-fragment sequence: one MixedListInjector call and five
         * NetworkMixedListFragmentMembersInjector calls, then the type-specific steps.
         * StaggeredDiscoveryFragment, DiscoveryFragment and HotSearchFragment open with the same
         * six calls.
         */
        private PlayableListFragment injectPlayableListFragment2(PlayableListFragment instance) {
          MixedListInjector.injectDependency(instance, cardDataCallbackProvider.get());

          NetworkMixedListFragmentMembersInjector.injectDependency(instance, baseApiProvider.get());

          NetworkMixedListFragmentMembersInjector.injectDependency(instance, cardViewHolderFactoryProvider.get());

          NetworkMixedListFragmentMembersInjector.injectDependency(instance, accountManagerProvider.get());

          NetworkMixedListFragmentMembersInjector.injectDependency(instance, eventReporterProvider.get());

          NetworkMixedListFragmentMembersInjector.injectDependency(instance, syncListHelperProvider.get());

          PreloadFragmentInjector.injectDependency(instance, preloadControllerProvider.get());

          return instance;
        }

        private StaggeredDiscoveryFragment injectStaggeredDiscoveryFragment2(
            StaggeredDiscoveryFragment instance) {
          MixedListInjector.injectDependency(instance, cardDataCallbackProvider.get());

          NetworkMixedListFragmentMembersInjector.injectDependency(instance, baseApiProvider.get());

          NetworkMixedListFragmentMembersInjector.injectDependency(instance, cardViewHolderFactoryProvider.get());

          NetworkMixedListFragmentMembersInjector.injectDependency(instance, accountManagerProvider.get());

          NetworkMixedListFragmentMembersInjector.injectDependency(instance, eventReporterProvider.get());

          NetworkMixedListFragmentMembersInjector.injectDependency(instance, syncListHelperProvider.get());

          // Uses StaggeredPreloadInjector instead of PreloadFragmentInjector, with the same
          // preloadControllerProvider.
          StaggeredPreloadInjector.injectDependency(instance, preloadControllerProvider.get());

          return instance;
        }

        private MenuCardViewHolder injectMenuCardViewHolder2(MenuCardViewHolder instance) {
          CommonMembersInjector.injectDependency(instance, eventBusProvider.get());

          CommonMembersInjector.injectDependency(instance, eventReporterProvider.get());

          CommonMembersInjector.injectDependency(instance, exposureReporterProvider.get());

          CommonMembersInjector.injectDependency(instance, flagStoreProvider.get());

          CommonMembersInjector.injectDependency(instance, syncListHelperProvider.get());

          MenuCardViewHolderInjector.injectDependency(instance, userManagerProvider.get());

          MenuCardViewHolderInjector.injectDependency(instance, sessionStoreProvider.get());

          MenuCardViewHolderInjector.injectDependency(instance, personalPageStateProvider.get());

          return instance;
        }

        private FeedPlaybackControllerImpl injectFeedPlaybackController2(
            FeedPlaybackControllerImpl instance) {
          FeedPlaybackSetters.setPlaybackListener(instance, remoteConfigReaderProvider.get());

          FeedPlaybackSetters.setPlaybackCallback(instance, flagStoreProvider.get());

          FeedPlaybackSetters.setPlaybackHelper(instance, cardViewHolderFactoryProvider.get());

          return instance;
        }

        /**
         * Runs the same six opening calls and PreloadFragmentInjector step as
         * injectPlayableListFragment2, followed by three DiscoveryInjector calls.
         */
        private DiscoveryFragment injectDiscoveryFragment2(DiscoveryFragment instance) {
          MixedListInjector.injectDependency(instance, cardDataCallbackProvider.get());

          NetworkMixedListFragmentMembersInjector.injectDependency(instance, baseApiProvider.get());

          NetworkMixedListFragmentMembersInjector.injectDependency(instance, cardViewHolderFactoryProvider.get());

          NetworkMixedListFragmentMembersInjector.injectDependency(instance, accountManagerProvider.get());

          NetworkMixedListFragmentMembersInjector.injectDependency(instance, eventReporterProvider.get());

          NetworkMixedListFragmentMembersInjector.injectDependency(instance, syncListHelperProvider.get());

          PreloadFragmentInjector.injectDependency(instance, preloadControllerProvider.get());

          DiscoveryInjector.injectDependency(instance, configStoreProvider.get());

          DiscoveryInjector.injectDependency(instance, remoteConfigReaderProvider.get());

          DiscoveryInjector.injectDependency(instance, flagStoreProvider.get());

          return instance;
        }

        /**
         * AbstractMultiTabFragment is abstract, so the argument is always an instance of a
         * concrete subclass. Every call goes through MultiTabMembersInjector.
         */
        private AbstractMultiTabFragment injectMultiTabFragment2(AbstractMultiTabFragment instance) {
          MultiTabMembersInjector.injectDependency(instance, builderProvider.get());

          MultiTabMembersInjector.injectDependency(instance, baseApiProvider.get());

          MultiTabMembersInjector.injectDependency(instance, listPageCacheProvider.get());

          MultiTabMembersInjector.injectDependency(instance, eventReporterProvider.get());

          MultiTabMembersInjector.injectDependency(instance, configStoreProvider.get());

          return instance;
        }

        private BaseActivityDelegate injectActivityDelegate(BaseActivityDelegate instance) {
          ActivityDelegateInjector.injectLauncher(instance, cardViewHolderFactoryProvider.get());

          return instance;
        }

        private HelpCenterFragment injectHelpCenterFragment2(HelpCenterFragment instance) {
          HelpCenterFragmentInjector.injectPresenter(instance, feedbackPresenterProvider.get());

          return instance;
        }

        private HelpCenterTracker injectAnalyticsTarget(HelpCenterTracker instance) {
          HelpCenterTrackerInjector.injectDependency(instance, eventReporterProvider.get());

          return instance;
        }

        private SearchArticleHolder injectFeedbackTarget(SearchArticleHolder instance) {
          ContentFieldInjector.injectPresenter(instance, feedbackPresenterProvider.get());

          return instance;
        }

        private FeedbackHomeFragment injectFeedbackHomeFragment2(FeedbackHomeFragment instance) {
          FeedbackHomeInjector.injectDependency(instance, feedbackPresenterProvider.get());

          return instance;
        }

        private ArticleFragment injectArticleFragment2(ArticleFragment instance) {
          ArticleInjector.injectDependency(instance, feedbackPresenterProvider.get());

          ArticleInjector.injectDependency(instance, cardViewHolderFactoryProvider.get());

          return instance;
        }

        private SearchArticleFragment injectSearchArticleFragment2(SearchArticleFragment instance) {
          SearchArticleFragmentInjector.injectPresenter(instance, feedbackPresenterProvider.get());

          return instance;
        }

        private ConfigListFragment injectConfigListFragment2(ConfigListFragment instance) {
          ConfigListInjector.injectDependency(instance, configListApiProvider.get());

          return instance;
        }

        private BaseFeedbackActivity injectBaseFeedbackActivity2(BaseFeedbackActivity instance) {
          BaseFeedbackInjector.injectDependency(instance, remoteConfigReaderProvider.get());

          return instance;
        }

        /**
         * EventReporterInjector runs before the dialog's own injector, the same order as in
         * injectShareAppGuideDialogFragment2.
         */
        private VideoReportDialogFragment injectVideoReportDialogFragment2(
            VideoReportDialogFragment instance) {
          EventReporterInjector.injectDependency(instance, eventReporterProvider.get());

          VideoReportDialogMembersInjector.injectDependency(instance, remoteConfigReaderProvider.get());

          VideoReportDialogMembersInjector.injectDependency(instance, cardViewHolderFactoryProvider.get());

          return instance;
        }

        private FeedbackFragment injectFeedbackFragment2(FeedbackFragment instance) {
          FeedbackFragmentInjector.injectDependency(instance, configStoreProvider.get());

          FeedbackFragmentInjector.injectDependency(instance, feedbackPresenterProvider.get());

          return instance;
        }

        /**
         * Fills nine members, each through its own named UtmTarget_MembersInjector method and from
         * a different provider.
         */
        private UtmTarget injectUtmTarget(UtmTarget instance) {
          UtmTarget_MembersInjector.injectUtmChannel(instance, utmChannelProvider.get());

          UtmTarget_MembersInjector.injectBaseApi(instance, baseApiProvider.get());

          UtmTarget_MembersInjector.injectGlobalFlag(instance, flagStoreProvider.get());

          UtmTarget_MembersInjector.injectConfigSource(instance, remoteConfigReaderProvider.get());

          UtmTarget_MembersInjector.injectConfigStore(instance, configStoreProvider.get());

          UtmTarget_MembersInjector.injectUploader(instance, uploaderProvider.get());

          UtmTarget_MembersInjector.injectUserManager(instance, userManagerProvider.get());

          UtmTarget_MembersInjector.injectPlayerController(instance, playerControllerProvider.get());

          // Unlike every other line here, the provider field itself goes to DoubleCheck.lazy instead of the
          // result of get().
          UtmTarget_MembersInjector.injectAdController(instance, DoubleCheck.lazy(adControllerProvider));

          return instance;
        }

        /**
         * The BaseActivityInjector step runs before the four HotSearchActivityInjector steps.
         */
        private HotSearchActivity injectHotSearchActivity2(HotSearchActivity instance) {
          BaseActivityInjector.injectPresenter(instance, cardViewHolderFactoryProvider.get());

          HotSearchActivityInjector.injectDependency(instance, hotSearchRepositoryProvider.get());

          HotSearchActivityInjector.injectDependency(instance, remoteConfigReaderProvider.get());

          HotSearchActivityInjector.injectDependency(instance, searchHistoryManagerProvider.get());

          HotSearchActivityInjector.injectDependency(instance, configStoreProvider.get());

          return instance;
        }

        /**
         * Runs the same six opening calls as the other list fragments but has no preload step.
         * Four HotSearchFragmentInjector calls follow.
         */
        private HotSearchFragment injectHotSearchFragment2(HotSearchFragment instance) {
          MixedListInjector.injectDependency(instance, cardDataCallbackProvider.get());

          NetworkMixedListFragmentMembersInjector.injectDependency(instance, baseApiProvider.get());

          NetworkMixedListFragmentMembersInjector.injectDependency(instance, cardViewHolderFactoryProvider.get());

          NetworkMixedListFragmentMembersInjector.injectDependency(instance, accountManagerProvider.get());

          NetworkMixedListFragmentMembersInjector.injectDependency(instance, eventReporterProvider.get());

          NetworkMixedListFragmentMembersInjector.injectDependency(instance, syncListHelperProvider.get());

          HotSearchFragmentInjector.injectDependency(instance, searchHistoryManagerProvider.get());

          HotSearchFragmentInjector.injectDependency(instance, hotQueryApiProvider.get());

          HotSearchFragmentInjector.injectDependency(instance, searchAdapterFactoryProvider.get());

          HotSearchFragmentInjector.injectDependency(instance, configStoreProvider.get());

          return instance;
        }

        /**
         * Needs only searchHistoryManagerProvider, which is also shared with the suggestions
         * adapter, search block and history view holder.
         */
        private SearchSuggestionTextView injectSearchSuggestionTextView(
            SearchSuggestionTextView instance) {
          SearchSuggestionTextViewInjector.injectDependency(instance, searchHistoryManagerProvider.get());

          return instance;
        }

        private SuggestionsAdapter injectSuggestionsAdapter(SuggestionsAdapter instance) {
          SearchItemFieldInjector.injectDependency(instance, searchHistoryManagerProvider.get());

          return instance;
        }

        /**
         * Runs the five common calls shared with the view holders, then one SearchBlockInjector
         * call.
         */
        private SearchBlock injectSearchBlock(SearchBlock instance) {
          CommonMembersInjector.injectDependency(instance, eventBusProvider.get());

          CommonMembersInjector.injectDependency(instance, eventReporterProvider.get());

          CommonMembersInjector.injectDependency(instance, exposureReporterProvider.get());

          CommonMembersInjector.injectDependency(instance, flagStoreProvider.get());

          CommonMembersInjector.injectDependency(instance, syncListHelperProvider.get());

          SearchBlockInjector.injectDependency(instance, searchHistoryManagerProvider.get());

          return instance;
        }

        /**
         * Runs the same five common calls as injectSearchBlock, then one SearchSectionInjector
         * call.
         */
        private SearchHistoryViewHolder injectSearchHistoryViewHolder(
            SearchHistoryViewHolder instance) {
          CommonMembersInjector.injectDependency(instance, eventBusProvider.get());

          CommonMembersInjector.injectDependency(instance, eventReporterProvider.get());

          CommonMembersInjector.injectDependency(instance, exposureReporterProvider.get());

          CommonMembersInjector.injectDependency(instance, flagStoreProvider.get());

          CommonMembersInjector.injectDependency(instance, syncListHelperProvider.get());

          SearchSectionInjector.injectDependency(instance, searchHistoryManagerProvider.get());

          return instance;
        }

        private ShareAppGuideDialogFragment injectShareAppGuideDialogFragment2(
            ShareAppGuideDialogFragment instance) {
          EventReporterInjector.injectDependency(instance, eventReporterProvider.get());

          ShareAppGuideDialogFragmentInjector.injectDependency(instance, configStoreProvider.get());

          return instance;
        }
      }
  }
}
