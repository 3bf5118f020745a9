/*
 * Fills the members of screens, list view holders, dialogs and search widgets with values read
 * from glt fields, handing each value to a static injector or setter made for the target type.
 * AppComponent2 holds the widest set of fields, and its inner FeatureComponent holds a second set.
 * Inside FeatureComponent, ActivityComponentBuilder must be given an ActivityModule through
 * setModule or withModule before build() creates an ActivityInjector. That injector's private
 * methods each fill one target type in a fixed order of injector calls and hand back the object
 * they received.
 */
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

/**
 * Top-level component whose fields are read directly by the inner classes below; because those
 * classes are non-static, each FeatureComponent and ActivityInjector always belongs to one
 * AppComponent2 instance and sees that instance's fields.
 */
public final class AppComponent2 implements AppComponent {
  /**
   * Each field below holds a glt typed by the value that the ActivityInjector methods read from it
   * with ˏ(). Reads happen at injection time, not when the component is built, so a field only
   * matters once an inject method that names it runs.
   */
  private glt<PlayerController> playerControllerProvider;

  private glt<ThumbnailLoader> thumbnailLoaderProvider;

  private glt<ConfigStore> configStoreProvider;

  private glt<AppDatabase> appDatabaseProvider;

  private glt<AccountManager> accountManagerProvider;

  private glt<EventReporter2> eventReporterProvider;

  private glt<FlagStore> flagStoreProvider;

  private glt<RemoteConfigReader> remoteConfigReaderProvider;

  private glt<AdController> adControllerProvider;

  private glt<UserManager> userManagerProvider;

  private glt<IUTMChannel> utmChannelProvider;

  private glt<FeedbackPresenter> feedbackPresenterProvider;

  private glt<HttpClient> httpClientProvider;

  private glt<DownloadStore> downloadStoreProvider;

  private glt<ConfigListApi> configListApiProvider;

  private glt<AdConfigStore> adConfigStoreProvider;

  private glt<AdRepository> adRepositoryProvider;

  private glt<Cache> cacheProvider;

  private glt<SyncListHelper> syncListHelperProvider;

  private glt<SessionStore> sessionStoreProvider;

  private glt<SearchHistoryManager> searchHistoryManagerProvider;

  private glt<HotSearchRepository> hotSearchRepositoryProvider;

  private glt<Uploader> uploaderProvider;

  private glt<HotQueryApi> hotQueryApiProvider;

  private glt<MediaPlayerFactory> mediaPlayerFactoryProvider;

  private glt<ImageLoader> imageLoaderProvider;

  private glt<PreloadController> preloadControllerProvider;

  /**
   * Second layer of fields, used alongside the outer ones. An ActivityInjector reads from both
   * sets by name, so a field here with the same name as an outer field would shadow it inside the
   * injector.
   */
  final class FeatureComponent implements UserComponent {

      private glt<PersonalPageState> personalPageStateProvider;

      private glt<AggregateDataSource> aggregateDataSourceProvider;

      private glt<ListDataStore> listDataStoreProvider;

      private glt<SearchAdapterFactory> searchAdapterFactoryProvider;

      private glt<ListRepository> listRepositoryProvider;

      /**
       * Despite its name, this field is typed glt<HttpClient>. Its value is the first thing passed
       * to CommonMembersInjector in each view-holder and search-block method.
       */
      private glt<HttpClient> eventBusProvider;

      private glt<RecommendedUserApi> recommendedUserApiProvider;

      private glt<ExposureReporter2> exposureReporterProvider;

      private glt<ListPageCache> listPageCacheProvider;

      private glt<SearchResultApi> searchResultApiProvider;

      private glt<ShareHelper> shareHelperProvider;

      private glt<BaseApi> baseApiProvider;

      private glt<ContentSource> contentSourceProvider;

      private glt<CreatorApi> creatorApiProvider;

      private glt<VideoDetailLoader> videoDetailLoaderProvider;

      /**
       * Read only by injectMultiTabFragment2, where its AdapterFactory.ExposureListener value is
       * the first dependency handed to MultiTabMembersInjector.
       */
      private glt<AdapterFactory.ExposureListener> builderProvider;

      private glt<CardViewHolderFactory> cardViewHolderFactoryProvider;

      private glt<FollowManager> followManagerProvider;

      private glt<DialogHelper> dialogHelperProvider;

      private glt<SubscriptionManager> subscriptionManagerProvider;

      private glt<CardDataCallback> cardDataCallbackProvider;

      /**
       * Typed glt<AccountBinder>. Its value is the first argument of the
       * PlayableViewHolderInjector step in injectVideoItem and injectPlayableViewHolder2.
       */
      private glt<AccountBinder> dialogProvider;

      private glt<PlaylistManager> playlistManagerProvider;

      /**
       * Builder for the per-activity injector. The only required input is an ActivityModule, and
       * build() passes that module into the ActivityInjector it creates.
       */
      final class ActivityComponentBuilder implements ActivityComponent.Builder {
        /**
         * Assigned only by setModule, either directly or through withModule. It stays null until
         * one of them runs.
         */
        private ActivityModule module;

        /**
         * Private, so only code inside AppComponent2 can start a builder.
         */
        private ActivityComponentBuilder() {}

        @Override
        public ActivityComponent.Builder withModule(ActivityModule activityModule) {
          // Interface entry point. It forwards to setModule so that both paths store the module
          // the same way.
          return setModule(activityModule);
        }

        @Override
        @Deprecated
        public ActivityComponent.Builder withLegacyModule(ActivityFragmentModule legacyModule) {
          // Forwards to setLegacyModule. As a result, a legacy module given here never reaches the
          // injector.
          return setLegacyModule(legacyModule);
        }

        @Deprecated
        public FeatureComponent.ActivityComponentBuilder setLegacyModule(ActivityFragmentModule legacyModule) {
          // The legacy module goes through ggx.ˊ, but the result is dropped and no field is set,
          // so build() behaves the same whether or not this was called.
          ggx.ˊ(legacyModule);
          return this;
        }

        public FeatureComponent.ActivityComponentBuilder setModule(ActivityModule activityModule) {
          // The module is stored as returned by ggx.ˊ, and build() later reads it from this field.
          // Calling this twice keeps only the last module.
          this.module = ggx.ˊ(activityModule);
          return this;
        }

        @Override
        public ActivityComponent build() {
          // Runs ggx.ˊ on the stored module together with ActivityModule.class before anything is
          // created, so a builder that never received setModule does not silently produce an
          // injector.
          ggx.ˊ(module, ActivityModule.class);
          // Each build() call creates a fresh injector around the current module. Two builds from
          // one builder share that module but not injector state.
          return new ActivityInjector(module);
        }
      }

      /**
       * Holds one ActivityModule and fills targets from the enclosing fields. Every method here
       * hands back the object it received, after passing it through a sequence of injector calls.
       */
      final class ActivityInjector implements ActivityComponent {
        /**
         * Used only as the argument to SettingsFactory.provideSettings, in the three methods that
         * run the LargeCoverVideoViewHolderInjector step.
         */
        private final ActivityModule module;

        private ActivityInjector(ActivityModule module) {
          this.module = module;
        }

        /**
         * Runs four layers in order: the Common step with five values, the MenuCard step with
         * three, the VideoCard step with three, and the LargeCover step with four.
         * injectVideoCardViewHolder2 stops after the third layer and injectMenuCardViewHolder2
         * after the second.
         */
        private LargeCoverVideoViewHolder injectLargeCoverVideoViewHolder(
            LargeCoverVideoViewHolder instance) {
          // The Common step always comes first in view-holder methods. Its five values are the
          // same set, in the same order, in every method that uses it here.
          CommonMembersInjector.injectDependency(instance, eventBusProvider.ˏ());

          CommonMembersInjector.injectDependency(instance, eventReporterProvider.ˏ());

          CommonMembersInjector.injectDependency(instance, exposureReporterProvider.ˏ());

          CommonMembersInjector.injectDependency(instance, flagStoreProvider.ˏ());

          CommonMembersInjector.injectDependency(instance, syncListHelperProvider.ˏ());

          // The MenuCard step takes user, session and personal-page state, in that order, in each
          // method where it appears.
          MenuCardViewHolderInjector.injectDependency(instance, userManagerProvider.ˏ());

          MenuCardViewHolderInjector.injectDependency(instance, sessionStoreProvider.ˏ());

          MenuCardViewHolderInjector.injectDependency(instance, personalPageStateProvider.ˏ());

          // The VideoCard step takes config store, remote config reader and content source.
          VideoCardViewHolderInjector.injectDependency(instance, configStoreProvider.ˏ());

          VideoCardViewHolderInjector.injectDependency(instance, remoteConfigReaderProvider.ˏ());

          VideoCardViewHolderInjector.injectDependency(instance, contentSourceProvider.ˏ());

          // The LargeCover step begins here. It is the only step that needs the module and the
          // share bundle.
          LargeCoverVideoViewHolderInjector.injectDependency(instance, videoDetailLoaderProvider.ˏ());

          // Settings come from the injector's own module, so holders filled by different
          // ActivityInjectors can get different settings.
          LargeCoverVideoViewHolderInjector.injectDependency(instance, SettingsFactory.provideSettings(module));

          // createShareBundle() is called once per injected instance, not once per injector.
          LargeCoverVideoViewHolderInjector.injectDependency(instance, createShareBundle());

          // eventReporterProvider is read a second time, because the LargeCover step takes it
          // separately from the value already given to the Common step.
          LargeCoverVideoViewHolderInjector.injectDependency(instance, eventReporterProvider.ˏ());

          return instance;
        }

        /**
         * Repeats every step of injectLargeCoverVideoViewHolder in the same order, then adds the
         * Playable step. A change to the earlier layers has to be made here, in the large-cover
         * method and in injectPlayableViewHolder2 alike.
         */
        private VideoItem injectVideoItem(VideoItem instance) {
          CommonMembersInjector.injectDependency(instance, eventBusProvider.ˏ());

          CommonMembersInjector.injectDependency(instance, eventReporterProvider.ˏ());

          CommonMembersInjector.injectDependency(instance, exposureReporterProvider.ˏ());

          CommonMembersInjector.injectDependency(instance, flagStoreProvider.ˏ());

          CommonMembersInjector.injectDependency(instance, syncListHelperProvider.ˏ());

          MenuCardViewHolderInjector.injectDependency(instance, userManagerProvider.ˏ());

          MenuCardViewHolderInjector.injectDependency(instance, sessionStoreProvider.ˏ());

          MenuCardViewHolderInjector.injectDependency(instance, personalPageStateProvider.ˏ());

          VideoCardViewHolderInjector.injectDependency(instance, configStoreProvider.ˏ());

          VideoCardViewHolderInjector.injectDependency(instance, remoteConfigReaderProvider.ˏ());

          VideoCardViewHolderInjector.injectDependency(instance, contentSourceProvider.ˏ());

          LargeCoverVideoViewHolderInjector.injectDependency(instance, videoDetailLoaderProvider.ˏ());

          LargeCoverVideoViewHolderInjector.injectDependency(instance, SettingsFactory.provideSettings(module));

          LargeCoverVideoViewHolderInjector.injectDependency(instance, createShareBundle());

          LargeCoverVideoViewHolderInjector.injectDependency(instance, eventReporterProvider.ˏ());

          // The Playable step takes the AccountBinder value, the aggregate data source and the
          // flag store.
          PlayableViewHolderInjector.injectDependency(instance, dialogProvider.ˏ());

          PlayableViewHolderInjector.injectDependency(instance, aggregateDataSourceProvider.ˏ());

          // flagStoreProvider is read again here after the Common step read it. Each call to ˏ()
          // is separate, so whether both receive one object depends on glt.
          PlayableViewHolderInjector.injectDependency(instance, flagStoreProvider.ˏ());

          return instance;
        }

        /**
         * Line for line the same sequence as injectVideoItem, with the Common, MenuCard,
         * VideoCard, LargeCover and Playable steps in that order.
         */
        private PlayableViewHolder injectPlayableViewHolder2(PlayableViewHolder instance) {
          CommonMembersInjector.injectDependency(instance, eventBusProvider.ˏ());

          CommonMembersInjector.injectDependency(instance, eventReporterProvider.ˏ());

          CommonMembersInjector.injectDependency(instance, exposureReporterProvider.ˏ());

          CommonMembersInjector.injectDependency(instance, flagStoreProvider.ˏ());

          CommonMembersInjector.injectDependency(instance, syncListHelperProvider.ˏ());

          MenuCardViewHolderInjector.injectDependency(instance, userManagerProvider.ˏ());

          MenuCardViewHolderInjector.injectDependency(instance, sessionStoreProvider.ˏ());

          MenuCardViewHolderInjector.injectDependency(instance, personalPageStateProvider.ˏ());

          VideoCardViewHolderInjector.injectDependency(instance, configStoreProvider.ˏ());

          VideoCardViewHolderInjector.injectDependency(instance, remoteConfigReaderProvider.ˏ());

          VideoCardViewHolderInjector.injectDependency(instance, contentSourceProvider.ˏ());

          LargeCoverVideoViewHolderInjector.injectDependency(instance, videoDetailLoaderProvider.ˏ());

          LargeCoverVideoViewHolderInjector.injectDependency(instance, SettingsFactory.provideSettings(module));

          LargeCoverVideoViewHolderInjector.injectDependency(instance, createShareBundle());

          LargeCoverVideoViewHolderInjector.injectDependency(instance, eventReporterProvider.ˏ());

          PlayableViewHolderInjector.injectDependency(instance, dialogProvider.ˏ());

          PlayableViewHolderInjector.injectDependency(instance, aggregateDataSourceProvider.ˏ());

          PlayableViewHolderInjector.injectDependency(instance, flagStoreProvider.ˏ());

          return instance;
        }

        /**
         * Only two members are set: config store, then user manager, both through
         * DragonActivity_MembersInjector.
         */
        private DragonActivity injectDragonActivity2(DragonActivity instance) {
          DragonActivity_MembersInjector.injectDependency(instance, configStoreProvider.ˏ());

          DragonActivity_MembersInjector.injectDependency(instance, userManagerProvider.ˏ());

          return instance;
        }

        /**
         * Stops after the VideoCard step, so it never reads the module, the share bundle or the
         * video detail loader.
         */
        private VideoCardViewHolder injectVideoCardViewHolder2(VideoCardViewHolder instance) {
          CommonMembersInjector.injectDependency(instance, eventBusProvider.ˏ());

          CommonMembersInjector.injectDependency(instance, eventReporterProvider.ˏ());

          CommonMembersInjector.injectDependency(instance, exposureReporterProvider.ˏ());

          CommonMembersInjector.injectDependency(instance, flagStoreProvider.ˏ());

          CommonMembersInjector.injectDependency(instance, syncListHelperProvider.ˏ());

          MenuCardViewHolderInjector.injectDependency(instance, userManagerProvider.ˏ());

          MenuCardViewHolderInjector.injectDependency(instance, sessionStoreProvider.ˏ());

          MenuCardViewHolderInjector.injectDependency(instance, personalPageStateProvider.ˏ());

          VideoCardViewHolderInjector.injectDependency(instance, configStoreProvider.ˏ());

          VideoCardViewHolderInjector.injectDependency(instance, remoteConfigReaderProvider.ˏ());

          VideoCardViewHolderInjector.injectDependency(instance, contentSourceProvider.ˏ());

          return instance;
        }

        /**
         * List fragments share a five-value NetworkMixedList step, preceded by the MixedList card
         * callback. This one ends with the PreloadFragmentInjector step.
         */
        private PlayableListFragment injectPlayableListFragment2(PlayableListFragment instance) {
          MixedListInjector.injectDependency(instance, cardDataCallbackProvider.ˏ());

          NetworkMixedListFragmentMembersInjector.injectDependency(instance, baseApiProvider.ˏ());

          NetworkMixedListFragmentMembersInjector.injectDependency(instance, cardViewHolderFactoryProvider.ˏ());

          NetworkMixedListFragmentMembersInjector.injectDependency(instance, accountManagerProvider.ˏ());

          NetworkMixedListFragmentMembersInjector.injectDependency(instance, eventReporterProvider.ˏ());

          NetworkMixedListFragmentMembersInjector.injectDependency(instance, syncListHelperProvider.ˏ());

          // The preload controller comes from the outer component, while the list values above
          // come from FeatureComponent fields.
          PreloadFragmentInjector.injectDependency(instance, preloadControllerProvider.ˏ());

          return instance;
        }

        /**
         * Same as injectPlayableListFragment2 except for the last step, which goes through
         * StaggeredPreloadInjector instead of PreloadFragmentInjector.
         */
        private StaggeredDiscoveryFragment injectStaggeredDiscoveryFragment2(
            StaggeredDiscoveryFragment instance) {
          MixedListInjector.injectDependency(instance, cardDataCallbackProvider.ˏ());

          NetworkMixedListFragmentMembersInjector.injectDependency(instance, baseApiProvider.ˏ());

          NetworkMixedListFragmentMembersInjector.injectDependency(instance, cardViewHolderFactoryProvider.ˏ());

          NetworkMixedListFragmentMembersInjector.injectDependency(instance, accountManagerProvider.ˏ());

          NetworkMixedListFragmentMembersInjector.injectDependency(instance, eventReporterProvider.ˏ());

          NetworkMixedListFragmentMembersInjector.injectDependency(instance, syncListHelperProvider.ˏ());

          // Same preload controller value, passed through the staggered-specific injector.
          StaggeredPreloadInjector.injectDependency(instance, preloadControllerProvider.ˏ());

          return instance;
        }

        /**
         * Shortest view-holder chain: only the Common and MenuCard steps.
         */
        private MenuCardViewHolder injectMenuCardViewHolder2(MenuCardViewHolder instance) {
          CommonMembersInjector.injectDependency(instance, eventBusProvider.ˏ());

          CommonMembersInjector.injectDependency(instance, eventReporterProvider.ˏ());

          CommonMembersInjector.injectDependency(instance, exposureReporterProvider.ˏ());

          CommonMembersInjector.injectDependency(instance, flagStoreProvider.ˏ());

          CommonMembersInjector.injectDependency(instance, syncListHelperProvider.ˏ());

          MenuCardViewHolderInjector.injectDependency(instance, userManagerProvider.ˏ());

          MenuCardViewHolderInjector.injectDependency(instance, sessionStoreProvider.ˏ());

          MenuCardViewHolderInjector.injectDependency(instance, personalPageStateProvider.ˏ());

          return instance;
        }

        /**
         * Uses setters instead of an injector. The remote config reader goes in as the playback
         * listener, the flag store as the callback and the card view-holder factory as the helper.
         */
        private FeedPlaybackControllerImpl injectFeedPlaybackController2(
            FeedPlaybackControllerImpl instance) {
          FeedPlaybackSetters.setPlaybackListener(instance, remoteConfigReaderProvider.ˏ());

          FeedPlaybackSetters.setPlaybackCallback(instance, flagStoreProvider.ˏ());

          FeedPlaybackSetters.setPlaybackHelper(instance, cardViewHolderFactoryProvider.ˏ());

          return instance;
        }

        /**
         * Runs the full preload list chain of injectPlayableListFragment2, then a Discovery step
         * with config store, remote config reader and flag store.
         */
        private DiscoveryFragment injectDiscoveryFragment2(DiscoveryFragment instance) {
          MixedListInjector.injectDependency(instance, cardDataCallbackProvider.ˏ());

          NetworkMixedListFragmentMembersInjector.injectDependency(instance, baseApiProvider.ˏ());

          NetworkMixedListFragmentMembersInjector.injectDependency(instance, cardViewHolderFactoryProvider.ˏ());

          NetworkMixedListFragmentMembersInjector.injectDependency(instance, accountManagerProvider.ˏ());

          NetworkMixedListFragmentMembersInjector.injectDependency(instance, eventReporterProvider.ˏ());

          NetworkMixedListFragmentMembersInjector.injectDependency(instance, syncListHelperProvider.ˏ());

          PreloadFragmentInjector.injectDependency(instance, preloadControllerProvider.ˏ());

          DiscoveryInjector.injectDependency(instance, configStoreProvider.ˏ());

          DiscoveryInjector.injectDependency(instance, remoteConfigReaderProvider.ˏ());

          DiscoveryInjector.injectDependency(instance, flagStoreProvider.ˏ());

          return instance;
        }

        /**
         * Does not share the list-fragment chain. It takes the exposure-listener value, base API,
         * page cache, event reporter and config store through MultiTabMembersInjector.
         */
        private AbstractMultiTabFragment injectMultiTabFragment2(AbstractMultiTabFragment instance) {
          MultiTabMembersInjector.injectDependency(instance, builderProvider.ˏ());

          MultiTabMembersInjector.injectDependency(instance, baseApiProvider.ˏ());

          MultiTabMembersInjector.injectDependency(instance, listPageCacheProvider.ˏ());

          MultiTabMembersInjector.injectDependency(instance, eventReporterProvider.ˏ());

          MultiTabMembersInjector.injectDependency(instance, configStoreProvider.ˏ());

          return instance;
        }

        /**
         * The only value set is the card view-holder factory, passed through injectLauncher.
         */
        private BaseActivityDelegate injectActivityDelegate(BaseActivityDelegate instance) {
          ActivityDelegateInjector.injectLauncher(instance, cardViewHolderFactoryProvider.ˏ());

          return instance;
        }

        /**
         * Feedback screens mostly take only the feedback presenter from the outer component.
         */
        private HelpCenterFragment injectHelpCenterFragment2(HelpCenterFragment instance) {
          HelpCenterFragmentInjector.injectPresenter(instance, feedbackPresenterProvider.ˏ());

          return instance;
        }

        /**
         * Sets only the event reporter.
         */
        private HelpCenterTracker injectAnalyticsTarget(HelpCenterTracker instance) {
          HelpCenterTrackerInjector.injectDependency(instance, eventReporterProvider.ˏ());

          return instance;
        }

        /**
         * Sets only the feedback presenter, through ContentFieldInjector.
         */
        private SearchArticleHolder injectFeedbackTarget(SearchArticleHolder instance) {
          ContentFieldInjector.injectPresenter(instance, feedbackPresenterProvider.ˏ());

          return instance;
        }

        /**
         * Sets only the feedback presenter.
         */
        private FeedbackHomeFragment injectFeedbackHomeFragment2(FeedbackHomeFragment instance) {
          FeedbackHomeInjector.injectDependency(instance, feedbackPresenterProvider.ˏ());

          return instance;
        }

        /**
         * Gets the feedback presenter first, then the card view-holder factory, both through
         * ArticleInjector.
         */
        private ArticleFragment injectArticleFragment2(ArticleFragment instance) {
          ArticleInjector.injectDependency(instance, feedbackPresenterProvider.ˏ());

          ArticleInjector.injectDependency(instance, cardViewHolderFactoryProvider.ˏ());

          return instance;
        }

        /**
         * Sets only the feedback presenter, through its own injector.
         */
        private SearchArticleFragment injectSearchArticleFragment2(SearchArticleFragment instance) {
          SearchArticleFragmentInjector.injectPresenter(instance, feedbackPresenterProvider.ˏ());

          return instance;
        }

        /**
         * The only method here that reads configListApiProvider.
         */
        private ConfigListFragment injectConfigListFragment2(ConfigListFragment instance) {
          ConfigListInjector.injectDependency(instance, configListApiProvider.ˏ());

          return instance;
        }

        /**
         * Sets only the remote config reader.
         */
        private BaseFeedbackActivity injectBaseFeedbackActivity2(BaseFeedbackActivity instance) {
          BaseFeedbackInjector.injectDependency(instance, remoteConfigReaderProvider.ˏ());

          return instance;
        }

        /**
         * The event reporter goes in through the shared EventReporterInjector, which
         * ShareAppGuideDialogFragment also uses. The dialog-specific values come after it.
         */
        private VideoReportDialogFragment injectVideoReportDialogFragment2(
            VideoReportDialogFragment instance) {
          EventReporterInjector.injectDependency(instance, eventReporterProvider.ˏ());

          VideoReportDialogMembersInjector.injectDependency(instance, remoteConfigReaderProvider.ˏ());

          VideoReportDialogMembersInjector.injectDependency(instance, cardViewHolderFactoryProvider.ˏ());

          return instance;
        }

        /**
         * Config store first, then the feedback presenter.
         */
        private FeedbackFragment injectFeedbackFragment2(FeedbackFragment instance) {
          FeedbackFragmentInjector.injectDependency(instance, configStoreProvider.ˏ());

          FeedbackFragmentInjector.injectDependency(instance, feedbackPresenterProvider.ˏ());

          return instance;
        }

        /**
         * The widest single-target method. It sets nine named members through
         * UtmTarget_MembersInjector, drawing on both outer and FeatureComponent fields.
         */
        private UtmTarget injectUtmTarget(UtmTarget instance) {
          UtmTarget_MembersInjector.injectUtmChannel(instance, utmChannelProvider.ˏ());

          UtmTarget_MembersInjector.injectBaseApi(instance, baseApiProvider.ˏ());

          UtmTarget_MembersInjector.injectGlobalFlag(instance, flagStoreProvider.ˏ());

          UtmTarget_MembersInjector.injectConfigSource(instance, remoteConfigReaderProvider.ˏ());

          UtmTarget_MembersInjector.injectConfigStore(instance, configStoreProvider.ˏ());

          UtmTarget_MembersInjector.injectUploader(instance, uploaderProvider.ˏ());

          UtmTarget_MembersInjector.injectUserManager(instance, userManagerProvider.ˏ());

          UtmTarget_MembersInjector.injectPlayerController(instance, playerControllerProvider.ˏ());

          // Unlike every other step, this one passes ggt.ˋ applied to the glt field itself, not a
          // value read with ˏ().
          UtmTarget_MembersInjector.injectAdController(instance, ggt.ˋ(adControllerProvider));

          return instance;
        }

        /**
         * Starts with a BaseActivityInjector step using the card view-holder factory, then adds
         * four hot-search values.
         */
        private HotSearchActivity injectHotSearchActivity2(HotSearchActivity instance) {
          BaseActivityInjector.injectPresenter(instance, cardViewHolderFactoryProvider.ˏ());

          HotSearchActivityInjector.injectDependency(instance, hotSearchRepositoryProvider.ˏ());

          HotSearchActivityInjector.injectDependency(instance, remoteConfigReaderProvider.ˏ());

          HotSearchActivityInjector.injectDependency(instance, searchHistoryManagerProvider.ˏ());

          HotSearchActivityInjector.injectDependency(instance, configStoreProvider.ˏ());

          return instance;
        }

        /**
         * Uses the list-fragment chain without any preload step. It then adds search history, hot
         * query API, search adapter factory and config store.
         */
        private HotSearchFragment injectHotSearchFragment2(HotSearchFragment instance) {
          MixedListInjector.injectDependency(instance, cardDataCallbackProvider.ˏ());

          NetworkMixedListFragmentMembersInjector.injectDependency(instance, baseApiProvider.ˏ());

          NetworkMixedListFragmentMembersInjector.injectDependency(instance, cardViewHolderFactoryProvider.ˏ());

          NetworkMixedListFragmentMembersInjector.injectDependency(instance, accountManagerProvider.ˏ());

          NetworkMixedListFragmentMembersInjector.injectDependency(instance, eventReporterProvider.ˏ());

          NetworkMixedListFragmentMembersInjector.injectDependency(instance, syncListHelperProvider.ˏ());

          HotSearchFragmentInjector.injectDependency(instance, searchHistoryManagerProvider.ˏ());

          HotSearchFragmentInjector.injectDependency(instance, hotQueryApiProvider.ˏ());

          HotSearchFragmentInjector.injectDependency(instance, searchAdapterFactoryProvider.ˏ());

          HotSearchFragmentInjector.injectDependency(instance, configStoreProvider.ˏ());

          return instance;
        }

        /**
         * Sets only the search history manager.
         */
        private SearchSuggestionTextView injectSearchSuggestionTextView(
            SearchSuggestionTextView instance) {
          SearchSuggestionTextViewInjector.injectDependency(instance, searchHistoryManagerProvider.ˏ());

          return instance;
        }

        /**
         * Sets only the search history manager, through SearchItemFieldInjector.
         */
        private SuggestionsAdapter injectSuggestionsAdapter(SuggestionsAdapter instance) {
          SearchItemFieldInjector.injectDependency(instance, searchHistoryManagerProvider.ˏ());

          return instance;
        }

        /**
         * Runs the Common step, then the search history manager through SearchBlockInjector.
         */
        private SearchBlock injectSearchBlock(SearchBlock instance) {
          CommonMembersInjector.injectDependency(instance, eventBusProvider.ˏ());

          CommonMembersInjector.injectDependency(instance, eventReporterProvider.ˏ());

          CommonMembersInjector.injectDependency(instance, exposureReporterProvider.ˏ());

          CommonMembersInjector.injectDependency(instance, flagStoreProvider.ˏ());

          CommonMembersInjector.injectDependency(instance, syncListHelperProvider.ˏ());

          SearchBlockInjector.injectDependency(instance, searchHistoryManagerProvider.ˏ());

          return instance;
        }

        /**
         * Same shape as injectSearchBlock, but the final step goes through SearchSectionInjector.
         */
        private SearchHistoryViewHolder injectSearchHistoryViewHolder(
            SearchHistoryViewHolder instance) {
          CommonMembersInjector.injectDependency(instance, eventBusProvider.ˏ());

          CommonMembersInjector.injectDependency(instance, eventReporterProvider.ˏ());

          CommonMembersInjector.injectDependency(instance, exposureReporterProvider.ˏ());

          CommonMembersInjector.injectDependency(instance, flagStoreProvider.ˏ());

          CommonMembersInjector.injectDependency(instance, syncListHelperProvider.ˏ());

          SearchSectionInjector.injectDependency(instance, searchHistoryManagerProvider.ˏ());

          return instance;
        }

        /**
         * Event reporter through the shared injector, then config store.
         */
        private ShareAppGuideDialogFragment injectShareAppGuideDialogFragment2(
            ShareAppGuideDialogFragment instance) {
          EventReporterInjector.injectDependency(instance, eventReporterProvider.ˏ());

          ShareAppGuideDialogFragmentInjector.injectDependency(instance, configStoreProvider.ˏ());

          return instance;
        }
      }
  }
}
