/*
 * Wires dependencies into app objects across three nested levels: the outer DaggerAppComponent
 * holds app-wide glt fields, the inner FeatureComponent holds user-level ones, and
 * ActivityInjector, nested inside it, sets fields on activities, fragments, views, view holders
 * and handlers. Both nested classes are non-static inner classes, so an ActivityInjector can only
 * exist inside a FeatureComponent, which in turn belongs to one DaggerAppComponent. Its methods
 * reach both outer levels through qualified this. Each public inject overload hands its argument
 * to a private injector method. That method calls static helpers on the *_MembersInjector and
 * shared injector classes, passing the result of ˏ() on the matching glt field, then returns the
 * same object.
 */
package core;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.qualevik.premium.core.app.ImagePreviewActivity;
import com.qualevik.premium.core.app.MixedListFragmentActivity;
import com.qualevik.premium.core.mixed_list.core.platform.fragment.MixedListFragment;
import com.qualevik.premium.core.mixed_list.ui.dialog.NotInterestedDialogFragment;
import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment;
import com.qualevik.premium.core.mixed_list.ui.viewholder.RecommendedHorizontalContainerViewHolder;
import com.qualevik.premium.core.mixed_list.ui.viewholder.RecommendedUserViewHolder;
import com.qualevik.premium.feature.advert.SplashAdPopElement;
import com.qualevik.premium.feature.advert.UnlockDownloadDialogFragment;
import com.qualevik.premium.feature.applink.ui.AppLinkActivity;
import com.qualevik.premium.feature.bgm.ui.BGMCollectListFragment;
import com.qualevik.premium.feature.bgm.ui.BGMEditTitleActivity;
import com.qualevik.premium.feature.campaign.popupwindow.CampaignPopupWindowController;
import com.qualevik.premium.feature.detail.ui.fragment.AbsVideoDetailFragment;
import com.qualevik.premium.feature.detail.ui.viewholder.PlaybackViewHolder;
import com.qualevik.premium.feature.download.ui.fragment.VideoDownloadWithAdsPopupFragment;
import com.qualevik.premium.feature.feed.ui.fragment.HomeFeedFragment;
import com.qualevik.premium.feature.follow.rcmd.ui.CardStackViewHolder;
import com.qualevik.premium.feature.follow.rcmd.ui.RecommendedUserOverlayActivity;
import com.qualevik.premium.feature.hashtag.ui.HashTagActivity;
import com.qualevik.premium.feature.hashtag.ui.HashTagFragment;
import com.qualevik.premium.feature.homepage.ui.activity.MainActivity;
import com.qualevik.premium.feature.like.ui.LikedVideosFragment;
import com.qualevik.premium.feature.location.ui.activity.LocationPermissionApplicantActivity;
import com.qualevik.premium.feature.location.ui.activity.LocationSettingActivity;
import com.qualevik.premium.feature.location.ui.fragment.SelectLocationFragment;
import com.qualevik.premium.feature.login.ui.dialog.UserBannedDialogFragment;
import com.qualevik.premium.feature.login.ui.fragment.QuickLoginFragment;
import com.qualevik.premium.feature.me.activity.FillUserInfoActivity;
import com.qualevik.premium.feature.me.activity.FollowTabActivity;
import com.qualevik.premium.feature.me.dialog.MessageBoardChatFragment;
import com.qualevik.premium.feature.me.dialog.MessageBoardReplyFragment;
import com.qualevik.premium.feature.me.dialog.MessageBoardReportDialogFragment;
import com.qualevik.premium.feature.me.dialog.SuperFansExplanationDialogFragment;
import com.qualevik.premium.feature.me.dialog.UpdateBannerDialogFragment;
import com.qualevik.premium.feature.me.fragment.FollowingFragment;
import com.qualevik.premium.feature.me.fragment.MessageBoardInputBarFragment;
import com.qualevik.premium.feature.me.fragment.PostsFragment;
import com.qualevik.premium.feature.me.fragment.SuperFansFragment;
import com.qualevik.premium.feature.me.fragment.UserMessageBoardFragment;
import com.qualevik.premium.feature.me.viewholder.MessageBoardCommentViewHolder;
import com.qualevik.premium.feature.me.viewholder.MessageBoardViewHolder;
import com.qualevik.premium.feature.notification.ui.fragment.NotificationFragment;
import com.qualevik.premium.feature.rating.ui.RatingGuideOverlayActivity;
import com.qualevik.premium.feature.samecity.fragment.SameCityListFragment;
import com.qualevik.premium.feature.search.ui.viewholder.SearchHistoryContainerViewHolder;
import com.qualevik.premium.feature.settings.fragment.MessageSettingsFragment;
import com.qualevik.premium.feature.settings.fragment.NotificationSettingsFragment;
import com.qualevik.premium.feature.share.ShareVideoFileWithLinkHandler;
import com.qualevik.premium.feature.share.business.SocialDiversionController;
import com.qualevik.premium.feature.share.ui.dialog.ShareTopicDialogFragment;
import com.qualevik.premium.feature.share.ui.dialog.ShareUserDialogFragment;
import com.qualevik.premium.feature.share.ui.dialog.SocialDiversionDialogFragment;
import com.qualevik.premium.feature.share.ui.dialog.VideoShareDialogFragment;
import com.qualevik.premium.feature.timeline.ui.TimelineFragment;
import com.qualevik.premium.feature.timeline.ui.TimelineVideoViewHolder;
import com.qualevik.premium.feature.topic.ui.TopicDetailFragment;
import com.qualevik.premium.feature.topic.ui.TopicFragment;
import com.qualevik.premium.feature.topic.ui.TopicListFragment;
import com.qualevik.premium.feature.ugc.ui.fragment.effect.MediaEffectFragment;
import com.qualevik.premium.feature.ugc.ui.fragment.feed.UGCFeedVideosFragment;
import com.qualevik.premium.feature.ugc.ui.fragment.music.MusicCategoryFragment;
import com.qualevik.premium.feature.ugc.ui.fragment.music.MusicListFragment;
import com.qualevik.premium.feature.ugc.ui.fragment.publish.VideoPublishFragment;
import com.qualevik.premium.feature.ugc.ui.fragment.select.MediaTabFragment;
import com.qualevik.premium.feature.ugc.ui.fragment.template.MediaTemplateFragment;
import com.qualevik.premium.feature.ugc.ui.fragment.template.TemplateItemListFragment;
import com.qualevik.premium.feature.ugc.view.NewUGCGuideView;
import com.qualevik.premium.feature.ugc.view.UGCGuideView2;
import com.qualevik.premium.feature.ugc.view.music.MusicFragment;
import com.qualevik.premium.feature.utm_source.data.applink.FacebookAppLinkChecker;
import com.qualevik.premium.feature.web.handler.AccountHandler;
import com.qualevik.premium.feature.web.ui.PUGCWebViewFragment;
import com.alvatix.premium.activity.BaseMixedListActivity;
import com.alvatix.premium.activity.LandingActivity;
import com.alvatix.premium.fragment.LegacyMeFragment;
import app.core.glt;

/**
 * Top of the chain: the nested classes read these glt fields as DaggerAppComponent.this.x. Every
 * FeatureComponent created from one instance therefore draws app-wide dependencies such as the
 * event reporter, flag store and list helper from the same fields.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Read by the NetworkMixedListFragment injector to set that fragment's account manager.
   */
  private glt<AccountManager> accountManagerProvider;
  /**
   * Feeds the event reporter of the card view holders, LegacyMeFragment and
   * NetworkMixedListFragment. The follow-capable holders receive it twice, once as their common
   * event reporter and once as their V2 reporter.
   */
  private glt<EventReporter> eventReporterProvider;
  /**
   * Passed to each card view holder through CommonMembersInjector.injectFlagStore.
   */
  private glt<FlagStore> flagStoreProvider;
  private glt<RemoteConfigReader> remoteConfigReaderProvider;
  private glt<AdController> adControllerProvider;
  /**
   * Read only by the follow-capable view holder injectors, through
   * ListItemInjector.injectUserManager.
   */
  private glt<UserManager> userManagerProvider;
  private glt<ConnectivityMonitor> connectivityMonitorProvider;
  /**
   * Same ApiClient type as the feature-level apiClientProvider, but the injectors in this file
   * take their client from the feature-level field. Changing which ApiClient a target gets
   * therefore means editing those calls, not this field.
   */
  private glt<ApiClient> sharedApiClientProvider;
  private glt<Cache> cacheProvider;
  /**
   * Shared list helper, handed both to the card view holders and to NetworkMixedListFragment.
   */
  private glt<SyncListHelper> syncListHelperProvider;
  private glt<DownloadManager> downloadManagerProvider;
  private glt<DownloadStore> downloadStoreProvider;

  /**
   * Holds dependencies one level below the app. As an inner class it keeps a hidden reference to
   * its DaggerAppComponent, which lets the ActivityInjector methods mix both levels in a single
   * target, as injectNetworkMixedListFragment does.
   */
  final class FeatureComponent implements UserComponent {
    private glt<PlaybackController> playbackControllerProvider;
    /**
     * The ApiClient source that every injectClient call in this file reads from.
     */
    private glt<ApiClient> apiClientProvider;
    private glt<RecommendedUserApi> recommendedUserApiProvider;
    /**
     * Passed to each card view holder next to the event reporter, through
     * CommonMembersInjector.injectExposureReporter.
     */
    private glt<ExposureReporter> exposureReporterProvider;
    private glt<ListPageCache> listPageCacheProvider;
    /**
     * Exposed to activity-level callers through ActivityInjector.feedRepository().
     */
    private glt<FeedRepository> feedRepositoryProvider;
    /**
     * Handed to NetworkMixedListFragment through injectLoginApi, so the login API that fragment
     * receives is typed as BaseApi.
     */
    private glt<BaseApi> baseApiProvider;
    /**
     * Shared card factory for LandingActivity, BaseMixedListActivity, MixedListAdapter and
     * NetworkMixedListFragment.
     */
    private glt<CardViewHolderFactory> cardViewHolderFactoryProvider;
    private glt<CommentPresenter> commentPresenterProvider;
    /**
     * Passed as the callback to CardActionHandler and CardMenuHandler, to both mixed list fragment
     * injectors, and to the recommended-user and horizontal-container holders.
     */
    private glt<CardDataCallback> cardDataCallbackProvider;
    /**
     * RecommendedUserViewHolder receives this API twice, through ListItemInjector and again
     * through MediaHolderInjector.
     */
    private glt<FollowApi> followApiProvider;

    // Performs member injection for the activity-scoped targets.
    final class ActivityInjector implements ActivityComponent {
      private ActivityModule component;

      /**
       * Each inject overload forwards its argument unchanged to the private injector named after
       * the parameter type. Which overload runs is fixed at compile time by the argument's
       * declared type. A caller holding only a supertype reference resolves to that declared
       * type's overload, or fails to compile if none exists.
       */
      @Override
      public void inject(FollowingFragment fragment) {
        injectFollowingFragment(fragment);
      }

      @Override
      public void inject(LikedVideosFragment fragment) {
        injectLikedVideosFragment(fragment);
      }

      @Override
      public void inject(UGCGuideView2 view) {
        injectUGCGuideView2(view);
      }

      @Override
      public void inject(MixedListFragmentActivity activity) {
        injectMixedListFragmentActivity(activity);
      }

      /**
       * Presenters, views and handlers go through the same interface as fragments and activities.
       * A target's fields are filled only once its owner calls inject on it, so code that reads
       * them before that call finds them not yet set by this injector.
       */
      @Override
      public void inject(VideoCardPresenter presenter) {
        injectVideoCardPresenter(presenter);
      }

      @Override
      public void inject(AbsVideoDetailFragment fragment) {
        injectAbsVideoDetailFragment(fragment);
      }

      @Override
      public void inject(MediaEffectFragment fragment) {
        injectMediaEffectFragment(fragment);
      }

      @Override
      public void inject(CommentListFragment fragment) {
        injectCommentListFragment(fragment);
      }

      @Override
      public void inject(UGCFeedVideosFragment fragment) {
        injectUGCFeedVideosFragment(fragment);
      }

      @Override
      public void inject(SelectLocationFragment fragment) {
        injectSelectLocationFragment(fragment);
      }

      @Override
      public void inject(FillUserInfoActivity activity) {
        injectFillUserInfoActivity(activity);
      }

      @Override
      public void inject(VideoPublishFragment fragment) {
        injectVideoPublishFragment(fragment);
      }

      @Override
      public void inject(PostsFragment fragment) {
        injectPostsFragment(fragment);
      }

      @Override
      public void inject(CardStackViewHolder holder) {
        injectCardStackViewHolder(holder);
      }

      @Override
      public void inject(SearchResultFragment fragment) {
        injectSearchResultFragment(fragment);
      }

      @Override
      public void inject(RecommendedVideoViewHolder holder) {
        injectRecommendedVideoViewHolder(holder);
      }

      @Override
      public void inject(PlaybackViewHolder holder) {
        injectPlaybackViewHolder(holder);
      }

      @Override
      public void inject(UserProfileHeader header) {
        injectUserProfileHeader(header);
      }

      @Override
      public void inject(NewUGCGuideView view) {
        injectNewUGCGuideView(view);
      }

      @Override
      public void inject(TimelineVideoViewHolder holder) {
        injectTimelineVideoViewHolder(holder);
      }

      @Override
      public void inject(MusicFragment fragment) {
        injectMusicFragment(fragment);
      }

      @Override
      public void inject(MusicListFragment fragment) {
        injectMusicListFragment(fragment);
      }

      @Override
      public void inject(MusicCategoryFragment fragment) {
        injectMusicCategoryFragment(fragment);
      }

      @Override
      public void inject(BGMCollectListFragment fragment) {
        injectBGMCollectListFragment(fragment);
      }

      @Override
      public void inject(BGMEditTitleActivity activity) {
        injectBGMEditTitleActivity(activity);
      }

      @Override
      public void inject(MediaTemplateFragment fragment) {
        injectMediaTemplateFragment(fragment);
      }

      @Override
      public void inject(TemplateItemListFragment fragment) {
        injectTemplateItemListFragment(fragment);
      }

      @Override
      public void inject(MediaTabFragment fragment) {
        injectMediaTabFragment(fragment);
      }

      @Override
      public void inject(MusicPickerView view) {
        injectMusicPickerView(view);
      }

      @Override
      public void inject(NotInterestedDialogFragment fragment) {
        injectNotInterestedDialogFragment(fragment);
      }

      @Override
      public void inject(HashTagFragment fragment) {
        injectHashTagFragment(fragment);
      }

      @Override
      public void inject(MessageBoardViewHolder holder) {
        injectMessageBoardViewHolder(holder);
      }

      @Override
      public void inject(UserMessageBoardFragment fragment) {
        injectUserMessageBoardFragment(fragment);
      }

      @Override
      public void inject(MessageBoardReportDialogFragment fragment) {
        injectMessageBoardReportDialogFragment(fragment);
      }

      @Override
      public void inject(MessageBoardInputBarFragment fragment) {
        injectMessageBoardInputBarFragment(fragment);
      }

      @Override
      public void inject(MessageBoardCommentViewHolder holder) {
        injectMessageBoardCommentViewHolder(holder);
      }

      @Override
      public void inject(MessageSettingsFragment fragment) {
        injectMessageSettingsFragment(fragment);
      }

      @Override
      public void inject(MessageBoardReplyFragment fragment) {
        injectMessageBoardReplyFragment(fragment);
      }

      @Override
      public void inject(MessageBoardChatFragment fragment) {
        injectMessageBoardChatFragment(fragment);
      }

      @Override
      public void inject(TopicFragment fragment) {
        injectTopicFragment(fragment);
      }

      @Override
      public void inject(FollowTabActivity activity) {
        injectFollowTabActivity(activity);
      }

      @Override
      public void inject(SuperFansFragment fragment) {
        injectSuperFansFragment(fragment);
      }

      /**
       * The only member of this interface section that returns a value instead of injecting one.
       * It returns the result of ˏ() on the enclosing FeatureComponent's feedRepositoryProvider,
       * which lets activity-level code reach the feature-level repository without holding a
       * FeatureComponent reference.
       */
      @Override
      public FeedRepository feedRepository() {
        return FeatureComponent.this.feedRepositoryProvider.ˏ();
      }

      @Override
      public void inject(MainActivity activity) {
        injectMainActivity(activity);
      }

      @Override
      public void inject(LocationSettingActivity activity) {
        injectLocationSettingActivity(activity);
      }

      @Override
      public void inject(RatingGuideOverlayActivity activity) {
        injectRatingGuideOverlayActivity(activity);
      }

      @Override
      public void inject(AccountHandler handler) {
        injectAccountHandler(handler);
      }

      @Override
      public void inject(AppLinkActivity activity) {
        injectAppLinkActivity(activity);
      }

      @Override
      public void inject(TimelineFragment fragment) {
        injectTimelineFragment(fragment);
      }

      @Override
      public void inject(HomeFeedFragment fragment) {
        injectHomeFeedFragment(fragment);
      }

      @Override
      public void inject(TopicListFragment fragment) {
        injectTopicListFragment(fragment);
      }

      @Override
      public void inject(ShareUserDialogFragment fragment) {
        injectShareUserDialogFragment(fragment);
      }

      @Override
      public void inject(VideoShareDialogFragment fragment) {
        injectVideoShareDialogFragment(fragment);
      }

      @Override
      public void inject(HashTagActivity activity) {
        injectHashTagActivity(activity);
      }

      @Override
      public void inject(PUGCWebViewFragment fragment) {
        injectPUGCWebViewFragment(fragment);
      }

      @Override
      public void inject(ImagePreviewActivity activity) {
        injectImagePreviewActivity(activity);
      }

      @Override
      public void inject(NotificationSettingsFragment fragment) {
        injectNotificationSettingsFragment(fragment);
      }

      @Override
      public void inject(ShareVideoFileWithLinkHandler handler) {
        injectShareVideoFileWithLinkHandler(handler);
      }

      @Override
      public void inject(CampaignPopupWindowController controller) {
        injectCampaignPopupWindowController(controller);
      }

      @Override
      public void inject(ShareVideoHandler handler) {
        injectShareVideoHandler(handler);
      }

      @Override
      public void inject(SharePanelController controller) {
        injectSharePanelController(controller);
      }

      @Override
      public void inject(SearchHistoryContainerViewHolder holder) {
        injectSearchHistoryContainerViewHolder(holder);
      }

      @Override
      public void inject(TopicDetailFragment fragment) {
        injectTopicDetailFragment(fragment);
      }

      @Override
      public void inject(ShareLinkDialogFragment fragment) {
        injectShareLinkDialogFragment(fragment);
      }

      @Override
      public void inject(ShareTopicDialogFragment fragment) {
        injectShareTopicDialogFragment(fragment);
      }

      @Override
      public void inject(QuickLoginFragment fragment) {
        injectQuickLoginFragment(fragment);
      }

      @Override
      public void inject(RecommendedUserOverlayActivity activity) {
        injectRecommendedUserOverlayActivity(activity);
      }

      @Override
      public void inject(FollowGuidePopup popup) {
        injectFollowGuidePopup(popup);
      }

      @Override
      public void inject(UpdateBannerDialogFragment fragment) {
        injectUpdateBannerDialogFragment(fragment);
      }

      @Override
      public void inject(NotificationFragment fragment) {
        injectNotificationFragment(fragment);
      }

      @Override
      public void inject(UserBlockHandler handler) {
        injectUserBlockHandler(handler);
      }

      @Override
      public void inject(SameCityListFragment fragment) {
        injectSameCityListFragment(fragment);
      }

      @Override
      public void inject(LocationPermissionApplicantActivity activity) {
        injectLocationPermissionApplicantActivity(activity);
      }

      @Override
      public void inject(UnlockDownloadDialogFragment fragment) {
        injectUnlockDownloadDialogFragment(fragment);
      }

      @Override
      public void inject(SplashAdPopElement element) {
        injectSplashAdPopElement(element);
      }

      @Override
      public void inject(SocialDiversionDialogFragment fragment) {
        injectSocialDiversionDialogFragment(fragment);
      }

      @Override
      public void inject(UserBannedDialogFragment fragment) {
        injectUserBannedDialogFragment(fragment);
      }

      @Override
      public void inject(UserProfileLoader loader) {
        injectUserProfileLoader(loader);
      }

      @Override
      public void inject(RatingPopElement element) {
        injectRatingPopElement(element);
      }

      @Override
      public void inject(AdPopElement element) {
        injectAdPopElement(element);
      }

      @Override
      public void inject(UpdatePopElement element) {
        injectUpdatePopElement(element);
      }

      @Override
      public void inject(LoginPopElement element) {
        injectLoginPopElement(element);
      }

      @Override
      public void inject(FacebookAppLinkChecker checker) {
        injectFacebookAppLinkChecker(checker);
      }

      @Override
      public void inject(VideoDownloadWithAdsPopupFragment fragment) {
        injectVideoDownloadWithAdsPopupFragment(fragment);
      }

      @Override
      public void inject(FollowPopElement element) {
        injectFollowPopElement(element);
      }

      @Override
      public void inject(UgcGuidePopElement element) {
        injectUgcGuidePopElement(element);
      }

      @Override
      public void inject(SuperFansExplanationDialogFragment fragment) {
        injectSuperFansExplanationDialogFragment(fragment);
      }

      @Override
      public void inject(SocialDiversionController controller) {
        injectSocialDiversionController(controller);
      }

      /**
       * Sets two fields on a LegacyMeFragment: its client comes from the feature-level ApiClient
       * and its event reporter from the app-level field. It returns the same instance so the call
       * can be used as an expression.
       */
      private LegacyMeFragment injectLegacyMeFragment(LegacyMeFragment instance) {
        LegacyMeFragment_MembersInjector.injectClient(instance, FeatureComponent.this.apiClientProvider.ˏ());
        LegacyMeFragment_MembersInjector.injectEventReporter(instance, DaggerAppComponent.this.eventReporterProvider.ˏ());
        return instance;
      }

      /**
       * Gives LandingActivity the feature-level card view holder factory, the only dependency set
       * on it here.
       */
      private LandingActivity injectLandingActivity(LandingActivity instance) {
        LandingActivity_MembersInjector.injectCardFactory(instance, FeatureComponent.this.cardViewHolderFactoryProvider.ˏ());
        return instance;
      }

      /**
       * The same single card factory injection as injectLandingActivity, applied to
       * BaseMixedListActivity.
       */
      private BaseMixedListActivity injectBaseMixedListActivity(BaseMixedListActivity instance) {
        BaseMixedListActivity_MembersInjector.injectCardFactory(instance, FeatureComponent.this.cardViewHolderFactoryProvider.ˏ());
        return instance;
      }

      /**
       * CardActionHandler here and CardMenuHandler below receive the same two dependencies,
       * callback and client, from the same fields; only the order of the two calls differs.
       */
      private CardActionHandler injectCardActionHandler(CardActionHandler instance) {
        CardActionHandler_MembersInjector.injectCallback(instance, FeatureComponent.this.cardDataCallbackProvider.ˏ());
        CardActionHandler_MembersInjector.injectClient(instance, FeatureComponent.this.apiClientProvider.ˏ());
        return instance;
      }

      /**
       * Mirrors injectCardActionHandler with the client set first and the callback second.
       */
      private CardMenuHandler injectCardMenuHandler(CardMenuHandler instance) {
        CardMenuHandler_MembersInjector.injectClient(instance, FeatureComponent.this.apiClientProvider.ˏ());
        CardMenuHandler_MembersInjector.injectCallback(instance, FeatureComponent.this.cardDataCallbackProvider.ˏ());
        return instance;
      }

      /**
       * These five CommonMembersInjector calls are the shared base for card view holders. The same
       * five lines, in the same order, open injectFollowableCardViewHolder,
       * injectRecommendedUserViewHolder and injectRecommendedHorizontalContainerViewHolder, so a
       * new common dependency must be added to all four methods.
       */
      private BaseCardViewHolder injectBaseCardViewHolder(BaseCardViewHolder instance) {
        // The client comes from the feature level. The event reporter, flag store and list helper
        // on the following lines come from the app level, and the exposure reporter comes from the
        // feature level again.
        CommonMembersInjector.injectClient(instance, FeatureComponent.this.apiClientProvider.ˏ());
        CommonMembersInjector.injectEventReporter(instance, DaggerAppComponent.this.eventReporterProvider.ˏ());
        CommonMembersInjector.injectExposureReporter(instance, FeatureComponent.this.exposureReporterProvider.ˏ());
        CommonMembersInjector.injectFlagStore(instance, DaggerAppComponent.this.flagStoreProvider.ˏ());
        CommonMembersInjector.injectListHelper(instance, DaggerAppComponent.this.syncListHelperProvider.ˏ());
        return instance;
      }

      /**
       * MixedListAdapter needs only the card factory, the same one given to the list activities
       * and to NetworkMixedListFragment.
       */
      private MixedListAdapter injectMixedListAdapter(MixedListAdapter instance) {
        MixedListAdapter_MembersInjector.injectCardFactory(instance, FeatureComponent.this.cardViewHolderFactoryProvider.ˏ());
        return instance;
      }

      /**
       * Uses MixedListInjector rather than a MixedListFragment-specific helper.
       * injectNetworkMixedListFragment calls the same helper, so both fragment types get their
       * callback through one code path.
       */
      private MixedListFragment injectMixedListFragment(MixedListFragment instance) {
        MixedListInjector.injectCallback(instance, FeatureComponent.this.cardDataCallbackProvider.ˏ());
        return instance;
      }

      /**
       * Combines both levels. The callback, login API and card factory come from FeatureComponent,
       * while the account manager, V2 event reporter and list helper come from DaggerAppComponent.
       */
      private NetworkMixedListFragment injectNetworkMixedListFragment(
          NetworkMixedListFragment instance) {
        // The shared MixedListInjector callback step runs before the setters specific to
        // NetworkMixedListFragment, in the same position it has in injectMixedListFragment.
        MixedListInjector.injectCallback(instance, FeatureComponent.this.cardDataCallbackProvider.ˏ());
        NetworkMixedListFragment_MembersInjector.injectLoginApi(instance, FeatureComponent.this.baseApiProvider.ˏ());
        NetworkMixedListFragment_MembersInjector.injectCardFactory(instance, FeatureComponent.this.cardViewHolderFactoryProvider.ˏ());
        NetworkMixedListFragment_MembersInjector.injectAccountManager(instance, DaggerAppComponent.this.accountManagerProvider.ˏ());
        NetworkMixedListFragment_MembersInjector.injectV2EventReporter(instance, DaggerAppComponent.this.eventReporterProvider.ˏ());
        NetworkMixedListFragment_MembersInjector.injectListHelper(instance, DaggerAppComponent.this.syncListHelperProvider.ˏ());
        return instance;
      }

      /**
       * Extends the five common card holder injections with three ListItemInjector ones for follow
       * support: the follow API, the user manager and a V2 event reporter.
       */
      private FollowableCardViewHolder injectFollowableCardViewHolder(FollowableCardViewHolder instance) {
        CommonMembersInjector.injectClient(instance, FeatureComponent.this.apiClientProvider.ˏ());
        CommonMembersInjector.injectEventReporter(instance, DaggerAppComponent.this.eventReporterProvider.ˏ());
        CommonMembersInjector.injectExposureReporter(instance, FeatureComponent.this.exposureReporterProvider.ˏ());
        CommonMembersInjector.injectFlagStore(instance, DaggerAppComponent.this.flagStoreProvider.ˏ());
        CommonMembersInjector.injectListHelper(instance, DaggerAppComponent.this.syncListHelperProvider.ˏ());
        ListItemInjector.injectApi(instance, FeatureComponent.this.followApiProvider.ˏ());
        ListItemInjector.injectUserManager(instance, DaggerAppComponent.this.userManagerProvider.ˏ());
        // Passes the same eventReporterProvider already used at the common event reporter step, so
        // both reporter fields take their value from one app-level field.
        ListItemInjector.injectV2EventReporter(instance, DaggerAppComponent.this.eventReporterProvider.ˏ());
        return instance;
      }

      /**
       * Repeats the eight steps of injectFollowableCardViewHolder, then adds two
       * MediaHolderInjector calls, ten injection calls in all.
       */
      private RecommendedUserViewHolder injectRecommendedUserViewHolder(
          RecommendedUserViewHolder instance) {
        CommonMembersInjector.injectClient(instance, FeatureComponent.this.apiClientProvider.ˏ());
        CommonMembersInjector.injectEventReporter(instance, DaggerAppComponent.this.eventReporterProvider.ˏ());
        CommonMembersInjector.injectExposureReporter(instance, FeatureComponent.this.exposureReporterProvider.ˏ());
        CommonMembersInjector.injectFlagStore(instance, DaggerAppComponent.this.flagStoreProvider.ˏ());
        CommonMembersInjector.injectListHelper(instance, DaggerAppComponent.this.syncListHelperProvider.ˏ());
        ListItemInjector.injectApi(instance, FeatureComponent.this.followApiProvider.ˏ());
        ListItemInjector.injectUserManager(instance, DaggerAppComponent.this.userManagerProvider.ˏ());
        ListItemInjector.injectV2EventReporter(instance, DaggerAppComponent.this.eventReporterProvider.ˏ());
        MediaHolderInjector.injectCallback(instance, FeatureComponent.this.cardDataCallbackProvider.ˏ());
        // The follow API is passed a second time here, through MediaHolderInjector, after
        // ListItemInjector.injectApi already received it.
        MediaHolderInjector.injectApi(instance, FeatureComponent.this.followApiProvider.ˏ());
        return instance;
      }

      /**
       * Takes the five common card holder injections but skips the ListItemInjector set, adding
       * only a callback through HorizontalContainerInjector.
       */
      private RecommendedHorizontalContainerViewHolder injectRecommendedHorizontalContainerViewHolder(
          RecommendedHorizontalContainerViewHolder instance) {
        CommonMembersInjector.injectClient(instance, FeatureComponent.this.apiClientProvider.ˏ());
        CommonMembersInjector.injectEventReporter(instance, DaggerAppComponent.this.eventReporterProvider.ˏ());
        CommonMembersInjector.injectExposureReporter(instance, FeatureComponent.this.exposureReporterProvider.ˏ());
        CommonMembersInjector.injectFlagStore(instance, DaggerAppComponent.this.flagStoreProvider.ˏ());
        CommonMembersInjector.injectListHelper(instance, DaggerAppComponent.this.syncListHelperProvider.ˏ());
        // The callback comes from the feature-level cardDataCallbackProvider, the same field that
        // supplies the card handlers and the mixed list fragments.
        HorizontalContainerInjector.injectCallback(instance, FeatureComponent.this.cardDataCallbackProvider.ˏ());
        return instance;
      }
    }
  }
}
