/*
 * Defines the activity-scoped Dagger subcomponent that injects screens, dialogs, view holders and
 * presenters belonging to one activity. Its graph combines ActivityFragmentModule, ActivityModule
 * and whatever the parent component exposes, so a binding missing from both modules must come from
 * the parent. Callers reach it either by casting it to one of the injector-style supertypes it
 * extends, or through the explicit inject overloads and the getPlaybackRepository provision
 * method. Instances come only from the Builder, which needs an ActivityModule holding the activity
 * before build. Because it also extends MainPageListener, a built instance can be returned as that
 * type.
 */
package app.core

import com.qualevik.feedback.fragment.FeedbackFragment
import com.qualevik.premium.core.app.ImagePreviewActivity
import com.qualevik.premium.core.app.MixedListFragmentActivity
import com.qualevik.premium.core.mixed_list.core.di.ActivityScope
import com.qualevik.premium.core.mixed_list.core.platform.dialog.BaseDialogFragment
import com.qualevik.premium.core.mixed_list.ui.dialog.NotInterestedDialogFragment
import com.qualevik.premium.core.mixed_list.ui.dialog.VideoReportDialogFragment
import com.qualevik.premium.feature.advert.SplashAdPopElement
import com.qualevik.premium.feature.advert.UnlockDownloadDialogFragment
import com.qualevik.premium.feature.applink.ui.AppLinkActivity
import com.qualevik.premium.feature.bgm.ui.BGMCollectListFragment
import com.qualevik.premium.feature.bgm.ui.BGMEditTitleActivity
import com.qualevik.premium.feature.campaign.popupwindow.CampaignPopupWindowController
import com.qualevik.premium.feature.comment.ui.dialog.CommentReportDialogFragment
import com.qualevik.premium.feature.comment.ui.fragment.CommentInputBarFragment
import com.qualevik.premium.feature.comment.ui.fragment.CommentPopupFragment
import com.qualevik.premium.feature.comment.ui.viewholder.BaseCommentViewHolder
import com.qualevik.premium.feature.comment.ui.viewholder.ExpandMoreRepliesViewHolder
import com.qualevik.premium.feature.debug.ui.PUGCDragonActivity
import com.qualevik.premium.feature.detail.ui.activity.PUGCVideoDetailActivity
import com.qualevik.premium.feature.detail.ui.fragment.AbsVideoDetailFragment
import com.qualevik.premium.feature.detail.ui.fragment.RcmdVideoDetailFragment
import com.qualevik.premium.feature.detail.ui.viewholder.ImmersivePlaybackViewHolder
import com.qualevik.premium.feature.detail.ui.viewholder.PlaybackViewHolder
import com.qualevik.premium.feature.download.presenter.MediaDownloadPresenter
import com.qualevik.premium.feature.download.ui.fragment.DownloadedFragment
import com.qualevik.premium.feature.download.ui.fragment.VideoDownloadWithAdsPopupFragment
import com.qualevik.premium.feature.feed.ui.fragment.HomeFeedFragment
import com.qualevik.premium.feature.follow.rcmd.ui.CardStackViewHolder
import com.qualevik.premium.feature.follow.rcmd.ui.RecommendedUserOverlayActivity
import com.qualevik.premium.feature.hashtag.ui.HashTagActivity
import com.qualevik.premium.feature.hashtag.ui.HashTagFragment
import com.qualevik.premium.feature.homepage.ui.activity.MainActivity
import com.qualevik.premium.feature.homepage.ui.dialog.HomepageDialogFragment
import com.qualevik.premium.feature.homepage.ui.dialog.PrivacyPolicyDialogFragment
import com.qualevik.premium.feature.homepage.ui.fragment.HomeFragment
import com.qualevik.premium.feature.like.ui.LikedVideosFragment
import com.qualevik.premium.feature.explore.ui.ExploreFragment
import com.qualevik.premium.feature.location.ui.activity.LocationPermissionApplicantActivity
import com.qualevik.premium.feature.location.ui.activity.LocationSettingActivity
import com.qualevik.premium.feature.location.ui.fragment.SelectLocationFragment
import com.qualevik.premium.feature.login.ui.activity.LoginActivity
import com.qualevik.premium.feature.login.ui.dialog.UserBannedDialogFragment
import com.qualevik.premium.feature.login.ui.fragment.LoginFragment
import com.qualevik.premium.feature.login.ui.fragment.QuickLoginFragment
import com.qualevik.premium.feature.me.activity.FillUserInfoActivity
import com.qualevik.premium.feature.me.activity.FollowTabActivity
import com.qualevik.premium.feature.me.activity.PersonalPageActivity
import com.qualevik.premium.feature.me.dialog.BaseUserProfileDialogFragment
import com.qualevik.premium.feature.me.dialog.EditBioFragment
import com.qualevik.premium.feature.me.dialog.EditEmailFragment
import com.qualevik.premium.feature.me.dialog.MessageBoardChatFragment
import com.qualevik.premium.feature.me.dialog.MessageBoardReplyFragment
import com.qualevik.premium.feature.at.ui.fragment.AtFriendsDialogFragment
import com.qualevik.premium.feature.me.dialog.MessageBoardReportDialogFragment
import com.qualevik.premium.feature.me.dialog.SuperFansExplanationDialogFragment
import com.qualevik.premium.feature.me.dialog.UpdateBannerDialogFragment
import com.qualevik.premium.feature.me.fragment.AbsPersonalPageFragment
import com.qualevik.premium.feature.me.fragment.FollowTabFragment
import com.qualevik.premium.feature.me.fragment.FollowersFragment
import com.qualevik.premium.feature.me.fragment.FollowingFragment
import com.qualevik.premium.feature.me.fragment.MessageBoardInputBarFragment
import com.qualevik.premium.feature.me.fragment.PostsFragment
import com.qualevik.premium.feature.me.fragment.ProfileFragment
import com.qualevik.premium.feature.me.fragment.SuperFansFragment
import com.qualevik.premium.feature.me.fragment.UserCommentsFragment
import com.qualevik.premium.feature.me.fragment.UserMessageBoardFragment
import com.qualevik.premium.feature.me.viewholder.MessageBoardCommentViewHolder
import com.qualevik.premium.feature.me.viewholder.MessageBoardViewHolder
import com.qualevik.premium.feature.me.viewholder.MomentCommentViewHolder
import com.qualevik.premium.feature.notification.ui.fragment.NotificationFragment
import com.qualevik.premium.feature.rating.ui.RatingGuideDialogFragment
import com.qualevik.premium.feature.rating.ui.RatingGuideOverlayActivity
import com.qualevik.premium.feature.samecity.fragment.SameCityListFragment
import com.qualevik.premium.feature.search.ui.activity.HotSearchActivity
import com.qualevik.premium.feature.search.ui.fragment.HotSearchFragment
import com.qualevik.premium.feature.search.ui.fragment.SearchAllCreatorsFragment
import com.qualevik.premium.feature.search.ui.view.SearchSuggestionTextView
import com.qualevik.premium.feature.search.ui.viewholder.SearchHistoryContainerViewHolder
import com.qualevik.premium.feature.settings.activity.AccountSettingActivity
import com.qualevik.premium.feature.settings.fragment.MessageSettingsFragment
import com.qualevik.premium.feature.settings.fragment.NotificationSettingsFragment
import com.qualevik.premium.feature.settings.fragment.SettingsFragment
import com.qualevik.premium.feature.share.ShareVideoFileWithLinkHandler
import com.qualevik.premium.feature.share.business.SocialDiversionController
import com.qualevik.premium.feature.share.ui.dialog.AppShareDialogFragment
import com.qualevik.premium.feature.share.ui.dialog.ShareAppGuideDialogFragment
import com.qualevik.premium.feature.share.ui.dialog.ShareTopicDialogFragment
import com.qualevik.premium.feature.share.ui.dialog.ShareUserDialogFragment
import com.qualevik.premium.feature.share.ui.dialog.ShareVideoGuideDialogFragment
import com.qualevik.premium.feature.share.ui.dialog.SocialDiversionDialogFragment
import com.qualevik.premium.feature.share.ui.dialog.VideoShareDialogFragment
import com.qualevik.premium.feature.timeline.ui.TimelineFragment
import com.qualevik.premium.feature.timeline.ui.TimelineVideoViewHolder
import com.qualevik.premium.feature.topic.ui.TopicDetailFragment
import com.qualevik.premium.feature.topic.ui.TopicFragment
import com.qualevik.premium.feature.topic.ui.TopicListFragment
import com.qualevik.premium.feature.ugc.ui.fragment.effect.MediaEffectFragment
import com.qualevik.premium.feature.ugc.ui.fragment.feed.UGCFeedVideosFragment
import com.qualevik.premium.feature.ugc.ui.fragment.music.MusicCategoryFragment
import com.qualevik.premium.feature.ugc.ui.fragment.music.MusicListFragment
import com.qualevik.premium.feature.ugc.ui.fragment.publish.VideoPublishFragment
import com.qualevik.premium.feature.ugc.ui.fragment.select.MediaTabFragment
import com.qualevik.premium.feature.ugc.ui.fragment.template.MediaTemplateFragment
import com.qualevik.premium.feature.ugc.ui.fragment.template.TemplateItemListFragment
import com.qualevik.premium.feature.ugc.view.NewUGCGuideView
import com.qualevik.premium.feature.ugc.view.UGCGuideView2
import com.qualevik.premium.feature.ugc.view.music.MusicFragment
import com.qualevik.premium.feature.utm_source.data.applink.FacebookAppLinkChecker
import com.qualevik.premium.feature.web.handler.AccountHandler
import com.qualevik.premium.feature.web.ui.PUGCWebViewFragment

import dagger.Subcomponent

@ActivityScope
@Subcomponent(
  modules = [ActivityFragmentModule::class, ActivityModule::class]
)
/**
 * Dagger implements every abstract method inherited from these supertypes as part of this
 * component, so each injection or provision method they declare must be satisfiable from this
 * graph or the build fails. Extending them lets a class cast the component to its own small
 * interface instead of depending on ActivityComponent, and lets a finished component serve as a
 * MainPageListener.
 */
interface ActivityComponent
  : FeedbackFragment.Injector,
    MixedListFragmentActivity.Injector,
    BaseDialogFragment.Injector,
    NotInterestedDialogFragment.Injector,
    VideoReportDialogFragment.Injector,
    BGMCollectListFragment.Injector,
    BGMEditTitleActivity.Injector,
    CommentReportDialogFragment.Injector,
    CommentInputBarFragment.Injector,
    CommentPopupFragment.Injector,
    BaseCommentViewHolder.Injector,
    ExpandMoreRepliesViewHolder.Injector,
    PUGCDragonActivity.Injector,
    PUGCVideoDetailActivity.ActivityComponent,
    AbsVideoDetailFragment.Injector,
    RcmdVideoDetailFragment.Injector,
    ImmersivePlaybackViewHolder.Injector,
    PlaybackViewHolder.Injector,
    MediaDownloadPresenter.Injector,
    DownloadedFragment.Injector,
    CardStackViewHolder.Injector,
    HashTagFragment.Injector,
    HomepageDialogFragment.Injector,
    PrivacyPolicyDialogFragment.Injector,
    HomeFragment.Injector,
    LikedVideosFragment.Injector,
    SelectLocationFragment.Injector,
    LoginActivity.Injector,
    LoginFragment.Injector,
    FillUserInfoActivity.Injector,
    FollowTabActivity.Injector,
    PersonalPageActivity.Injector,
    BaseUserProfileDialogFragment.Injector,
    EditBioFragment.Injector,
    EditEmailFragment.Injector,
    MessageBoardChatFragment.Injector,
    MessageBoardReplyFragment.Injector,
    AtFriendsDialogFragment.Injector,
    MessageBoardReportDialogFragment.Injector,
    AbsPersonalPageFragment.Injector,
    FollowTabFragment.Injector,
    FollowersFragment.FollowersInjector,
    FollowingFragment.FollowingInjector,
    MessageBoardInputBarFragment.Injector,
    PostsFragment.Injector,
    ProfileFragment.Injector,
    SuperFansFragment.Injector,
    UserCommentsFragment.Injector,
    UserMessageBoardFragment.Injector,
    MessageBoardCommentViewHolder.HolderInjector,
    MessageBoardViewHolder.Injector,
    MomentCommentViewHolder.Injector,
    RatingGuideDialogFragment.Injector,
    HotSearchActivity.Injector,
    HotSearchFragment.Injector,
    SearchAllCreatorsFragment.Injector,
    SearchSuggestionTextView.Injector,
    AccountSettingActivity.Injector,
    MessageSettingsFragment.Injector,
    SettingsFragment.Injector,
    AppShareDialogFragment.Injector,
    ShareAppGuideDialogFragment.Injector,
    ShareVideoGuideDialogFragment.FragmentInjector,
    TimelineVideoViewHolder.Injector,
    TopicFragment.Injector,
    MediaEffectFragment.Injector,
    UGCFeedVideosFragment.Injector,
    MusicCategoryFragment.Injector,
    MusicListFragment.Injector,
    MusicViewHolder.Injector,
    VideoPublishFragment.Injector,
    MediaTabFragment.Injector,
    MediaTemplateFragment.Injector,
    TemplateItemListFragment.Injector,
    NewUGCGuideView.Injector,
    UGCGuideView2.Injector,
    MusicFragment.Injector,
    FeedbackInjector,
    SearchArticleHolder.Injector,
    FollowActionPresenter.FollowInjector,
    SidebarFollowPresenter.FollowComponent,
    DownloadedVideoViewHolder.ViewHolderBinder,
    SearchPresenter.Injector,
    ExploreFragment.Injector,
    HomepagePopElement.Injector,
    PrivacyPolicyPopElement.Injector,
    RatingGuidePopElement.Injector,
    RecommendedFollowPopElement.Injector,
    ShareAppGuidePopup.ShareAppGuideComponent,
    VideoCardMenuHolder.ViewAttacher,
    SuggestionsAdapter.SuggestionsInjector,
    SearchHistoryViewHolder.HistoryCardInjector,
    SearchBlock.ClearCardInjector,
    TaskMutationConfig.Injector,
    ActivityInjection.Injector,
    MainPageListener {

  // Provision method: each call asks the graph for a PlaybackRepository, resolved from the two
  // modules or from the parent; without a scope on that binding, the result may be a new object on
  // each call.
  fun getPlaybackRepository(): PlaybackRepository
  // Members-injection method: Dagger fills the @Inject fields and methods of an instance that
  // already exists. It never constructs the target, so the target stays uninjected until it calls
  // this, and a Kotlin lateinit @Inject field read earlier throws
  // UninitializedPropertyAccessException.
  fun inject(target: ImagePreviewActivity)
  fun inject(target: SplashAdPopElement)
  // Dialog fragments that Android re-creates after a configuration change are new instances, so
  // each one needs this call again.
  fun inject(target: UnlockDownloadDialogFragment)
  fun inject(target: AppLinkActivity)
  fun inject(target: CampaignPopupWindowController)
  fun inject(target: VideoDownloadWithAdsPopupFragment)
  // Overloads are chosen by the argument's static type, and Dagger injects only members declared
  // in that type and its superclasses, so a subclass of HomeFeedFragment with its own @Inject
  // fields needs its own overload here.
  fun inject(target: HomeFeedFragment)
  fun inject(target: RecommendedUserOverlayActivity)
  fun inject(target: HashTagActivity)
  // Adding an overload makes Dagger check at compile time that every @Inject member of the target
  // has a binding in this graph or its parent; a missing one fails the build rather than failing
  // at runtime.
  fun inject(target: MainActivity)
  fun inject(target: LocationPermissionApplicantActivity)
  fun inject(target: LocationSettingActivity)
  fun inject(target: UserBannedDialogFragment)
  fun inject(target: QuickLoginFragment)
  fun inject(target: SuperFansExplanationDialogFragment)
  fun inject(target: UpdateBannerDialogFragment)
  fun inject(target: NotificationFragment)
  fun inject(target: RatingGuideOverlayActivity)
  fun inject(target: SameCityListFragment)
  fun inject(target: SearchHistoryContainerViewHolder)
  fun inject(target: NotificationSettingsFragment)
  // Non-Android helpers such as this handler are injected the same way after construction, so they
  // can receive the activity-bound presenters from ActivityModule without the activity being
  // passed through their constructors.
  fun inject(target: ShareVideoFileWithLinkHandler)
  fun inject(target: SocialDiversionController)
  fun inject(target: ShareTopicDialogFragment)
  fun inject(target: ShareUserDialogFragment)
  fun inject(target: SocialDiversionDialogFragment)
  fun inject(target: VideoShareDialogFragment)
  fun inject(target: TimelineFragment)
  fun inject(target: TopicDetailFragment)
  fun inject(target: TopicListFragment)
  fun inject(target: FacebookAppLinkChecker)
  fun inject(target: AccountHandler)
  fun inject(target: PUGCWebViewFragment)
  // Presenters and dialog helpers from here down follow the same contract, so any of them created
  // more than once, for example once per dialog shown, must call this again on each new instance.
  fun inject(target: ShareDialogPresenter)
  fun inject(target: LoginPresenter)
  fun inject(target: ThemePresenter)
  fun inject(target: AdStaggeredViewHolder)
  fun inject(target: MusicPresenter)
  fun inject(target: RewardedH5GameAdsController)
  fun inject(target: EmojiPlaybackGuide)
  fun inject(target: ReportTarget)
  fun inject(target: RecommendLoader)
  fun inject(target: TopicShareDialog)
  fun inject(target: ProfileShareDialog)
  fun inject(target: VideoShareDialog)

  // Dagger generates the implementation. The two addModule overloads differ only in parameter
  // type, and each one stores its module, replacing any module passed earlier to the same
  // overload.
  @Subcomponent.Builder
  interface Builder {
    // Throws IllegalStateException when a module that Dagger cannot create itself is missing;
    // ActivityModule takes a BaseActivity, so addModule with it must be called before this every
    // time.
    fun build(): ActivityComponent

    // Returns this builder so the calls can be chained in any order before build.
    fun addModule(activityModule: ActivityModule): Builder
    // UserSessionManager.create passes a freshly constructed ActivityFragmentModule to the child
    // builder it uses, alongside an ActivityModule for the activity.
    fun addModule(activityFragmentModule: ActivityFragmentModule): Builder
  }

}
