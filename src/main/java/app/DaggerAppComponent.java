/*
 * Injects dependencies into app objects by setting their members from stored glt fields. The
 * top-level class holds app-wide fields, the inner FeatureComponent adds feature-level fields, and
 * an ActivityInjector nested inside FeatureComponent serves per-activity requests. Each private
 * inject method in FeatureComponent takes a target and passes values drawn from those fields to
 * the matching *_MembersInjector static setters. It then returns the same target it was given.
 * FeatureComponent and ActivityInjector are non-static inner classes, so they reach their
 * enclosing instances' fields through DaggerAppComponent.this and FeatureComponent.this, sharing
 * one app component's fields across every injector built from it. ActivityInjector forwards each
 * overridden ActivityComponent method to injectMembers with the same argument.
 */
package app;

import com.google.android.exoplayer2.upstream.cache.Cache;
import com.qualevik.feedback.activity.BaseFeedbackActivity;
import com.qualevik.feedback.fragment.ArticleFragment;
import com.qualevik.feedback.fragment.ConfigListFragment;
import com.qualevik.feedback.fragment.FeedbackFragment;
import com.qualevik.feedback.fragment.FeedbackHomeFragment;
import com.qualevik.feedback.fragment.HelpCenterFragment;
import com.qualevik.feedback.fragment.SearchArticleFragment;
import com.qualevik.premium.core.data.AppDatabase;
import com.qualevik.premium.core.mixed_list.core.platform.dialog.BaseDialogFragment;
import com.qualevik.premium.core.mixed_list.core.platform.fragment.AbstractMultiTabFragment;
import com.qualevik.premium.core.mixed_list.core.platform.fragment.MixedListFragment;
import com.qualevik.premium.core.mixed_list.ui.dialog.VideoReportDialogFragment;
import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment;
import com.qualevik.premium.core.mixed_list.ui.viewholder.LargeCoverVideoViewHolder;
import com.qualevik.premium.core.mixed_list.ui.viewholder.MenuCardViewHolder;
import com.qualevik.premium.core.mixed_list.ui.viewholder.PlayableViewHolder;
import com.qualevik.premium.core.mixed_list.ui.viewholder.RecommendedHorizontalContainerViewHolder;
import com.qualevik.premium.core.mixed_list.ui.viewholder.RecommendedUserViewHolder;
import com.qualevik.premium.core.mixed_list.ui.viewholder.VideoCardViewHolder;
import com.qualevik.premium.feature.comment.ui.dialog.CommentReportDialogFragment;
import com.qualevik.premium.feature.comment.ui.fragment.CommentInputBarFragment;
import com.qualevik.premium.feature.comment.ui.fragment.CommentPopupFragment;
import com.qualevik.premium.feature.comment.ui.viewholder.BaseCommentViewHolder;
import com.qualevik.premium.feature.comment.ui.viewholder.ExpandMoreRepliesViewHolder;
import com.qualevik.premium.feature.debug.ui.PUGCDragonActivity;
import com.qualevik.premium.feature.detail.ui.activity.PUGCVideoDetailActivity;
import com.qualevik.premium.feature.detail.ui.fragment.RcmdVideoDetailFragment;
import com.qualevik.premium.feature.detail.ui.viewholder.ImmersivePlaybackViewHolder;
import com.qualevik.premium.feature.download.log.DownloaderLogger;
import com.qualevik.premium.feature.download.presenter.MediaDownloadPresenter;
import com.qualevik.premium.feature.download.ui.fragment.DownloadedFragment;
import com.qualevik.premium.feature.homepage.ui.dialog.HomepageDialogFragment;
import com.qualevik.premium.feature.homepage.ui.dialog.PrivacyPolicyDialogFragment;
import com.qualevik.premium.feature.homepage.ui.fragment.HomeFragment;
import com.qualevik.premium.feature.login.ui.activity.LoginActivity;
import com.qualevik.premium.feature.login.ui.fragment.LoginFragment;
import com.qualevik.premium.feature.me.activity.PersonalPageActivity;
import com.qualevik.premium.feature.me.dialog.BaseUserProfileDialogFragment;
import com.qualevik.premium.feature.me.dialog.EditBioFragment;
import com.qualevik.premium.feature.me.dialog.EditEmailFragment;
import com.qualevik.premium.feature.me.fragment.AbsPersonalPageFragment;
import com.qualevik.premium.feature.me.fragment.FollowTabFragment;
import com.qualevik.premium.feature.me.fragment.FollowersFragment;
import com.qualevik.premium.feature.me.fragment.ProfileFragment;
import com.qualevik.premium.feature.me.fragment.UserCommentsFragment;
import com.qualevik.premium.feature.me.viewholder.MomentCommentViewHolder;
import com.qualevik.premium.feature.rating.ui.RatingGuideDialogFragment;
import com.qualevik.premium.feature.samecity.pupop.SameCitiesPopupWindow;
import com.qualevik.premium.feature.search.ui.activity.HotSearchActivity;
import com.qualevik.premium.feature.search.ui.fragment.HotSearchFragment;
import com.qualevik.premium.feature.search.ui.fragment.SearchAllCreatorsFragment;
import com.qualevik.premium.feature.search.ui.view.SearchSuggestionTextView;
import com.qualevik.premium.feature.settings.activity.AccountSettingActivity;
import com.qualevik.premium.feature.settings.fragment.SettingsFragment;
import com.qualevik.premium.feature.share.ui.dialog.AppShareDialogFragment;
import com.qualevik.premium.feature.share.ui.dialog.ShareAppGuideDialogFragment;
import com.qualevik.premium.feature.share.ui.dialog.ShareVideoGuideDialogFragment;
import com.qualevik.premium.feature.ugc.ChangingContractHelper;
import com.alvatix.player_guide.IPlayerGuide;
import com.alvatix.premium.activity.BaseMixedListActivity;
import com.alvatix.premium.activity.DragonActivity;
import com.alvatix.premium.activity.LandingActivity;
import com.alvatix.premium.fragment.DiscoveryFragment;
import com.alvatix.premium.fragment.LegacyMeFragment;
import com.alvatix.premium.fragment.PlayableListFragment;
import com.alvatix.premium.fragment.StaggeredDiscoveryFragment;
import com.alvatix.premium.playback.feed.FeedPlaybackControllerImpl;
import app.core.ggt;
import app.core.glt;

/**
 * Implements AppComponent and owns the app-wide fields. The fields are private and non-final, so
 * Java lets only code inside this top-level class assign them, including its nested classes. An
 * injection that runs while a field it reads is still null throws NullPointerException at that
 * call, and setters after it in the same method never run.
 */
public final class DaggerAppComponent implements AppComponent {
  private glt<AccountStore> accountStoreProvider;

  private glt<HttpClient> httpClientProvider;

  /**
   * Read by the DownloadTarget and MediaTarget injectors. In both it goes to an overloaded inject
   * method, so its FlagStore type decides which overload receives it.
   */
  private glt<FlagStore> flagStoreProvider;

  /**
   * One of the most shared fields. It is read by the ReplyTarget, CommentTarget,
   * ChangingContractHelper, ProfileTarget, AdTarget and CityTarget injectors and by
   * createSessionLoader. Changing what it holds changes all of those targets at their next
   * injection.
   */
  private glt<Navigator> navigatorProvider;

  private glt<PlaybackApi> playbackApiProvider;

  /**
   * The element type is PlayedVideoRecorder, so code reading this field gets a
   * PlayedVideoRecorder, whatever the field name suggests. Trace its consumers by that type.
   */
  private glt<PlayedVideoRecorder> cacheManagerProvider;

  /**
   * Read by the MediaTarget and SameCitiesPopupWindow injectors. In both it goes through a
   * same-named inject overload chosen by the SystemService type.
   */
  private glt<SystemService> systemServiceProvider;

  private glt<SettingsStore> settingsStoreProvider;

  /**
   * The field most read in this file: by the UploadPresenter, DraftTarget, CommentTarget,
   * ChangingContractHelper, DownloadTarget, RecommendTarget, AdTarget, CacheTarget and CityTarget
   * injectors directly, and by the CommentSection injector through ggt.ˋ.
   */
  private glt<Analytics> analyticsProvider;

  /**
   * Read by the CacheTarget injector, which hands it to setDatabase.
   */
  private glt<AppDatabase> appDatabaseProvider;

  /**
   * Read by the CommentListPresenter, CommentTarget, ChangingContractHelper, ProfileTarget,
   * FollowTarget, HomeTarget and CacheTarget injectors and by createEventSink. CommentSection
   * receives it through ggt.ˋ instead.
   */
  private glt<UserManager> userManagerProvider;

  /**
   * Read by the CommentListPresenter injector, which passes it to setTracker.
   */
  private glt<LoginService> loginServiceProvider;

  private glt<ListenerHolder> listenerHolderProvider;

  /**
   * Read by the GuideTarget injector, alongside the feature-level MusicDataSource.
   */
  private glt<Downloader> downloaderProvider;

  private glt<AdTracker> adTrackerProvider;

  private glt<AdEventReporter> adEventReporterProvider;

  private glt<Session> sessionProvider;

  private glt<DownloadStore> downloadStoreProvider;

  private glt<Cache> cacheProvider;

  /**
   * Typed HttpClient, like httpClientProvider and FeatureComponent's featureHttpClientProvider.
   * They are three separate fields, so assigning one leaves the other two unchanged.
   */
  private glt<HttpClient> eventBusProvider;

  private glt<AdCountDao> adCountDaoProvider;

  /**
   * Read by the ArticleTarget injector, its one dependency.
   */
  private glt<PreloadController> preloadControllerProvider;

  private glt<IPlayerGuide> playerGuideProvider;

  private glt<AccountManager> accountManagerProvider;

  private glt<Uploader> uploaderProvider;

  /**
   * A non-static inner class, so each instance is bound to one enclosing DaggerAppComponent and
   * reads that instance's app-wide fields as DaggerAppComponent.this. Its own fields hold
   * feature-level values. Several injectors below combine both levels in one target.
   */
  final class FeatureComponent implements ActivityComponentProvider {
    private glt<SameCityStore> sameCityStoreProvider;

    private glt<ListPageCache> listPageCacheProvider;

    private glt<VideoInfoCallback> videoInfoCallbackProvider;

    private glt<IntentFactory> intentFactoryProvider;

    /**
     * The element type is EmojiRecordRepository. The DownloadTarget injector reads it, and an
     * inject overload for that type receives it.
     */
    private glt<EmojiRecordRepository> adProvider;

    /**
     * Read by the DownloadTarget injector and by ActivityInjector.createSessionLoader. It is one
     * of the feature-level fields also used at activity level.
     */
    private glt<CommentDataSource> commentDataSourceProvider;

    /**
     * Read by the CommentListPresenter injector, which passes it to setConfig.
     */
    private glt<CardViewHolderFactory> cardViewHolderFactoryProvider;

    /**
     * The element type is FollowController. It is read by the CommentListPresenter injector
     * (setStateStore), by the DownloaderLogger injector and by ActivityInjector.createTaskStarter.
     */
    private glt<FollowController> dialogProvider;

    private glt<ProgressListener> progressListenerProvider;

    /**
     * Read by the UploadPresenter injector and by the AdTarget injector, which hands it to
     * setUserSource.
     */
    private glt<RecommendationConfig> recommendationConfigProvider;

    private glt<MusicDataSource> musicDataSourceProvider;

    private glt<Validator> validatorProvider;

    private glt<BaseApi> baseApiProvider;

    /**
     * The element type is SameCitySource. It is read by the SameCitiesPopupWindow injector.
     */
    private glt<SameCitySource> cityProvider;

    /**
     * Read by the SearchTarget and HomeTarget injectors.
     */
    private glt<PersonalPageState> personalPageStateProvider;

    /**
     * The element type is UGCApi. It is read directly by the RecommendTarget injector and through
     * ggt.ˋ by the CommentSection injector.
     */
    private glt<UGCApi> commentRepoProvider;

    private glt<PlaybackController> playbackControllerProvider;

    private glt<ThemeProvider> guideProvider;

    private glt<SameCityFeedSource> sameCityFeedSourceProvider;

    private glt<RecommendedUserApi> recommendedUserApiProvider;

    /**
     * The element type is TopicApiService. The ProfileTarget injector passes it to setMediaSource
     * and the FollowTarget injector to setUgcRepository, so both targets draw from this one field.
     */
    private glt<TopicApiService> adapterProvider;

    private glt<TopicSearchApi> topicSearchApiProvider;

    private glt<FeedService> feedServiceProvider;

    /**
     * Separate from the app-level httpClientProvider and eventBusProvider, although it shares
     * their HttpClient type.
     */
    private glt<HttpClient> featureHttpClientProvider;

    /**
     * One of three private overloads named inject in this class; Java picks among them by the
     * argument's static type. It mixes two app-level fields, UserManager and LoginService, with
     * two feature-level fields, CardViewHolderFactory and FollowController. It returns the
     * instance it was given, so a caller can inject and keep using the same reference.
     */
    private CommentListPresenter inject(final CommentListPresenter presenter) {
      CommentListPresenter_MembersInjector.setPresenter(presenter, DaggerAppComponent.this.userManagerProvider.ˏ());
      CommentListPresenter_MembersInjector.setTracker(presenter, DaggerAppComponent.this.loginServiceProvider.ˏ());
      CommentListPresenter_MembersInjector.setConfig(presenter, cardViewHolderFactoryProvider.ˏ());
      CommentListPresenter_MembersInjector.setStateStore(presenter, dialogProvider.ˏ());
      return presenter;
    }

    /**
     * Both calls go to UploadPresenter_MembersInjector.inject. The second argument's type,
     * Analytics or RecommendationConfig, selects the overload, so each call sets a different
     * member even though the method name is the same.
     */
    private UploadPresenter inject(final UploadPresenter uploadPresenter) {
      UploadPresenter_MembersInjector.inject(uploadPresenter, DaggerAppComponent.this.analyticsProvider.ˏ());
      UploadPresenter_MembersInjector.inject(uploadPresenter, recommendationConfigProvider.ˏ());
      return uploadPresenter;
    }

    /**
     * Sets a single member on the draft target from the app-level Analytics field.
     */
    private DraftTarget injectDraftTarget(final DraftTarget draftTarget) {
      DraftTarget_MembersInjector.setValue(draftTarget, DaggerAppComponent.this.analyticsProvider.ˏ());
      return draftTarget;
    }

    /**
     * Sets a single member through setIcon, from the app-level Navigator field.
     */
    private ReplyTarget injectReplyTarget(final ReplyTarget replyTarget) {
      ReplyTarget_MembersInjector.setIcon(replyTarget, DaggerAppComponent.this.navigatorProvider.ˏ());
      return replyTarget;
    }

    /**
     * Uses app-level fields only: Analytics through setCover, Navigator through setBanner and
     * UserManager through setBadge. No FeatureComponent state is involved.
     */
    private CommentTarget injectCommentTarget(final CommentTarget commentTarget) {
      CommentTarget_MembersInjector.setCover(commentTarget, DaggerAppComponent.this.analyticsProvider.ˏ());
      CommentTarget_MembersInjector.setBanner(commentTarget, DaggerAppComponent.this.navigatorProvider.ˏ());
      CommentTarget_MembersInjector.setBadge(commentTarget, DaggerAppComponent.this.userManagerProvider.ˏ());
      return commentTarget;
    }

    /**
     * Three app-level values plus the feature-level Validator. A ChangingContractHelper can be
     * injected only through a FeatureComponent instance, because validatorProvider lives there.
     */
    private ChangingContractHelper injectChangingContractHelper(
        final ChangingContractHelper changingContractHelper) {
      ChangingContractHelper_MembersInjector.applyAnalytics(changingContractHelper, DaggerAppComponent.this.analyticsProvider.ˏ());
      ChangingContractHelper_MembersInjector.applyNavigator(changingContractHelper, DaggerAppComponent.this.navigatorProvider.ˏ());
      ChangingContractHelper_MembersInjector.applyUserManager(changingContractHelper, DaggerAppComponent.this.userManagerProvider.ˏ());
      ChangingContractHelper_MembersInjector.applyValidator(changingContractHelper, validatorProvider.ˏ());
      return changingContractHelper;
    }

    /**
     * Four calls to one method name. The argument types CommentDataSource, EmojiRecordRepository,
     * Analytics and FlagStore pick the overloads. The first two come from this FeatureComponent
     * and the last two from the enclosing app component.
     */
    private DownloadTarget injectDownloadTarget(final DownloadTarget downloadTarget) {
      DownloadTarget_MembersInjector.inject(downloadTarget, commentDataSourceProvider.ˏ());
      DownloadTarget_MembersInjector.inject(downloadTarget, adProvider.ˏ());
      DownloadTarget_MembersInjector.inject(downloadTarget, DaggerAppComponent.this.analyticsProvider.ˏ());
      DownloadTarget_MembersInjector.inject(downloadTarget, DaggerAppComponent.this.flagStoreProvider.ˏ());
      return downloadTarget;
    }

    /**
     * Sets one member from the feature-level PersonalPageState field, which HomeTarget also
     * receives.
     */
    private SearchTarget injectSearchTarget(final SearchTarget searchTarget) {
      SearchTarget_MembersInjector.inject(searchTarget, personalPageStateProvider.ˏ());
      return searchTarget;
    }

    /**
     * Two injectDependency calls, told apart by their argument types, Analytics and UGCApi.
     */
    private RecommendTarget injectRecommendTarget(final RecommendTarget recommendTarget) {
      RecommendTarget_MembersInjector.injectDependency(recommendTarget, DaggerAppComponent.this.analyticsProvider.ˏ());
      RecommendTarget_MembersInjector.injectDependency(recommendTarget, commentRepoProvider.ˏ());
      return recommendTarget;
    }

    /**
     * Unlike the other injectors, this one passes ggt.ˋ applied to the field objects themselves
     * rather than the result of calling ˏ() on them. What the section receives is therefore
     * whatever ggt.ˋ returns for each field.
     */
    private CommentSection inject(final CommentSection commentSection) {
      CommentSection_MembersInjector.injectUgcApi(commentSection, ggt.ˋ(commentRepoProvider));
      CommentSection_MembersInjector.injectAnalytics(commentSection, ggt.ˋ(DaggerAppComponent.this.analyticsProvider));
      CommentSection_MembersInjector.injectUserManager(commentSection, ggt.ˋ(DaggerAppComponent.this.userManagerProvider));
      return commentSection;
    }

    /**
     * Combines two feature-level values, TopicApiService and ProgressListener, with two app-level
     * ones, Navigator through setUploadConfig and UserManager through setStatusListener.
     */
    private ProfileTarget injectProfileTarget(final ProfileTarget profileTarget) {
      ProfileTarget_MembersInjector.setMediaSource(profileTarget, adapterProvider.ˏ());
      ProfileTarget_MembersInjector.setProgressListener(profileTarget, progressListenerProvider.ˏ());
      ProfileTarget_MembersInjector.setUploadConfig(profileTarget, DaggerAppComponent.this.navigatorProvider.ˏ());
      ProfileTarget_MembersInjector.setStatusListener(profileTarget, DaggerAppComponent.this.userManagerProvider.ˏ());
      return profileTarget;
    }

    /**
     * Shares the TopicApiService field with the ProfileTarget injector and the UserManager field
     * with most injectors here.
     */
    private FollowTarget injectFollowTarget(final FollowTarget followTarget) {
      FollowTarget_MembersInjector.setUgcRepository(followTarget, adapterProvider.ˏ());
      FollowTarget_MembersInjector.setUserProvider(followTarget, DaggerAppComponent.this.userManagerProvider.ˏ());
      return followTarget;
    }

    /**
     * Two inject overloads told apart by argument type: UserManager from the app level and
     * PersonalPageState from this component.
     */
    private HomeTarget injectHomeTarget(final HomeTarget homeTarget) {
      HomeTarget_MembersInjector.inject(homeTarget, DaggerAppComponent.this.userManagerProvider.ˏ());
      HomeTarget_MembersInjector.inject(homeTarget, personalPageStateProvider.ˏ());
      return homeTarget;
    }

    /**
     * Sets one member from the app-level PreloadController field, which no other injector here
     * reads.
     */
    private ArticleTarget injectArticleTarget(final ArticleTarget articleTarget) {
      ArticleTarget_MembersInjector.inject(articleTarget, DaggerAppComponent.this.preloadControllerProvider.ˏ());
      return articleTarget;
    }

    /**
     * Sets one member from the feature-level BaseApi field.
     */
    private FeedbackTarget injectFeedbackTarget(final FeedbackTarget feedbackTarget) {
      FeedbackTarget_MembersInjector.inject(feedbackTarget, baseApiProvider.ˏ());
      return feedbackTarget;
    }

    /**
     * Uses attach rather than a setter name, but like the others it passes one field's value to
     * the target and returns the target.
     */
    private PopupTarget injectPopupTarget(final PopupTarget popupTarget) {
      PopupTarget_MembersInjector.attach(popupTarget, topicSearchApiProvider.ˏ());
      return popupTarget;
    }

    /**
     * RecommendationConfig from this component goes to setUserSource, while app-level Analytics
     * goes to setRecommendationSource and Navigator to setConfig.
     */
    private AdTarget injectAdTarget(final AdTarget adTarget) {
      AdTarget_MembersInjector.setUserSource(adTarget, recommendationConfigProvider.ˏ());
      AdTarget_MembersInjector.setRecommendationSource(adTarget, DaggerAppComponent.this.analyticsProvider.ˏ());
      AdTarget_MembersInjector.setConfig(adTarget, DaggerAppComponent.this.navigatorProvider.ˏ());
      return adTarget;
    }

    /**
     * App-level fields only: Analytics, AppDatabase and UserManager, passed to setRemoteConfig,
     * setDatabase and setPresenter.
     */
    private CacheTarget injectCacheTarget(final CacheTarget cacheTarget) {
      CacheTarget_MembersInjector.setRemoteConfig(cacheTarget, DaggerAppComponent.this.analyticsProvider.ˏ());
      CacheTarget_MembersInjector.setDatabase(cacheTarget, DaggerAppComponent.this.appDatabaseProvider.ˏ());
      CacheTarget_MembersInjector.setPresenter(cacheTarget, DaggerAppComponent.this.userManagerProvider.ˏ());
      return cacheTarget;
    }

    /**
     * Pairs the feature-level MusicDataSource with the app-level Downloader. The two overloads are
     * told apart by those types.
     */
    private GuideTarget injectGuideTarget(final GuideTarget guideTarget) {
      GuideTarget_MembersInjector.inject(guideTarget, musicDataSourceProvider.ˏ());
      GuideTarget_MembersInjector.inject(guideTarget, DaggerAppComponent.this.downloaderProvider.ˏ());
      return guideTarget;
    }

    /**
     * The widest injector here, with five calls to one method name. SameCityFeedSource,
     * SameCityStore and ListPageCache come from this component and FlagStore and SystemService
     * from the app component. A new dependency of an existing type would collide with one of these
     * overloads.
     */
    private MediaTarget injectMediaTarget(final MediaTarget mediaTarget) {
      MediaTarget_MembersInjector.inject(mediaTarget, DaggerAppComponent.this.flagStoreProvider.ˏ());
      MediaTarget_MembersInjector.inject(mediaTarget, sameCityFeedSourceProvider.ˏ());
      MediaTarget_MembersInjector.inject(mediaTarget, sameCityStoreProvider.ˏ());
      MediaTarget_MembersInjector.inject(mediaTarget, DaggerAppComponent.this.systemServiceProvider.ˏ());
      MediaTarget_MembersInjector.inject(mediaTarget, listPageCacheProvider.ˏ());
      return mediaTarget;
    }

    /**
     * App-level Analytics and Navigator only, through two inject overloads.
     */
    private CityTarget injectCityTarget(final CityTarget cityTarget) {
      CityTarget_MembersInjector.inject(cityTarget, DaggerAppComponent.this.analyticsProvider.ˏ());
      CityTarget_MembersInjector.inject(cityTarget, DaggerAppComponent.this.navigatorProvider.ˏ());
      return cityTarget;
    }

    /**
     * SameCitySource from this component and SystemService from the app component. The two
     * overloads are told apart by those types.
     */
    private SameCitiesPopupWindow injectSameCitiesPopupWindow(
        final SameCitiesPopupWindow sameCitiesPopupWindow) {
      SameCitiesPopupWindow_MembersInjector.inject(sameCitiesPopupWindow, cityProvider.ˏ());
      SameCitiesPopupWindow_MembersInjector.inject(sameCitiesPopupWindow, DaggerAppComponent.this.systemServiceProvider.ˏ());
      return sameCitiesPopupWindow;
    }

    /**
     * Sets one member from the FollowController field, the same field that feeds
     * CommentListPresenter and createTaskStarter.
     */
    private DownloaderLogger injectDownloaderLogger(
        final DownloaderLogger downloaderLogger) {
      DownloaderLogger_MembersInjector.inject(downloaderLogger, dialogProvider.ˏ());
      return downloaderLogger;
    }

    // Routes each activity-scoped injection request to its members injector.
    final class ActivityInjector implements ActivityComponent {
      /**
       * Set once in the constructor and passed as the first argument to every ActivityModule
       * factory call below.
       */
      private final ActivityModule component;

      /**
       * Private, but Java lets the enclosing FeatureComponent and DaggerAppComponent call it,
       * since they share the same top-level class. Each instance is tied to one FeatureComponent,
       * and through it to one DaggerAppComponent.
       */
      private ActivityInjector(final ActivityModule activityModule) {
        this.component = activityModule;
      }

      /**
       * Combines this injector's ActivityModule with the feature-level FollowController to obtain
       * a TaskStarter from its factory. Each call goes through the factory again.
       */
      private TaskStarter createTaskStarter() {
        return ActivityModule_ProvideTaskStarterFactory.provideTaskStarter(
            component, FeatureComponent.this.dialogProvider.ˏ());
      }

      /**
       * Combines the ActivityModule with the app-level UserManager, reached two levels out through
       * DaggerAppComponent.this.
       */
      private EventSink createEventSink() {
        return ActivityModule_ProvideEventSinkFactory.provideEventSink(
            component, DaggerAppComponent.this.userManagerProvider.ˏ());
      }

      /**
       * Passes the module, then the CommentDataSource, then the Navigator, in the order the
       * factory method declares. One value comes from each enclosing level.
       */
      private SessionLoader createSessionLoader() {
        return ActivityModule_ProvideSessionLoaderFactory.provideSessionLoader(
            component,
            FeatureComponent.this.commentDataSourceProvider.ˏ(),
            DaggerAppComponent.this.navigatorProvider.ˏ());
      }

      /**
       * Every override in this class only calls injectMembers with its argument, whatever the
       * method is named (inject, injectX, bind or onXAttached). Java resolves which injectMembers
       * runs at compile time from the parameter's declared type.
       */
      @Override
      public void inject(final LegacyMeFragment legacyMeFragment) {
        injectMembers(legacyMeFragment);
      }

      @Override
      public void injectLandingActivity(final LandingActivity landingActivity) {
        injectMembers(landingActivity);
      }

      @Override
      public void injectBaseMixedListActivity(
          final BaseMixedListActivity baseMixedListActivity) {
        injectMembers(baseMixedListActivity);
      }

      /**
       * Each overload named inject is selected by its parameter type, so adding another inject
       * overload for a related type can change which one existing callers reach.
       */
      @Override
      public void inject(final FeedFragment feedFragment) {
        injectMembers(feedFragment);
      }

      @Override
      public void inject(final CardListFragment cardListFragment) {
        injectMembers(cardListFragment);
      }

      @Override
      public void injectFeedTarget(final FeedTarget feedTarget) {
        injectMembers(feedTarget);
      }

      @Override
      public void injectCardTarget(final CardTarget cardTarget) {
        injectMembers(cardTarget);
      }

      /**
       * If a caller holds a fragment in a variable typed MixedListFragment, this overload runs,
       * even when a more specific overload such as the NetworkMixedListFragment one below exists
       * for the object's runtime class.
       */
      @Override
      public void inject(final MixedListFragment mixedListFragment) {
        injectMembers(mixedListFragment);
      }

      @Override
      public void inject(final NetworkMixedListFragment networkMixedListFragment) {
        injectMembers(networkMixedListFragment);
      }

      @Override
      public void inject(final BannerViewHolder bannerViewHolder) {
        injectMembers(bannerViewHolder);
      }

      @Override
      public void injectRecommendedUserViewHolder(
          final RecommendedUserViewHolder recommendedUserViewHolder) {
        injectMembers(recommendedUserViewHolder);
      }

      @Override
      public void inject(
          final RecommendedHorizontalContainerViewHolder recommendedHorizontalContainerViewHolder) {
        injectMembers(recommendedHorizontalContainerViewHolder);
      }

      @Override
      public void injectLargeCoverViewHolder(
          final LargeCoverVideoViewHolder largeCoverVideoViewHolder) {
        injectMembers(largeCoverVideoViewHolder);
      }

      @Override
      public void injectGridTarget(final GridTarget gridTarget) {
        injectMembers(gridTarget);
      }

      @Override
      public void injectPlayableViewHolder(
          final PlayableViewHolder playableViewHolder) {
        injectMembers(playableViewHolder);
      }

      @Override
      public void inject(final DragonActivity dragonActivity) {
        injectMembers(dragonActivity);
      }

      @Override
      public void injectVideoCardViewHolder(
          final VideoCardViewHolder videoCardViewHolder) {
        injectMembers(videoCardViewHolder);
      }

      @Override
      public void injectPlayableListFragment(
          final PlayableListFragment playableListFragment) {
        injectMembers(playableListFragment);
      }

      @Override
      public void inject(final StaggeredDiscoveryFragment staggeredDiscoveryFragment) {
        injectMembers(staggeredDiscoveryFragment);
      }

      @Override
      public void inject(final MenuCardViewHolder menuCardViewHolder) {
        injectMembers(menuCardViewHolder);
      }

      /**
       * Despite the callback-style name, it does no work but injection. The attached controller's
       * members are set through injectMembers.
       */
      @Override
      public void onControllerAttached(final FeedPlaybackControllerImpl impl) {
        injectMembers(impl);
      }

      /**
       * Like onControllerAttached, it only forwards the fragment to injectMembers.
       */
      @Override
      public void onDiscoveryAttached(final DiscoveryFragment discoveryFragment) {
        injectMembers(discoveryFragment);
      }

      @Override
      public void inject(final AbstractMultiTabFragment abstractMultiTabFragment) {
        injectMembers(abstractMultiTabFragment);
      }

      /**
       * A third onXAttached method, again doing nothing but forwarding its argument to
       * injectMembers.
       */
      @Override
      public void onPageAttached(final PageHostFragment pageHostFragment) {
        injectMembers(pageHostFragment);
      }

      /**
       * Help-center and feedback screens, from HelpCenterFragment to BaseFeedbackActivity, are
       * handled by the same inject delegation as the feed screens.
       */
      @Override
      public void inject(final HelpCenterFragment helpCenterFragment) {
        injectMembers(helpCenterFragment);
      }

      @Override
      public void inject(final FeedbackBaseFragment feedbackBaseFragment) {
        injectMembers(feedbackBaseFragment);
      }

      @Override
      public void inject(final FeedbackHomeFragment feedbackHomeFragment) {
        injectMembers(feedbackHomeFragment);
      }

      @Override
      public void inject(final ArticleFragment articleFragment) {
        injectMembers(articleFragment);
      }

      @Override
      public void inject(final SearchArticleFragment searchArticleFragment) {
        injectMembers(searchArticleFragment);
      }

      @Override
      public void inject(final ConfigListFragment configListFragment) {
        injectMembers(configListFragment);
      }

      @Override
      public void inject(final BaseFeedbackActivity baseFeedbackActivity) {
        injectMembers(baseFeedbackActivity);
      }

      @Override
      public void injectVideoReportDialogFragment(
          final VideoReportDialogFragment videoReportDialogFragment) {
        injectMembers(videoReportDialogFragment);
      }

      @Override
      public void injectFeedbackFragment(
          final FeedbackFragment feedbackFragment) {
        injectMembers(feedbackFragment);
      }

      @Override
      public void injectFormTarget(final FormTarget formTarget) {
        injectMembers(formTarget);
      }

      /**
       * Search screens and views through SearchTabFragment go through the same delegation. Some
       * use injectX names and some use the inject overload.
       */
      @Override
      public void injectHotSearchActivity(final HotSearchActivity hotSearchActivity) {
        injectMembers(hotSearchActivity);
      }

      @Override
      public void injectHotSearchFragment(final HotSearchFragment hotSearchFragment) {
        injectMembers(hotSearchFragment);
      }

      @Override
      public void injectSearchSuggestionView(
          final SearchSuggestionTextView searchSuggestionTextView) {
        injectMembers(searchSuggestionTextView);
      }

      @Override
      public void inject(final SearchResultFragment searchResultFragment) {
        injectMembers(searchResultFragment);
      }

      @Override
      public void inject(final SearchHistoryView searchHistoryView) {
        injectMembers(searchHistoryView);
      }

      @Override
      public void inject(final SearchTabFragment searchTabFragment) {
        injectMembers(searchTabFragment);
      }

      @Override
      public void injectNoticeTarget(final NoticeTarget noticeTarget) {
        injectMembers(noticeTarget);
      }

      @Override
      public void injectShareAppGuideDialogFragment(
          final ShareAppGuideDialogFragment shareAppGuideDialogFragment) {
        injectMembers(shareAppGuideDialogFragment);
      }

      @Override
      public void injectDownloadedFragment(final DownloadedFragment downloadedFragment) {
        injectMembers(downloadedFragment);
      }

      @Override
      public void injectRcmdVideoDetailFragment(
          final RcmdVideoDetailFragment rcmdVideoDetailFragment) {
        injectMembers(rcmdVideoDetailFragment);
      }

      @Override
      public void injectSearchAllCreatorsFragment(
          final SearchAllCreatorsFragment searchAllCreatorsFragment) {
        injectMembers(searchAllCreatorsFragment);
      }

      @Override
      public void injectAppShareDialogFragment(
          final AppShareDialogFragment appShareDialogFragment) {
        injectMembers(appShareDialogFragment);
      }

      /**
       * Comment popup, input bar and report screens go through this injector rather than the
       * private comment injectors in FeatureComponent.
       */
      @Override
      public void injectCommentPopupFragment(
          final CommentPopupFragment commentPopupFragment) {
        injectMembers(commentPopupFragment);
      }

      @Override
      public void injectCommentInputBarFragment(
          final CommentInputBarFragment commentInputBarFragment) {
        injectMembers(commentInputBarFragment);
      }

      @Override
      public void injectPUGCVideoDetailActivity(
          final PUGCVideoDetailActivity pUGCVideoDetailActivity) {
        injectMembers(pUGCVideoDetailActivity);
      }

      @Override
      public void injectExpandMoreRepliesViewHolder(
          final ExpandMoreRepliesViewHolder expandMoreRepliesViewHolder) {
        injectMembers(expandMoreRepliesViewHolder);
      }

      @Override
      public void injectCommentReportDialogFragment(
          final CommentReportDialogFragment commentReportDialogFragment) {
        injectMembers(commentReportDialogFragment);
      }

      @Override
      public void injectBaseCommentViewHolder(
          final BaseCommentViewHolder baseCommentViewHolder) {
        injectMembers(baseCommentViewHolder);
      }

      @Override
      public void injectImmersivePlaybackViewHolder(
          final ImmersivePlaybackViewHolder immersivePlaybackViewHolder) {
        injectMembers(immersivePlaybackViewHolder);
      }

      @Override
      public void injectTipTarget(final TipTarget tipTarget) {
        injectMembers(tipTarget);
      }

      @Override
      public void inject(final HomeTabFragment homeTabFragment) {
        injectMembers(homeTabFragment);
      }

      @Override
      public void injectHomepageDialogFragment(
          final HomepageDialogFragment homepageDialogFragment) {
        injectMembers(homepageDialogFragment);
      }

      @Override
      public void inject(final HomeGuideView homeGuideView) {
        injectMembers(homeGuideView);
      }

      @Override
      public void injectRatingGuideDialogFragment(
          final RatingGuideDialogFragment ratingGuideDialogFragment) {
        injectMembers(ratingGuideDialogFragment);
      }

      @Override
      public void injectBaseDialogFragment(
          final BaseDialogFragment baseDialogFragment) {
        injectMembers(baseDialogFragment);
      }

      /**
       * Profile, settings, login and personal-page entries follow, each a single injectMembers
       * call.
       */
      @Override
      public void injectProfileFragment(final ProfileFragment profileFragment) {
        injectMembers(profileFragment);
      }

      @Override
      public void injectSettingsFragment(final SettingsFragment settingsFragment) {
        injectMembers(settingsFragment);
      }

      @Override
      public void injectLoginActivity(final LoginActivity loginActivity) {
        injectMembers(loginActivity);
      }

      @Override
      public void injectLoginFragment(final LoginFragment loginFragment) {
        injectMembers(loginFragment);
      }

      @Override
      public void injectBaseUserProfileDialogFragment(
          final BaseUserProfileDialogFragment baseUserProfileDialogFragment) {
        injectMembers(baseUserProfileDialogFragment);
      }

      @Override
      public void injectUserCommentsFragment(
          final UserCommentsFragment userCommentsFragment) {
        injectMembers(userCommentsFragment);
      }

      @Override
      public void injectMomentCommentViewHolder(
          final MomentCommentViewHolder momentCommentViewHolder) {
        injectMembers(momentCommentViewHolder);
      }

      @Override
      public void injectPersonalPageActivity(
          final PersonalPageActivity personalPageActivity) {
        injectMembers(personalPageActivity);
      }

      @Override
      public void injectEditBioFragment(final EditBioFragment editBioFragment) {
        injectMembers(editBioFragment);
      }

      @Override
      public void injectEditEmailFragment(
          final EditEmailFragment editEmailFragment) {
        injectMembers(editEmailFragment);
      }

      @Override
      public void injectHomeFragment(final HomeFragment homeFragment) {
        injectMembers(homeFragment);
      }

      /**
       * Named bind, but it behaves like every other entry here: it only passes the fragment to
       * injectMembers.
       */
      @Override
      public void bind(final DownloadListFragment downloadListFragment) {
        injectMembers(downloadListFragment);
      }

      @Override
      public void injectAbsPersonalPageFragment(
          final AbsPersonalPageFragment absPersonalPageFragment) {
        injectMembers(absPersonalPageFragment);
      }

      @Override
      public void injectShareVideoGuideDialogFragment(
          final ShareVideoGuideDialogFragment shareVideoGuideDialogFragment) {
        injectMembers(shareVideoGuideDialogFragment);
      }

      /**
       * A presenter rather than a screen, yet it reaches its members the same way, through
       * injectMembers with its declared type.
       */
      @Override
      public void injectMediaDownloadPresenter(
          final MediaDownloadPresenter mediaDownloadPresenter) {
        injectMembers(mediaDownloadPresenter);
      }

      @Override
      public void injectPrivacyPolicyDialogFragment(
          final PrivacyPolicyDialogFragment privacyPolicyDialogFragment) {
        injectMembers(privacyPolicyDialogFragment);
      }

      @Override
      public void inject(final HomeBannerView homeBannerView) {
        injectMembers(homeBannerView);
      }

      @Override
      public void injectAccountSettingActivity(
          final AccountSettingActivity accountSettingActivity) {
        injectMembers(accountSettingActivity);
      }

      @Override
      public void injectFollowersFragment(final FollowersFragment followersFragment) {
        injectMembers(followersFragment);
      }

      @Override
      public void injectFollowTabFragment(final FollowTabFragment followTabFragment) {
        injectMembers(followTabFragment);
      }

      /**
       * The last entry in this class; like every other entry, it does nothing beyond forwarding
       * its argument to injectMembers.
       */
      @Override
      public void injectPUGCDragonActivity(final PUGCDragonActivity pUGCDragonActivity) {
        injectMembers(pUGCDragonActivity);
      }
    }
  }
}
