/*
 * Wires objects into screens, dialogs, popups and list view holders from providers kept at two
 * levels: the outer component holds app-wide providers, and the inner FeatureComponent holds
 * feature-level ones. FeatureComponent hands out an ActivityComponentBuilder, which must receive
 * an ActivityModule through withModule or setModule before build creates an ActivityComponentImpl.
 * That implementation's inject methods fill a target in layers, running base-class injectors
 * before subclass injectors and reading each dependency with get() from either enclosing level at
 * the moment of injection. Each inject method returns the object it was given, so callers can use
 * the result directly.
 */
package app.core;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.qualevik.premium.core.mixed_list.core.platform.dialog.BaseDialogFragment;
import com.qualevik.premium.feature.comment.ui.dialog.CommentReportDialogFragment;
import com.qualevik.premium.feature.comment.ui.fragment.CommentInputBarFragment;
import com.qualevik.premium.feature.comment.ui.fragment.CommentPopupFragment;
import com.qualevik.premium.feature.comment.ui.viewholder.BaseCommentViewHolder;
import com.qualevik.premium.feature.comment.ui.viewholder.ExpandMoreRepliesViewHolder;
import com.qualevik.premium.feature.detail.ui.activity.PUGCVideoDetailActivity;
import com.qualevik.premium.feature.detail.ui.fragment.RcmdVideoDetailFragment;
import com.qualevik.premium.feature.detail.ui.viewholder.ImmersivePlaybackViewHolder;
import com.qualevik.premium.feature.download.ui.fragment.DownloadedFragment;
import com.qualevik.premium.feature.homepage.ui.dialog.HomepageDialogFragment;
import com.qualevik.premium.feature.homepage.ui.fragment.HomeFragment;
import com.qualevik.premium.feature.login.ui.activity.LoginActivity;
import com.qualevik.premium.feature.login.ui.fragment.LoginFragment;
import com.qualevik.premium.feature.me.activity.PersonalPageActivity;
import com.qualevik.premium.feature.me.dialog.BaseUserProfileDialogFragment;
import com.qualevik.premium.feature.me.dialog.EditBioFragment;
import com.qualevik.premium.feature.me.dialog.EditEmailFragment;
import com.qualevik.premium.feature.me.fragment.AbsPersonalPageFragment;
import com.qualevik.premium.feature.me.fragment.ProfileFragment;
import com.qualevik.premium.feature.me.fragment.UserCommentsFragment;
import com.qualevik.premium.feature.me.viewholder.MomentCommentViewHolder;
import com.qualevik.premium.feature.rating.ui.RatingGuideDialogFragment;
import com.qualevik.premium.feature.search.ui.fragment.SearchAllCreatorsFragment;
import com.qualevik.premium.feature.settings.fragment.SettingsFragment;
import com.qualevik.premium.feature.share.ui.dialog.AppShareDialogFragment;
import com.qualevik.premium.log.utm_source.IUTMChannel;

public final class DaggerAppComponent implements AppComponent {
    /**
     * App-wide providers shared by every FeatureComponent and ActivityComponentImpl created inside
     * this instance; the inner classes reach them through DaggerAppComponent.this, so nothing is
     * copied into the nested components.
     */
    private InstanceProvider<VideoPreloader> videoPreloaderProvider;
    private InstanceProvider<AccountRepository> accountRepositoryProvider;
    private InstanceProvider<Analytics> analyticsProvider;
    private InstanceProvider<SubscriptionManager> subscriptionManagerProvider;
    private InstanceProvider<LoginService> loginServiceProvider;
    private InstanceProvider<Analytics2> analytics2Provider;
    private InstanceProvider<Navigator> navigatorProvider;
    private InstanceProvider<SessionStore> sessionStoreProvider;
    private InstanceProvider<UserManager> userManagerProvider;
    private InstanceProvider<IUTMChannel> utmChannelProvider;
    private InstanceProvider<AppConfig> appConfigProvider;
    private InstanceProvider<AppEventBus> appEventBusProvider;
    private InstanceProvider<PerformanceMonitor> performanceMonitorProvider;
    private InstanceProvider<PlaybackSettings> playbackSettingsProvider;
    private InstanceProvider<RemoteConfig> remoteConfigProvider;
    private InstanceProvider<Cache> cacheProvider;
    private InstanceProvider<SyncListHelper> syncListHelperProvider;
    private InstanceProvider<PlayerFactory> playerFactoryProvider;
    private InstanceProvider<VideoDownloader> videoDownloaderProvider;
    private InstanceProvider<ShareHelper> shareHelperProvider;
    private InstanceProvider<CreatorRepository> creatorRepositoryProvider;
    private InstanceProvider<FollowManager> followManagerProvider;
    private InstanceProvider<FeedPrefetcher> feedPrefetcherProvider;
    private InstanceProvider<DownloadStore> downloadStoreProvider;
    private InstanceProvider<HomepagePopupConfig> homepagePopupConfigProvider;
    private InstanceProvider<LoginStateObserver> loginStateObserverProvider;
    private InstanceProvider<PlayerController> playerControllerProvider;

    /**
     * Non-static inner class, so every instance is tied to one DaggerAppComponent and can read its
     * providers alongside its own feature-level ones.
     */
    final class FeatureComponent implements ActivityComponentProvider {
        /**
         * Feature-level providers; inject methods choose per dependency whether to read from here
         * (FeatureComponent.this) or from the app-wide set, so moving a provider between levels
         * means updating every inject method that names it.
         */
        private InstanceProvider<PersonalPageUserStateBinder> userStateBinderProvider;
        private InstanceProvider<AggregateDataSource> aggregateDataSourceProvider;
        private InstanceProvider<FeedService> feedServiceProvider;
        private InstanceProvider<PlaybackHelper> playbackHelperProvider;
        /**
         * Holds the same AppEventBus type as the outer appEventBusProvider, but every view-holder
         * inject method here reads the bus from this feature-level field, not the app-wide one.
         */
        private InstanceProvider<AppEventBus> eventBusProvider;
        private InstanceProvider<RecommendedUserApi> recommendedUserApiProvider;
        private InstanceProvider<ExposureReporter> exposureReporterProvider;
        private InstanceProvider<ListPageCache> listPageCacheProvider;
        private InstanceProvider<TopicApi> topicApiProvider;
        private InstanceProvider<FeedRepository> feedRepositoryProvider;
        private InstanceProvider<PageApi> pageApiProvider;
        private InstanceProvider<CommentBubbleSource> commentBubbleSourceProvider;
        private InstanceProvider<VideoDetailLoader> videoDetailLoaderProvider;
        /**
         * Read only by injectAbsPersonalPageFragment2 among the inject methods here, where it is
         * passed as the personal page list's exposure listener.
         */
        private InstanceProvider<AdapterFactory.ExposureListener> exposureListenerProvider;
        private InstanceProvider<CardViewHolderFactory> cardViewHolderFactoryProvider;
        private InstanceProvider<CommentPresenter> commentPresenterProvider;
        private InstanceProvider<DetailPageLoader> detailPageLoaderProvider;
        private InstanceProvider<CommentApiDataSource> commentApiDataSourceProvider;
        private InstanceProvider<InputValidator> inputValidatorProvider;
        private InstanceProvider<CardStatusRepository> cardStatusRepositoryProvider;
        private InstanceProvider<CardActionHandler> cardActionHandlerProvider;
        private InstanceProvider<CommentApiService> commentApiServiceProvider;
        private InstanceProvider<CommentDataSource> commentDataSourceProvider;
        private InstanceProvider<FeedbackHelper> feedbackHelperProvider;

        /**
         * Collects the one required ActivityModule before build; a builder can be reused, since
         * build does not clear the stored module.
         */
        final class ActivityComponentBuilder implements ActivityComponent.Builder {
            /**
             * Stays null until setModule or withModule runs; build refuses to proceed on it
             * through Checks.checkBuilderRequirement.
             */
            private ActivityModule module;

            /**
             * Private, so only the enclosing FeatureComponent code can create builders, which
             * keeps each builder bound to its FeatureComponent instance.
             */
            private ActivityComponentBuilder() {}

            /**
             * Interface entry point; it forwards to setModule so both paths share the same null
             * check and storage.
             */
            @Override
            public ActivityComponent.Builder withModule(ActivityModule activityModule) {
                return setModule(activityModule);
            }

            /**
             * Kept for callers still using the interface's legacy method; it forwards to
             * setLegacyModule and returns this builder for chaining.
             */
            @Override
            @Deprecated
            public ActivityComponent.Builder withLegacyModule(LegacyActivityModule legacyModule) {
                // The result is the same builder, so chained calls continue normally while the
                // legacy argument plays no part in what build produces.
                return setLegacyModule(legacyModule);
            }

            // The legacy module is only null-checked, never stored.
            @Deprecated
            public ActivityComponentBuilder setLegacyModule(LegacyActivityModule legacyModule) {
                Checks.checkNotNull(legacyModule);
                return this;
            }

            /**
             * A second call replaces the module stored by an earlier one; the last non-null module
             * wins when build runs.
             */
            public ActivityComponentBuilder setModule(ActivityModule activityModule) {
                // The value stored is what Checks.checkNotNull returns for its argument, so a null
                // module is caught here rather than later in build.
                module = Checks.checkNotNull(activityModule);
                return this;
            }

            /**
             * Each call constructs a new ActivityComponentImpl around the currently stored module,
             * so two builds from one builder share the module but not the component object.
             */
            @Override
            public ActivityComponent build() {
                // Verifies a module was supplied before construction, so an ActivityComponentImpl
                // is never created with a null activityModule.
                Checks.checkBuilderRequirement(module, ActivityModule.class);
                return new ActivityComponentImpl(module);
            }
        }

        /**
         * Non-static inner class of FeatureComponent, so its inject methods can reach both
         * FeatureComponent.this and DaggerAppComponent.this providers while keeping the
         * per-activity module to itself.
         */
        final class ActivityComponentImpl implements ActivityComponent {
            /**
             * The only per-activity state; among the inject methods here, just the immersive
             * playback view holder reads it, through ActivityModuleFactory.provide.
             */
            private final ActivityModule activityModule;

            /**
             * Private, so instances come only from ActivityComponentBuilder.build, which has
             * already checked the module.
             */
            private ActivityComponentImpl(ActivityModule activityModule) {
                this.activityModule = activityModule;
            }

            /**
             * Runs the list-fragment chain in layers: the base list injector, then six mixed-list
             * calls, the playable-list player controller, then the downloaded-screen store and
             * analytics. Each injector name is overloaded by argument type, so the static type of
             * each get() result selects which field is set.
             */
            private DownloadedFragment injectDownloadedFragment2(DownloadedFragment fragment) {
                // Base-class injection comes first, matching the order used by every other list
                // fragment in this class.
                BaseListFragmentInjector.inject(fragment, FeatureComponent.this.cardStatusRepositoryProvider.get());
                MixedListFragmentInjector.inject(fragment, FeatureComponent.this.pageApiProvider.get());
                MixedListFragmentInjector.inject(fragment, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                MixedListFragmentInjector.inject(fragment, DaggerAppComponent.this.subscriptionManagerProvider.get());
                MixedListFragmentInjector.inject(fragment, DaggerAppComponent.this.loginServiceProvider.get());
                MixedListFragmentInjector.inject(fragment, DaggerAppComponent.this.syncListHelperProvider.get());
                // DownloadedFragment and RcmdVideoDetailFragment are the list fragments here that
                // also receive the player controller through the playable-list layer.
                PlayableListFragmentInjector.inject(fragment, DaggerAppComponent.this.playerControllerProvider.get());
                DownloadedFragmentInjector.inject(fragment, DaggerAppComponent.this.downloadStoreProvider.get());
                DownloadedFragmentInjector.inject(fragment, DaggerAppComponent.this.analyticsProvider.get());
                return fragment;
            }

            /**
             * Shares the same base, mixed-list and playable-list prefix as
             * injectDownloadedFragment2, then adds five detail-specific dependencies and finally
             * the aggregate data source through the video-detail layer.
             */
            private RcmdVideoDetailFragment injectRcmdVideoDetailFragment2(RcmdVideoDetailFragment fragment) {
                BaseListFragmentInjector.inject(fragment, FeatureComponent.this.cardStatusRepositoryProvider.get());
                MixedListFragmentInjector.inject(fragment, FeatureComponent.this.pageApiProvider.get());
                MixedListFragmentInjector.inject(fragment, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                MixedListFragmentInjector.inject(fragment, DaggerAppComponent.this.subscriptionManagerProvider.get());
                MixedListFragmentInjector.inject(fragment, DaggerAppComponent.this.loginServiceProvider.get());
                MixedListFragmentInjector.inject(fragment, DaggerAppComponent.this.syncListHelperProvider.get());
                PlayableListFragmentInjector.inject(fragment, DaggerAppComponent.this.playerControllerProvider.get());
                RcmdVideoDetailFragmentInjector.inject(fragment, DaggerAppComponent.this.analytics2Provider.get());
                RcmdVideoDetailFragmentInjector.inject(fragment, DaggerAppComponent.this.navigatorProvider.get());
                RcmdVideoDetailFragmentInjector.inject(fragment, DaggerAppComponent.this.videoPreloaderProvider.get());
                RcmdVideoDetailFragmentInjector.inject(fragment, DaggerAppComponent.this.analyticsProvider.get());
                RcmdVideoDetailFragmentInjector.inject(fragment, DaggerAppComponent.this.userManagerProvider.get());
                // The video-detail layer is filled last, after the recommended-detail injector's
                // five calls, so both layers are set by the time this method returns.
                VideoDetailFragmentInjector.inject(fragment, FeatureComponent.this.aggregateDataSourceProvider.get());
                return fragment;
            }

            /**
             * Uses only the base and mixed-list prefix with no playable-list layer, then adds the
             * creator repository for the creator search list.
             */
            private SearchAllCreatorsFragment injectSearchAllCreatorsFragment2(SearchAllCreatorsFragment fragment) {
                BaseListFragmentInjector.inject(fragment, FeatureComponent.this.cardStatusRepositoryProvider.get());
                MixedListFragmentInjector.inject(fragment, FeatureComponent.this.pageApiProvider.get());
                MixedListFragmentInjector.inject(fragment, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                MixedListFragmentInjector.inject(fragment, DaggerAppComponent.this.subscriptionManagerProvider.get());
                MixedListFragmentInjector.inject(fragment, DaggerAppComponent.this.loginServiceProvider.get());
                MixedListFragmentInjector.inject(fragment, DaggerAppComponent.this.syncListHelperProvider.get());
                SearchAllCreatorsFragmentInjector.inject(fragment, DaggerAppComponent.this.creatorRepositoryProvider.get());
                return fragment;
            }

            /**
             * A dialog that receives only the navigator; unlike the other dialog fragments here,
             * it does not go through BaseDialogFragmentInjector.
             */
            private AppShareDialogFragment injectAppShareDialogFragment2(AppShareDialogFragment fragment) {
                AppShareDialogFragmentInjector.inject(fragment, DaggerAppComponent.this.navigatorProvider.get());
                return fragment;
            }

            /**
             * Comment popup list: same base and mixed-list prefix as the other list fragments,
             * then the comment data source, comment presenter and user manager in that order.
             */
            private CommentPopupFragment injectCommentPopupFragment2(CommentPopupFragment fragment) {
                BaseListFragmentInjector.inject(fragment, FeatureComponent.this.cardStatusRepositoryProvider.get());
                MixedListFragmentInjector.inject(fragment, FeatureComponent.this.pageApiProvider.get());
                MixedListFragmentInjector.inject(fragment, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                MixedListFragmentInjector.inject(fragment, DaggerAppComponent.this.subscriptionManagerProvider.get());
                MixedListFragmentInjector.inject(fragment, DaggerAppComponent.this.loginServiceProvider.get());
                MixedListFragmentInjector.inject(fragment, DaggerAppComponent.this.syncListHelperProvider.get());
                CommentPopupFragmentInjector.inject(fragment, FeatureComponent.this.commentDataSourceProvider.get());
                CommentPopupFragmentInjector.inject(fragment, FeatureComponent.this.commentPresenterProvider.get());
                CommentPopupFragmentInjector.inject(fragment, DaggerAppComponent.this.userManagerProvider.get());
                return fragment;
            }

            /**
             * Dialog-style comment input: the base dialog login service first, then navigator and
             * the shared comment presenter from the feature level.
             */
            private CommentInputBarFragment injectCommentInputBarFragment2(CommentInputBarFragment fragment) {
                BaseDialogFragmentInjector.inject(fragment, DaggerAppComponent.this.loginServiceProvider.get());
                CommentInputBarFragmentInjector.inject(fragment, DaggerAppComponent.this.navigatorProvider.get());
                CommentInputBarFragmentInjector.inject(fragment, FeatureComponent.this.commentPresenterProvider.get());
                return fragment;
            }

            /**
             * The activity gets the card view holder factory and user manager from providers,
             * while its delegate comes from this component's own detailActivityDelegate method
             * rather than a provider field.
             */
            private PUGCVideoDetailActivity injectPUGCVideoDetailActivity2(PUGCVideoDetailActivity activity) {
                PUGCVideoDetailActivityInjector.inject(activity, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                PUGCVideoDetailActivityInjector.inject(activity, DaggerAppComponent.this.userManagerProvider.get());
                PUGCVideoDetailActivityInjector.inject(activity, detailActivityDelegate());
                return activity;
            }

            /**
             * View holders begin with the same five common members (event bus, login service,
             * exposure reporter, analytics2, sync list helper) before their own layer; this one
             * then adds only the comment data source.
             */
            private ExpandMoreRepliesViewHolder injectExpandMoreRepliesViewHolder2(ExpandMoreRepliesViewHolder holder) {
                CommonMembersInjector.inject(holder, FeatureComponent.this.eventBusProvider.get());
                CommonMembersInjector.inject(holder, DaggerAppComponent.this.loginServiceProvider.get());
                CommonMembersInjector.inject(holder, FeatureComponent.this.exposureReporterProvider.get());
                CommonMembersInjector.inject(holder, DaggerAppComponent.this.analytics2Provider.get());
                CommonMembersInjector.inject(holder, DaggerAppComponent.this.syncListHelperProvider.get());
                ExpandMoreRepliesViewHolderInjector.inject(holder, FeatureComponent.this.commentDataSourceProvider.get());
                return holder;
            }

            /**
             * Same layering as injectCommentInputBarFragment2: base dialog login service, then
             * navigator and comment presenter for the report dialog.
             */
            private CommentReportDialogFragment injectCommentReportDialogFragment2(CommentReportDialogFragment fragment) {
                BaseDialogFragmentInjector.inject(fragment, DaggerAppComponent.this.loginServiceProvider.get());
                CommentReportDialogFragmentInjector.inject(fragment, DaggerAppComponent.this.navigatorProvider.get());
                CommentReportDialogFragmentInjector.inject(fragment, FeatureComponent.this.commentPresenterProvider.get());
                return fragment;
            }

            /**
             * Common view-holder members first, then user manager, analytics and the comment
             * presenter for the comment row layer.
             */
            private BaseCommentViewHolder injectBaseCommentViewHolder2(BaseCommentViewHolder holder) {
                CommonMembersInjector.inject(holder, FeatureComponent.this.eventBusProvider.get());
                CommonMembersInjector.inject(holder, DaggerAppComponent.this.loginServiceProvider.get());
                CommonMembersInjector.inject(holder, FeatureComponent.this.exposureReporterProvider.get());
                CommonMembersInjector.inject(holder, DaggerAppComponent.this.analytics2Provider.get());
                CommonMembersInjector.inject(holder, DaggerAppComponent.this.syncListHelperProvider.get());
                BaseCommentViewHolderInjector.inject(holder, DaggerAppComponent.this.userManagerProvider.get());
                BaseCommentViewHolderInjector.inject(holder, DaggerAppComponent.this.analyticsProvider.get());
                BaseCommentViewHolderInjector.inject(holder, FeatureComponent.this.commentPresenterProvider.get());
                return holder;
            }

            /**
             * The deepest chain here: common members, then playable, feed, video, immersive and
             * immersive-playback layers in that order. Login service and analytics2 are each
             * passed twice because separate layers have their own fields for them.
             */
            private ImmersivePlaybackViewHolder injectImmersivePlaybackViewHolder2(ImmersivePlaybackViewHolder holder) {
                CommonMembersInjector.inject(holder, FeatureComponent.this.eventBusProvider.get());
                CommonMembersInjector.inject(holder, DaggerAppComponent.this.loginServiceProvider.get());
                CommonMembersInjector.inject(holder, FeatureComponent.this.exposureReporterProvider.get());
                CommonMembersInjector.inject(holder, DaggerAppComponent.this.analytics2Provider.get());
                CommonMembersInjector.inject(holder, DaggerAppComponent.this.syncListHelperProvider.get());
                PlayableViewHolderInjector.inject(holder, DaggerAppComponent.this.userManagerProvider.get());
                PlayableViewHolderInjector.inject(holder, DaggerAppComponent.this.playerFactoryProvider.get());
                PlayableViewHolderInjector.inject(holder, FeatureComponent.this.userStateBinderProvider.get());
                FeedViewHolderInjector.inject(holder, DaggerAppComponent.this.analyticsProvider.get());
                FeedViewHolderInjector.inject(holder, DaggerAppComponent.this.navigatorProvider.get());
                FeedViewHolderInjector.inject(holder, FeatureComponent.this.commentBubbleSourceProvider.get());
                VideoViewHolderInjector.inject(holder, FeatureComponent.this.videoDetailLoaderProvider.get());
                // Draws on the per-activity module held by this component, so this injection
                // depends on the ActivityModule given to the builder.
                VideoViewHolderInjector.inject(holder, ActivityModuleFactory.provide(activityModule));
                // The presenter comes from this component's videoItemPresenter method instead of a
                // provider field, as does the comment entry helper further down.
                VideoViewHolderInjector.inject(holder, videoItemPresenter());
                VideoViewHolderInjector.inject(holder, DaggerAppComponent.this.loginServiceProvider.get());
                ImmersiveViewHolderInjector.inject(holder, FeatureComponent.this.cardActionHandlerProvider.get());
                ImmersiveViewHolderInjector.inject(holder, FeatureComponent.this.aggregateDataSourceProvider.get());
                ImmersiveViewHolderInjector.inject(holder, DaggerAppComponent.this.analytics2Provider.get());
                ImmersivePlaybackViewHolderInjector.inject(holder, commentEntryHelper());
                ImmersivePlaybackViewHolderInjector.inject(holder, FeatureComponent.this.commentPresenterProvider.get());
                return holder;
            }

            /**
             * Popup elements use plain names without the trailing 2 and receive analytics plus
             * navigator.
             */
            private ShareAppGuidePopup injectShareAppGuidePopup(ShareAppGuidePopup popup) {
                ShareAppGuidePopupInjector.inject(popup, DaggerAppComponent.this.analyticsProvider.get());
                ShareAppGuidePopupInjector.inject(popup, DaggerAppComponent.this.navigatorProvider.get());
                return popup;
            }

            /**
             * Same two dependencies as injectShareAppGuidePopup, applied to the rating guide
             * element.
             */
            private RatingGuidePopElement injectRatingGuidePopElement(RatingGuidePopElement popElement) {
                RatingGuidePopElementInjector.inject(popElement, DaggerAppComponent.this.analyticsProvider.get());
                RatingGuidePopElementInjector.inject(popElement, DaggerAppComponent.this.navigatorProvider.get());
                return popElement;
            }

            /**
             * Base dialog login service first, then analytics and the card view holder factory for
             * the homepage dialog.
             */
            private HomepageDialogFragment injectHomepageDialogFragment2(HomepageDialogFragment fragment) {
                BaseDialogFragmentInjector.inject(fragment, DaggerAppComponent.this.loginServiceProvider.get());
                HomepageDialogFragmentInjector.inject(fragment, DaggerAppComponent.this.analyticsProvider.get());
                HomepageDialogFragmentInjector.inject(fragment, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                return fragment;
            }

            /**
             * Extends the popup pattern of analytics and navigator with the homepage popup config
             * and UTM channel, both drawn from the app-wide providers.
             */
            private HomepagePopElement injectHomepagePopElement(HomepagePopElement popElement) {
                HomepagePopElementInjector.inject(popElement, DaggerAppComponent.this.analyticsProvider.get());
                HomepagePopElementInjector.inject(popElement, DaggerAppComponent.this.navigatorProvider.get());
                HomepagePopElementInjector.inject(popElement, DaggerAppComponent.this.homepagePopupConfigProvider.get());
                HomepagePopElementInjector.inject(popElement, DaggerAppComponent.this.utmChannelProvider.get());
                return popElement;
            }

            /**
             * Base dialog login service, then analytics for the rating guide dialog.
             */
            private RatingGuideDialogFragment injectRatingGuideDialogFragment2(RatingGuideDialogFragment fragment) {
                BaseDialogFragmentInjector.inject(fragment, DaggerAppComponent.this.loginServiceProvider.get());
                RatingGuideDialogFragmentInjector.inject(fragment, DaggerAppComponent.this.analyticsProvider.get());
                return fragment;
            }

            /**
             * Injects only the base dialog layer, the same call every dialog fragment inject
             * method here except the share and user-profile ones performs first.
             */
            private BaseDialogFragment injectBaseDialogFragment2(BaseDialogFragment fragment) {
                BaseDialogFragmentInjector.inject(fragment, DaggerAppComponent.this.loginServiceProvider.get());
                return fragment;
            }

            /**
             * Profile screen receives user manager, login service and analytics2, each through the
             * profile injector with no base-class layer.
             */
            private ProfileFragment injectProfileFragment2(ProfileFragment fragment) {
                ProfileFragmentInjector.inject(fragment, DaggerAppComponent.this.userManagerProvider.get());
                ProfileFragmentInjector.inject(fragment, DaggerAppComponent.this.loginServiceProvider.get());
                ProfileFragmentInjector.inject(fragment, DaggerAppComponent.this.analytics2Provider.get());
                return fragment;
            }

            /**
             * Settings screen gets five app-wide dependencies through one injector, with no
             * feature-level providers involved.
             */
            private SettingsFragment injectSettingsFragment2(SettingsFragment fragment) {
                SettingsFragmentInjector.inject(fragment, DaggerAppComponent.this.navigatorProvider.get());
                SettingsFragmentInjector.inject(fragment, DaggerAppComponent.this.analytics2Provider.get());
                SettingsFragmentInjector.inject(fragment, DaggerAppComponent.this.analyticsProvider.get());
                SettingsFragmentInjector.inject(fragment, DaggerAppComponent.this.loginServiceProvider.get());
                SettingsFragmentInjector.inject(fragment, DaggerAppComponent.this.userManagerProvider.get());
                return fragment;
            }

            /**
             * Login activity mixes app-wide user manager and analytics with the feature-level card
             * view holder factory.
             */
            private LoginActivity injectLoginActivity2(LoginActivity activity) {
                LoginActivityInjector.inject(activity, DaggerAppComponent.this.userManagerProvider.get());
                LoginActivityInjector.inject(activity, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                LoginActivityInjector.inject(activity, DaggerAppComponent.this.analyticsProvider.get());
                return activity;
            }

            /**
             * Login fragment needs only login service and user manager, both app-wide.
             */
            private LoginFragment injectLoginFragment2(LoginFragment fragment) {
                LoginFragmentInjector.inject(fragment, DaggerAppComponent.this.loginServiceProvider.get());
                LoginFragmentInjector.inject(fragment, DaggerAppComponent.this.userManagerProvider.get());
                return fragment;
            }

            /**
             * Receives only the user manager and, unlike the edit bio and edit email dialogs, no
             * base dialog login service.
             */
            private BaseUserProfileDialogFragment injectBaseUserProfileDialogFragment2(BaseUserProfileDialogFragment fragment) {
                BaseUserProfileDialogFragmentInjector.inject(fragment, DaggerAppComponent.this.userManagerProvider.get());
                return fragment;
            }

            /**
             * User comments list: base and mixed-list prefix, then the comment API data source and
             * user manager.
             */
            private UserCommentsFragment injectUserCommentsFragment2(UserCommentsFragment fragment) {
                BaseListFragmentInjector.inject(fragment, FeatureComponent.this.cardStatusRepositoryProvider.get());
                MixedListFragmentInjector.inject(fragment, FeatureComponent.this.pageApiProvider.get());
                MixedListFragmentInjector.inject(fragment, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                MixedListFragmentInjector.inject(fragment, DaggerAppComponent.this.subscriptionManagerProvider.get());
                MixedListFragmentInjector.inject(fragment, DaggerAppComponent.this.loginServiceProvider.get());
                MixedListFragmentInjector.inject(fragment, DaggerAppComponent.this.syncListHelperProvider.get());
                UserCommentsFragmentInjector.inject(fragment, FeatureComponent.this.commentApiDataSourceProvider.get());
                UserCommentsFragmentInjector.inject(fragment, DaggerAppComponent.this.userManagerProvider.get());
                return fragment;
            }

            /**
             * Common view-holder members, then user manager and comment presenter for moment
             * comment rows.
             */
            private MomentCommentViewHolder injectMomentCommentViewHolder2(MomentCommentViewHolder holder) {
                CommonMembersInjector.inject(holder, FeatureComponent.this.eventBusProvider.get());
                CommonMembersInjector.inject(holder, DaggerAppComponent.this.loginServiceProvider.get());
                CommonMembersInjector.inject(holder, FeatureComponent.this.exposureReporterProvider.get());
                CommonMembersInjector.inject(holder, DaggerAppComponent.this.analytics2Provider.get());
                CommonMembersInjector.inject(holder, DaggerAppComponent.this.syncListHelperProvider.get());
                MomentCommentViewHolderInjector.inject(holder, DaggerAppComponent.this.userManagerProvider.get());
                MomentCommentViewHolderInjector.inject(holder, FeatureComponent.this.commentPresenterProvider.get());
                return holder;
            }

            /**
             * The card view holder factory goes through the base activity layer here, while
             * LoginActivity and PUGCVideoDetailActivity receive it through their own injectors.
             */
            private PersonalPageActivity injectPersonalPageActivity2(PersonalPageActivity activity) {
                BaseActivityInjector.inject(activity, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                PersonalPageActivityInjector.inject(activity, DaggerAppComponent.this.userManagerProvider.get());
                return activity;
            }

            /**
             * Base dialog login service first, then navigator, user manager and the feature-level
             * input validator.
             */
            private EditBioFragment injectEditBioFragment2(EditBioFragment fragment) {
                BaseDialogFragmentInjector.inject(fragment, DaggerAppComponent.this.loginServiceProvider.get());
                EditBioFragmentInjector.inject(fragment, DaggerAppComponent.this.navigatorProvider.get());
                EditBioFragmentInjector.inject(fragment, DaggerAppComponent.this.userManagerProvider.get());
                EditBioFragmentInjector.inject(fragment, FeatureComponent.this.inputValidatorProvider.get());
                return fragment;
            }

            /**
             * Same pattern as injectEditBioFragment2 minus the navigator.
             */
            private EditEmailFragment injectEditEmailFragment2(EditEmailFragment fragment) {
                BaseDialogFragmentInjector.inject(fragment, DaggerAppComponent.this.loginServiceProvider.get());
                EditEmailFragmentInjector.inject(fragment, DaggerAppComponent.this.userManagerProvider.get());
                EditEmailFragmentInjector.inject(fragment, FeatureComponent.this.inputValidatorProvider.get());
                return fragment;
            }

            /**
             * Home screen receives four app-wide dependencies, then the card view holder factory
             * and card action handler from the feature level.
             */
            private HomeFragment injectHomeFragment2(HomeFragment fragment) {
                HomeFragmentInjector.inject(fragment, DaggerAppComponent.this.userManagerProvider.get());
                HomeFragmentInjector.inject(fragment, DaggerAppComponent.this.analytics2Provider.get());
                HomeFragmentInjector.inject(fragment, DaggerAppComponent.this.navigatorProvider.get());
                HomeFragmentInjector.inject(fragment, DaggerAppComponent.this.analyticsProvider.get());
                HomeFragmentInjector.inject(fragment, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                HomeFragmentInjector.inject(fragment, FeatureComponent.this.cardActionHandlerProvider.get());
                return fragment;
            }

            /**
             * Receives only the five common view-holder members and no layer of its own.
             */
            private DownloadedVideoViewHolder injectDownloadedVideoViewHolder(DownloadedVideoViewHolder holder) {
                CommonMembersInjector.inject(holder, FeatureComponent.this.eventBusProvider.get());
                CommonMembersInjector.inject(holder, DaggerAppComponent.this.loginServiceProvider.get());
                CommonMembersInjector.inject(holder, FeatureComponent.this.exposureReporterProvider.get());
                CommonMembersInjector.inject(holder, DaggerAppComponent.this.analytics2Provider.get());
                CommonMembersInjector.inject(holder, DaggerAppComponent.this.syncListHelperProvider.get());
                return holder;
            }

            /**
             * Personal page chain: the list layer gets exposure listener, page API, list page
             * cache, login service and analytics, then the personal page layer gets eleven more.
             * Login service and analytics appear in both layers because each layer has its own
             * fields for them.
             */
            private AbsPersonalPageFragment injectAbsPersonalPageFragment2(AbsPersonalPageFragment fragment) {
                PersonalPageListInjector.inject(fragment, FeatureComponent.this.exposureListenerProvider.get());
                PersonalPageListInjector.inject(fragment, FeatureComponent.this.pageApiProvider.get());
                PersonalPageListInjector.inject(fragment, FeatureComponent.this.listPageCacheProvider.get());
                PersonalPageListInjector.inject(fragment, DaggerAppComponent.this.loginServiceProvider.get());
                PersonalPageListInjector.inject(fragment, DaggerAppComponent.this.analyticsProvider.get());
                // The personal page layer is filled after the list layer, so the list-level fields
                // are already set when this layer's injections begin.
                AbsPersonalPageFragmentInjector.inject(fragment, FeatureComponent.this.userStateBinderProvider.get());
                AbsPersonalPageFragmentInjector.inject(fragment, DaggerAppComponent.this.userManagerProvider.get());
                AbsPersonalPageFragmentInjector.inject(fragment, DaggerAppComponent.this.analytics2Provider.get());
                AbsPersonalPageFragmentInjector.inject(fragment, DaggerAppComponent.this.navigatorProvider.get());
                AbsPersonalPageFragmentInjector.inject(fragment, DaggerAppComponent.this.followManagerProvider.get());
                AbsPersonalPageFragmentInjector.inject(fragment, FeatureComponent.this.cardViewHolderFactoryProvider.get());
                AbsPersonalPageFragmentInjector.inject(fragment, DaggerAppComponent.this.loginServiceProvider.get());
                AbsPersonalPageFragmentInjector.inject(fragment, FeatureComponent.this.cardActionHandlerProvider.get());
                AbsPersonalPageFragmentInjector.inject(fragment, DaggerAppComponent.this.appConfigProvider.get());
                AbsPersonalPageFragmentInjector.inject(fragment, DaggerAppComponent.this.downloadStoreProvider.get());
                AbsPersonalPageFragmentInjector.inject(fragment, DaggerAppComponent.this.analyticsProvider.get());
                return fragment;
            }
        }
    }
}
