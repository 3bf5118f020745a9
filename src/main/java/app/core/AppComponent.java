/*
 * Wires app-scoped and feature-scoped providers into activities, fragments, dialog fragments, view
 * holders and one web handler through a three-level set of nested classes. AppComponent holds
 * app-wide providers, the inner FeatureComponent adds its own, and FeatureComponent's inner
 * ActivityInjector reaches both sets through AppComponent.this and FeatureComponent.this. An
 * ActivityInjector is built by ActivityComponentBuilder, which needs an ActivityModule set before
 * build(). Each private inject method takes a target, pushes values from the providers into it
 * through static per-type injector helpers, and returns the same target so a caller can chain on
 * it.
 */
package app.core;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.qualevik.premium.core.mixed_list.ui.dialog.NotInterestedDialogFragment;
import com.qualevik.premium.feature.applink.ui.AppLinkActivity;
import com.qualevik.premium.feature.bgm.ui.BGMCollectListFragment;
import com.qualevik.premium.feature.bgm.ui.BGMEditTitleActivity;
import com.qualevik.premium.feature.feed.ui.fragment.HomeFeedFragment;
import com.qualevik.premium.feature.hashtag.ui.HashTagFragment;
import com.qualevik.premium.feature.homepage.ui.activity.MainActivity;
import com.qualevik.premium.feature.location.ui.activity.LocationSettingActivity;
import com.qualevik.premium.feature.me.activity.FollowTabActivity;
import com.qualevik.premium.feature.me.dialog.MessageBoardChatFragment;
import com.qualevik.premium.feature.me.dialog.MessageBoardReplyFragment;
import com.qualevik.premium.feature.me.dialog.MessageBoardReportDialogFragment;
import com.qualevik.premium.feature.me.fragment.MessageBoardInputBarFragment;
import com.qualevik.premium.feature.me.fragment.SuperFansFragment;
import com.qualevik.premium.feature.me.fragment.UserMessageBoardFragment;
import com.qualevik.premium.feature.me.viewholder.MessageBoardCommentViewHolder;
import com.qualevik.premium.feature.me.viewholder.MessageBoardViewHolder;
import com.qualevik.premium.feature.rating.ui.RatingGuideOverlayActivity;
import com.qualevik.premium.feature.settings.fragment.MessageSettingsFragment;
import com.qualevik.premium.feature.timeline.ui.TimelineFragment;
import com.qualevik.premium.feature.topic.ui.TopicFragment;
import com.qualevik.premium.feature.ugc.ui.fragment.music.MusicCategoryFragment;
import com.qualevik.premium.feature.ugc.ui.fragment.music.MusicListFragment;
import com.qualevik.premium.feature.ugc.ui.fragment.select.MediaTabFragment;
import com.qualevik.premium.feature.ugc.ui.fragment.template.MediaTemplateFragment;
import com.qualevik.premium.feature.ugc.ui.fragment.template.TemplateItemListFragment;
import com.qualevik.premium.feature.ugc.view.music.MusicFragment;
import com.qualevik.premium.feature.web.handler.AccountHandler;
import com.alvatix.player_guide.IPlayerGuide;

public final class AppComponent implements AppGraph {
    /**
     * App-wide providers; the inner classes never copy them but call get() on these fields through
     * AppComponent.this at injection time, so whatever they hold when an inject method runs is
     * what the target receives.
     */
    private Provider<VideoPlayerController> videoPlayerControllerProvider;
    private Provider<PlayerSettings> playerSettingsProvider;
    private Provider<UserManager> userManagerProvider;
    private Provider<IPlayerGuide> playerGuideProvider;
    private Provider<Navigator> navigatorProvider;
    private Provider<AnalyticsTracker> analyticsTrackerProvider;
    private Provider<EventReporter> eventReporterProvider;
    private Provider<RemoteSettings> remoteSettingsProvider;
    private Provider<MediaDownloader> mediaDownloaderProvider;
    private Provider<LocalStorage> localStorageProvider;
    private Provider<AccountManager> accountManagerProvider;
    private Provider<NetworkMonitor> networkMonitorProvider;
    private Provider<HttpClient> httpClientProvider;
    private Provider<ConfigStore> configStoreProvider;
    private Provider<RemoteConfigSource> remoteConfigSourceProvider;
    /**
     * Cache here is the ExoPlayer cache type from the import above, not an app class.
     */
    private Provider<Cache> cacheProvider;
    private Provider<ResourceLoader.Factory> resourceLoaderFactoryProvider;
    private Provider<ShareHelper> shareHelperProvider;
    private Provider<NotificationHelper> notificationHelperProvider;
    private Provider<DownloadManager> downloadManagerProvider;
    private Provider<AppDatabase> appDatabaseProvider;
    private Provider<LocationRepository> locationRepositoryProvider;
    private Provider<PlaylistManager> playlistManagerProvider;

    /**
     * Non-static inner class, so each FeatureComponent is bound to one AppComponent instance and
     * its injectors read that instance's providers alongside the ones declared here.
     */
    final class FeatureComponent implements UserComponent {
        /**
         * Feature-level providers; ActivityInjector reads them as FeatureComponent.this.x, so two
         * FeatureComponents under the same AppComponent share the app-wide providers but each uses
         * its own copies of these.
         */
        private Provider<PersonalPageState> personalPageStateProvider;
        private Provider<AggregateDataSource> aggregateDataSourceProvider;
        private Provider<FeedService> feedServiceProvider;
        private Provider<MusicDataSource> musicDataSourceProvider;
        private Provider<PlaybackController> playbackControllerProvider;
        /**
         * Typed as HttpClient despite its name; it is passed first to BaseViewHolderInjector for
         * each view holder.
         */
        private Provider<HttpClient> eventBusProvider;
        private Provider<RecommendedUserApi> recommendedUserApiProvider;
        private Provider<ContentLoader> contentLoaderProvider;
        private Provider<ExposureReporter2> exposureReporterProvider;
        private Provider<ListPageCache> listPageCacheProvider;
        private Provider<CommentDataSource2> commentDataSourceProvider;
        private Provider<BaseApi> baseApiProvider;
        private Provider<PostCommentHandler> postCommentHandlerProvider;
        /**
         * Supplies the AdapterFactory.ExposureListener that BaseFeedFragmentInjector receives
         * first for the two feed fragments below.
         */
        private Provider<AdapterFactory.ExposureListener> builderProvider;
        private Provider<CardViewHolderFactory> cardViewHolderFactoryProvider;
        private Provider<AnalyticsApi> analyticsApiProvider;
        private Provider<CommentPresenter> commentPresenterProvider;
        private Provider<ExploreRepository> exploreRepositoryProvider;
        private Provider<CardDataCallback> cardDataCallbackProvider;
        private Provider<MediaSource> mediaSourceProvider;
        private Provider<EmojiRecordRepository> adProvider;
        private Provider<VideoInfoCallback> videoInfoCallbackProvider;

        /**
         * Collects the ActivityModule before an ActivityInjector exists; build() is the only place
         * that constructs one.
         */
        final class ActivityComponentBuilder implements ActivityComponent.Builder {
            /**
             * Stays null until setModule or withModule runs; build() checks it.
             */
            private ActivityModule module;

            /**
             * Private, so only code inside AppComponent can create a builder.
             */
            private ActivityComponentBuilder() {}

            /**
             * Interface entry point; delegating to setModule keeps the null check in one place,
             * and it returns the concrete builder typed as the interface.
             */
            @Override
            public ActivityComponent.Builder withModule(ActivityModule module) {
                return setModule(module);
            }

            /**
             * Interface entry point for the legacy module; it delegates to setLegacyModule and
             * returns that method's result.
             */
            @Override
            @Deprecated
            public ActivityComponent.Builder withLegacyModule(ActivityFragmentModule legacyModule) {
                return setLegacyModule(legacyModule);
            }

            /**
             * Rejects a null argument and returns this builder for chaining; the module is not
             * stored, and build() uses only the one given to setModule.
             */
            @Deprecated
            public ActivityComponentBuilder setLegacyModule(ActivityFragmentModule legacyModule) {
                Preconditions.checkNotNull(legacyModule);
                return this;
            }

            /**
             * Stores the module only after the null check passes, so a null argument fails here
             * rather than later inside build().
             */
            public ActivityComponentBuilder setModule(ActivityModule module) {
                this.module = Preconditions.checkNotNull(module);
                return this;
            }

            /**
             * Returns a fresh ActivityInjector on every call; calling build() twice on one builder
             * yields two injectors sharing the same module.
             */
            @Override
            public ActivityComponent build() {
                // Guards against a builder on which neither setModule nor withModule was called
                // before build(), so the injector is never created with a null module.
                Preconditions.checkBuilderRequirement(this.module, ActivityModule.class);
                return new ActivityInjector(module);
            }
        }

        /**
         * Inner class of FeatureComponent, so it can read providers from both its FeatureComponent
         * and the enclosing AppComponent; each inject method takes a target, fills it, and returns
         * the same reference.
         */
        final class ActivityInjector implements ActivityComponent {
            /**
             * Holds the ActivityModule passed from the builder's build().
             */
            private final ActivityModule component;

            /**
             * Private, so instances come only from ActivityComponentBuilder.build().
             */
            private ActivityInjector(ActivityModule module) {
                this.component = module;
            }

            /**
             * Fills base-type dependencies before subtype ones: the card data callback for the
             * base fragment, then six list-fragment values, then the music data source. Which
             * ListFragmentInjector.inject overload runs is chosen by the static type of the
             * argument, so BaseApi and CardViewHolderFactory each reach a different overload
             * despite the shared name.
             */
            private MusicFragment injectMusicFragment(MusicFragment fragment) {
                BaseFragmentInjector.inject(fragment, FeatureComponent.this.cardDataCallbackProvider.get());
                ListFragmentInjector.inject(fragment, FeatureComponent.this.baseApiProvider.get());
                ListFragmentInjector.inject(fragment, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                ListFragmentInjector.inject(fragment, AppComponent.this.navigatorProvider.get());
                ListFragmentInjector.inject(fragment, AppComponent.this.analyticsTrackerProvider.get());
                ListFragmentInjector.inject(fragment, AppComponent.this.shareHelperProvider.get());
                // Subtype-specific step, done after the base and list steps so the list-level
                // values are already set when the music source is assigned.
                MusicFragmentInjector.inject(fragment, FeatureComponent.this.musicDataSourceProvider.get());
                return fragment;
            }

            /**
             * Same base and list sequence as injectMusicFragment; only the final step differs,
             * passing the music data source through MusicListFragmentInjector.
             */
            private MusicListFragment injectMusicListFragment(MusicListFragment fragment) {
                BaseFragmentInjector.inject(fragment, FeatureComponent.this.cardDataCallbackProvider.get());
                ListFragmentInjector.inject(fragment, FeatureComponent.this.baseApiProvider.get());
                ListFragmentInjector.inject(fragment, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                ListFragmentInjector.inject(fragment, AppComponent.this.navigatorProvider.get());
                ListFragmentInjector.inject(fragment, AppComponent.this.analyticsTrackerProvider.get());
                ListFragmentInjector.inject(fragment, AppComponent.this.shareHelperProvider.get());
                MusicListFragmentInjector.inject(fragment, FeatureComponent.this.musicDataSourceProvider.get());
                return fragment;
            }

            /**
             * Repeats the shared list-fragment sequence and ends with
             * MusicCategoryFragmentInjector; a change to the list-fragment dependencies must be
             * repeated in each method that copies this block.
             */
            private MusicCategoryFragment injectMusicCategoryFragment(MusicCategoryFragment fragment) {
                BaseFragmentInjector.inject(fragment, FeatureComponent.this.cardDataCallbackProvider.get());
                ListFragmentInjector.inject(fragment, FeatureComponent.this.baseApiProvider.get());
                ListFragmentInjector.inject(fragment, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                ListFragmentInjector.inject(fragment, AppComponent.this.navigatorProvider.get());
                ListFragmentInjector.inject(fragment, AppComponent.this.analyticsTrackerProvider.get());
                ListFragmentInjector.inject(fragment, AppComponent.this.shareHelperProvider.get());
                MusicCategoryFragmentInjector.inject(fragment, FeatureComponent.this.musicDataSourceProvider.get());
                return fragment;
            }

            /**
             * After the shared list block it adds a feed-list step with the playlist manager, then
             * three BGM-specific values. Each get() call is made separately, so the account
             * manager, data source and loader factory are fetched one at a time in this order.
             */
            private BGMCollectListFragment injectBGMCollectListFragment(BGMCollectListFragment fragment) {
                BaseFragmentInjector.inject(fragment, FeatureComponent.this.cardDataCallbackProvider.get());
                ListFragmentInjector.inject(fragment, FeatureComponent.this.baseApiProvider.get());
                ListFragmentInjector.inject(fragment, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                ListFragmentInjector.inject(fragment, AppComponent.this.navigatorProvider.get());
                ListFragmentInjector.inject(fragment, AppComponent.this.analyticsTrackerProvider.get());
                ListFragmentInjector.inject(fragment, AppComponent.this.shareHelperProvider.get());
                // The feed-list layer sits between the list layer and the BGM layer, matching the
                // order of the other feed-list target, TimelineFragment.
                FeedListFragmentInjector.inject(fragment, AppComponent.this.playlistManagerProvider.get());
                BGMCollectListFragmentInjector.inject(fragment, AppComponent.this.accountManagerProvider.get());
                BGMCollectListFragmentInjector.inject(fragment, FeatureComponent.this.musicDataSourceProvider.get());
                // The resource loader factory comes from the app-level provider, the same one
                // injectMediaTemplateFragment uses.
                BGMCollectListFragmentInjector.inject(fragment, AppComponent.this.resourceLoaderFactoryProvider.get());
                return fragment;
            }

            /**
             * An activity that receives only two values, both through its own injector, with no
             * base-activity step.
             */
            private BGMEditTitleActivity injectBGMEditTitleActivity(BGMEditTitleActivity activity) {
                BGMEditTitleActivityInjector.inject(activity, AppComponent.this.accountManagerProvider.get());
                BGMEditTitleActivityInjector.inject(activity, FeatureComponent.this.musicDataSourceProvider.get());
                return activity;
            }

            /**
             * No base or list steps here; all four values go through
             * MediaTemplateFragmentInjector, mixing app-level providers (downloader, user manager,
             * loader factory) with the feature-level media source.
             */
            private MediaTemplateFragment injectMediaTemplateFragment(MediaTemplateFragment fragment) {
                MediaTemplateFragmentInjector.inject(fragment, AppComponent.this.mediaDownloaderProvider.get());
                MediaTemplateFragmentInjector.inject(fragment, FeatureComponent.this.mediaSourceProvider.get());
                MediaTemplateFragmentInjector.inject(fragment, AppComponent.this.userManagerProvider.get());
                MediaTemplateFragmentInjector.inject(fragment, AppComponent.this.resourceLoaderFactoryProvider.get());
                return fragment;
            }

            /**
             * A list fragment like the music fragments, ending with the feature-level media source
             * instead of a music source.
             */
            private TemplateItemListFragment injectTemplateItemListFragment(TemplateItemListFragment fragment) {
                BaseFragmentInjector.inject(fragment, FeatureComponent.this.cardDataCallbackProvider.get());
                ListFragmentInjector.inject(fragment, FeatureComponent.this.baseApiProvider.get());
                ListFragmentInjector.inject(fragment, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                ListFragmentInjector.inject(fragment, AppComponent.this.navigatorProvider.get());
                ListFragmentInjector.inject(fragment, AppComponent.this.analyticsTrackerProvider.get());
                ListFragmentInjector.inject(fragment, AppComponent.this.shareHelperProvider.get());
                // The same media source provider feeds MediaTemplateFragment and MediaTabFragment
                // as well.
                TemplateItemListFragmentInjector.inject(fragment, FeatureComponent.this.mediaSourceProvider.get());
                return fragment;
            }

            /**
             * Three values from mixed scopes: the media source from FeatureComponent, the event
             * reporter and remote settings from AppComponent.
             */
            private MediaTabFragment injectMediaTabFragment(MediaTabFragment fragment) {
                MediaTabFragmentInjector.inject(fragment, FeatureComponent.this.mediaSourceProvider.get());
                MediaTabFragmentInjector.inject(fragment, AppComponent.this.eventReporterProvider.get());
                MediaTabFragmentInjector.inject(fragment, AppComponent.this.remoteSettingsProvider.get());
                return fragment;
            }

            /**
             * View holders follow their own base sequence of five values (the HttpClient from
             * eventBusProvider, analytics, exposure reporter, event reporter, share helper) before
             * the holder-specific ones.
             */
            private MusicViewHolder injectMusicViewHolder(MusicViewHolder holder) {
                BaseViewHolderInjector.inject(holder, FeatureComponent.this.eventBusProvider.get());
                BaseViewHolderInjector.inject(holder, AppComponent.this.analyticsTrackerProvider.get());
                BaseViewHolderInjector.inject(holder, FeatureComponent.this.exposureReporterProvider.get());
                BaseViewHolderInjector.inject(holder, AppComponent.this.eventReporterProvider.get());
                BaseViewHolderInjector.inject(holder, AppComponent.this.shareHelperProvider.get());
                // Holder-specific step: account manager and music data source, fetched after the
                // base values are in place.
                MusicViewHolderInjector.inject(holder, AppComponent.this.accountManagerProvider.get());
                MusicViewHolderInjector.inject(holder, FeatureComponent.this.musicDataSourceProvider.get());
                return holder;
            }

            /**
             * Dialog fragments get only the analytics tracker at base level; remote settings is
             * the single subtype value.
             */
            private NotInterestedDialogFragment injectNotInterestedDialogFragment(NotInterestedDialogFragment fragment) {
                BaseDialogFragmentInjector.inject(fragment, AppComponent.this.analyticsTrackerProvider.get());
                NotInterestedDialogFragmentInjector.inject(fragment, AppComponent.this.remoteSettingsProvider.get());
                return fragment;
            }

            /**
             * Feed fragments use a separate base sequence of five values (exposure listener, base
             * API, list page cache, analytics, user manager) rather than the list-fragment one;
             * this and HomeFeedFragment are the two targets that take it.
             */
            private HashTagFragment injectHashTagFragment(HashTagFragment fragment) {
                BaseFeedFragmentInjector.inject(fragment, FeatureComponent.this.builderProvider.get());
                BaseFeedFragmentInjector.inject(fragment, FeatureComponent.this.baseApiProvider.get());
                BaseFeedFragmentInjector.inject(fragment, FeatureComponent.this.listPageCacheProvider.get());
                BaseFeedFragmentInjector.inject(fragment, AppComponent.this.analyticsTrackerProvider.get());
                BaseFeedFragmentInjector.inject(fragment, AppComponent.this.userManagerProvider.get());
                // The aggregate data source is the only HashTagFragment-specific dependency.
                HashTagFragmentInjector.inject(fragment, FeatureComponent.this.aggregateDataSourceProvider.get());
                return fragment;
            }

            /**
             * Same five-value view holder base as injectMusicViewHolder, followed by the account
             * manager, user manager and comment data source.
             */
            private MessageBoardViewHolder injectMessageBoardViewHolder(MessageBoardViewHolder holder) {
                BaseViewHolderInjector.inject(holder, FeatureComponent.this.eventBusProvider.get());
                BaseViewHolderInjector.inject(holder, AppComponent.this.analyticsTrackerProvider.get());
                BaseViewHolderInjector.inject(holder, FeatureComponent.this.exposureReporterProvider.get());
                BaseViewHolderInjector.inject(holder, AppComponent.this.eventReporterProvider.get());
                BaseViewHolderInjector.inject(holder, AppComponent.this.shareHelperProvider.get());
                MessageBoardViewHolderInjector.inject(holder, AppComponent.this.accountManagerProvider.get());
                MessageBoardViewHolderInjector.inject(holder, AppComponent.this.userManagerProvider.get());
                // The feature-level comment data source is shared by every message board target in
                // this class and by MessageSettingsFragment.
                MessageBoardViewHolderInjector.inject(holder, FeatureComponent.this.commentDataSourceProvider.get());
                return holder;
            }

            /**
             * A list fragment whose subtype step adds the comment data source, account manager and
             * user manager, in that order.
             */
            private UserMessageBoardFragment injectUserMessageBoardFragment(UserMessageBoardFragment fragment) {
                BaseFragmentInjector.inject(fragment, FeatureComponent.this.cardDataCallbackProvider.get());
                ListFragmentInjector.inject(fragment, FeatureComponent.this.baseApiProvider.get());
                ListFragmentInjector.inject(fragment, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                ListFragmentInjector.inject(fragment, AppComponent.this.navigatorProvider.get());
                ListFragmentInjector.inject(fragment, AppComponent.this.analyticsTrackerProvider.get());
                ListFragmentInjector.inject(fragment, AppComponent.this.shareHelperProvider.get());
                UserMessageBoardFragmentInjector.inject(fragment, FeatureComponent.this.commentDataSourceProvider.get());
                UserMessageBoardFragmentInjector.inject(fragment, AppComponent.this.accountManagerProvider.get());
                UserMessageBoardFragmentInjector.inject(fragment, AppComponent.this.userManagerProvider.get());
                return fragment;
            }

            /**
             * Dialog base step first, then remote settings and the comment data source through the
             * report dialog's own injector.
             */
            private MessageBoardReportDialogFragment injectMessageBoardReportDialogFragment(MessageBoardReportDialogFragment fragment) {
                BaseDialogFragmentInjector.inject(fragment, AppComponent.this.analyticsTrackerProvider.get());
                MessageBoardReportDialogFragmentInjector.inject(fragment, AppComponent.this.remoteSettingsProvider.get());
                MessageBoardReportDialogFragmentInjector.inject(fragment, FeatureComponent.this.commentDataSourceProvider.get());
                return fragment;
            }

            /**
             * Base dialog step, then the post-comment handler and account manager; the handler
             * comes from FeatureComponent, the account manager from AppComponent.
             */
            private MessageBoardInputBarFragment injectMessageBoardInputBarFragment(MessageBoardInputBarFragment fragment) {
                BaseDialogFragmentInjector.inject(fragment, AppComponent.this.analyticsTrackerProvider.get());
                MessageBoardInputBarFragmentInjector.inject(fragment, FeatureComponent.this.postCommentHandlerProvider.get());
                MessageBoardInputBarFragmentInjector.inject(fragment, AppComponent.this.accountManagerProvider.get());
                return fragment;
            }

            /**
             * Same dependencies, and the same order, as injectMessageBoardViewHolder, passed
             * through MessageBoardCommentViewHolderInjector for the holder-specific part.
             */
            private MessageBoardCommentViewHolder injectMessageBoardCommentViewHolder(MessageBoardCommentViewHolder holder) {
                BaseViewHolderInjector.inject(holder, FeatureComponent.this.eventBusProvider.get());
                BaseViewHolderInjector.inject(holder, AppComponent.this.analyticsTrackerProvider.get());
                BaseViewHolderInjector.inject(holder, FeatureComponent.this.exposureReporterProvider.get());
                BaseViewHolderInjector.inject(holder, AppComponent.this.eventReporterProvider.get());
                BaseViewHolderInjector.inject(holder, AppComponent.this.shareHelperProvider.get());
                MessageBoardCommentViewHolderInjector.inject(holder, AppComponent.this.accountManagerProvider.get());
                MessageBoardCommentViewHolderInjector.inject(holder, AppComponent.this.userManagerProvider.get());
                MessageBoardCommentViewHolderInjector.inject(holder, FeatureComponent.this.commentDataSourceProvider.get());
                return holder;
            }

            /**
             * No base step; the three values reach the fragment only through
             * MessageSettingsFragmentInjector, with the user manager first and the account manager
             * last.
             */
            private MessageSettingsFragment injectMessageSettingsFragment(MessageSettingsFragment fragment) {
                MessageSettingsFragmentInjector.inject(fragment, AppComponent.this.userManagerProvider.get());
                MessageSettingsFragmentInjector.inject(fragment, FeatureComponent.this.commentDataSourceProvider.get());
                MessageSettingsFragmentInjector.inject(fragment, AppComponent.this.accountManagerProvider.get());
                return fragment;
            }

            /**
             * Shared list-fragment sequence, then the comment data source, post-comment handler
             * and account manager.
             */
            private MessageBoardReplyFragment injectMessageBoardReplyFragment(MessageBoardReplyFragment fragment) {
                BaseFragmentInjector.inject(fragment, FeatureComponent.this.cardDataCallbackProvider.get());
                ListFragmentInjector.inject(fragment, FeatureComponent.this.baseApiProvider.get());
                ListFragmentInjector.inject(fragment, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                ListFragmentInjector.inject(fragment, AppComponent.this.navigatorProvider.get());
                ListFragmentInjector.inject(fragment, AppComponent.this.analyticsTrackerProvider.get());
                ListFragmentInjector.inject(fragment, AppComponent.this.shareHelperProvider.get());
                MessageBoardReplyFragmentInjector.inject(fragment, FeatureComponent.this.commentDataSourceProvider.get());
                MessageBoardReplyFragmentInjector.inject(fragment, FeatureComponent.this.postCommentHandlerProvider.get());
                MessageBoardReplyFragmentInjector.inject(fragment, AppComponent.this.accountManagerProvider.get());
                return fragment;
            }

            /**
             * Same dependencies as injectMessageBoardReplyFragment but in a different final order:
             * the account manager comes before the post-comment handler here.
             */
            private MessageBoardChatFragment injectMessageBoardChatFragment(MessageBoardChatFragment fragment) {
                BaseFragmentInjector.inject(fragment, FeatureComponent.this.cardDataCallbackProvider.get());
                ListFragmentInjector.inject(fragment, FeatureComponent.this.baseApiProvider.get());
                ListFragmentInjector.inject(fragment, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                ListFragmentInjector.inject(fragment, AppComponent.this.navigatorProvider.get());
                ListFragmentInjector.inject(fragment, AppComponent.this.analyticsTrackerProvider.get());
                ListFragmentInjector.inject(fragment, AppComponent.this.shareHelperProvider.get());
                MessageBoardChatFragmentInjector.inject(fragment, FeatureComponent.this.commentDataSourceProvider.get());
                MessageBoardChatFragmentInjector.inject(fragment, AppComponent.this.accountManagerProvider.get());
                MessageBoardChatFragmentInjector.inject(fragment, FeatureComponent.this.postCommentHandlerProvider.get());
                return fragment;
            }

            /**
             * List fragment whose only subtype value is the feature-level explore repository.
             */
            private TopicFragment injectTopicFragment(TopicFragment fragment) {
                BaseFragmentInjector.inject(fragment, FeatureComponent.this.cardDataCallbackProvider.get());
                ListFragmentInjector.inject(fragment, FeatureComponent.this.baseApiProvider.get());
                ListFragmentInjector.inject(fragment, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                ListFragmentInjector.inject(fragment, AppComponent.this.navigatorProvider.get());
                ListFragmentInjector.inject(fragment, AppComponent.this.analyticsTrackerProvider.get());
                ListFragmentInjector.inject(fragment, AppComponent.this.shareHelperProvider.get());
                TopicFragmentInjector.inject(fragment, FeatureComponent.this.exploreRepositoryProvider.get());
                return fragment;
            }

            /**
             * Activities in this class receive the card view holder factory first; this one does
             * so through BaseActivityInjector, then adds the account manager.
             */
            private FollowTabActivity injectFollowTabActivity(FollowTabActivity activity) {
                BaseActivityInjector.inject(activity, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                FollowTabActivityInjector.inject(activity, AppComponent.this.accountManagerProvider.get());
                return activity;
            }

            /**
             * Shared list-fragment sequence with the account manager as its single subtype value.
             */
            private SuperFansFragment injectSuperFansFragment(SuperFansFragment fragment) {
                BaseFragmentInjector.inject(fragment, FeatureComponent.this.cardDataCallbackProvider.get());
                ListFragmentInjector.inject(fragment, FeatureComponent.this.baseApiProvider.get());
                ListFragmentInjector.inject(fragment, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                ListFragmentInjector.inject(fragment, AppComponent.this.navigatorProvider.get());
                ListFragmentInjector.inject(fragment, AppComponent.this.analyticsTrackerProvider.get());
                ListFragmentInjector.inject(fragment, AppComponent.this.shareHelperProvider.get());
                SuperFansFragmentInjector.inject(fragment, AppComponent.this.accountManagerProvider.get());
                return fragment;
            }

            /**
             * Six values pushed through MainActivityInjector with no separate base step,
             * alternating feature-level sources (card view holder factory, personal page state)
             * with app-level ones (account manager, event reporter, remote config source, user
             * manager).
             */
            private MainActivity injectMainActivity(MainActivity activity) {
                MainActivityInjector.inject(activity, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                MainActivityInjector.inject(activity, AppComponent.this.accountManagerProvider.get());
                MainActivityInjector.inject(activity, AppComponent.this.eventReporterProvider.get());
                MainActivityInjector.inject(activity, AppComponent.this.remoteConfigSourceProvider.get());
                MainActivityInjector.inject(activity, FeatureComponent.this.personalPageStateProvider.get());
                MainActivityInjector.inject(activity, AppComponent.this.userManagerProvider.get());
                return activity;
            }

            /**
             * The card view holder factory comes first, then the app-level location repository;
             * both pass through LocationSettingActivityInjector.
             */
            private LocationSettingActivity injectLocationSettingActivity(LocationSettingActivity activity) {
                LocationSettingActivityInjector.inject(activity, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                LocationSettingActivityInjector.inject(activity, AppComponent.this.locationRepositoryProvider.get());
                return activity;
            }

            /**
             * Needs only the analytics tracker.
             */
            private RatingGuideOverlayActivity injectRatingGuideOverlayActivity(RatingGuideOverlayActivity activity) {
                RatingGuideOverlayActivityInjector.inject(activity, AppComponent.this.analyticsTrackerProvider.get());
                return activity;
            }

            /**
             * A web handler rather than a UI class, receiving only the account manager.
             */
            private AccountHandler injectAccountHandler(AccountHandler handler) {
                AccountHandlerInjector.inject(handler, AppComponent.this.accountManagerProvider.get());
                return handler;
            }

            /**
             * Receives only the card view holder factory, the value every activity target in this
             * class is given.
             */
            private AppLinkActivity injectAppLinkActivity(AppLinkActivity activity) {
                AppLinkActivityInjector.inject(activity, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                return activity;
            }

            /**
             * The longest list-fragment chain: the shared list block, the feed-list playlist
             * manager step, then four timeline values. Every value after the card data callback
             * comes from an app-level provider except the two feature-level list values (base API
             * and card view holder factory).
             */
            private TimelineFragment injectTimelineFragment(TimelineFragment fragment) {
                BaseFragmentInjector.inject(fragment, FeatureComponent.this.cardDataCallbackProvider.get());
                ListFragmentInjector.inject(fragment, FeatureComponent.this.baseApiProvider.get());
                ListFragmentInjector.inject(fragment, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                ListFragmentInjector.inject(fragment, AppComponent.this.navigatorProvider.get());
                ListFragmentInjector.inject(fragment, AppComponent.this.analyticsTrackerProvider.get());
                ListFragmentInjector.inject(fragment, AppComponent.this.shareHelperProvider.get());
                // Same feed-list step as injectBGMCollectListFragment, placed between the list
                // layer and the timeline-specific layer.
                FeedListFragmentInjector.inject(fragment, AppComponent.this.playlistManagerProvider.get());
                TimelineFragmentInjector.inject(fragment, AppComponent.this.accountManagerProvider.get());
                TimelineFragmentInjector.inject(fragment, AppComponent.this.remoteSettingsProvider.get());
                TimelineFragmentInjector.inject(fragment, AppComponent.this.userManagerProvider.get());
                TimelineFragmentInjector.inject(fragment, AppComponent.this.eventReporterProvider.get());
                return fragment;
            }

            /**
             * Uses the feed-fragment base sequence shown for HashTagFragment, then three
             * HomeFeedFragment values.
             */
            private HomeFeedFragment injectHomeFeedFragment(HomeFeedFragment fragment) {
                BaseFeedFragmentInjector.inject(fragment, FeatureComponent.this.builderProvider.get());
                BaseFeedFragmentInjector.inject(fragment, FeatureComponent.this.baseApiProvider.get());
                BaseFeedFragmentInjector.inject(fragment, FeatureComponent.this.listPageCacheProvider.get());
                BaseFeedFragmentInjector.inject(fragment, AppComponent.this.analyticsTrackerProvider.get());
                BaseFeedFragmentInjector.inject(fragment, AppComponent.this.userManagerProvider.get());
                // The user manager is passed a second time here, once to the feed base layer and
                // once to the home feed layer, with a separate get() for each.
                HomeFeedFragmentInjector.inject(fragment, AppComponent.this.userManagerProvider.get());
                HomeFeedFragmentInjector.inject(fragment, AppComponent.this.remoteSettingsProvider.get());
                HomeFeedFragmentInjector.inject(fragment, AppComponent.this.eventReporterProvider.get());
                return fragment;
            }
        }
    }
}
