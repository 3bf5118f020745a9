/*
 * Declares the user-scoped Dagger subcomponent that is assembled from the network, logging, data
 * source and Retrofit modules. It injects many screens, presenters, loaders and playback classes,
 * exposes the home page loader, and creates child activity components. Most members implement the
 * injector interfaces it extends.
 */
package app.core

import com.qualevik.premium.feature.download.log.DownloaderLogger
import com.qualevik.premium.feature.download.ui.fragment.VideoDownloadPopupFragment
import com.qualevik.premium.feature.follow.rcmd.data.RemoteRecommendedFollowUserFetcher
import com.qualevik.premium.feature.me.fragment.UGCPostsFragment
import com.qualevik.premium.feature.samecity.pupop.SameCitiesPopupWindow
import com.qualevik.premium.feature.ugc.ChangingContractHelper
import com.qualevik.premium.feature.ugc.UGCHelper
import com.alvatix.account.dagger.UserScope
import app.core.FollowButtonController.FollowButtonInjector
import dagger.BindsInstance
import dagger.Subcomponent

@UserScope
@Subcomponent(modules = arrayOf(UserNetworkModule::class, UserLogger::class, DataSourceModule::class, RetrofitApiModule::class))
interface UserComponent : VideoDownloadPopupFragment.DownloadPopComponent, UGCPostsFragment.Injector, ChangingContractHelper.Injector,
        UGCHelper.Injector, FeedbackInjector,
        EmojiManager.Injector, UgcTabInterceptor.UgcTabInjector, TimelineTabInterceptor.TimelineTabInjector, BgmTabContract.Injector, FollowButtonInjector,
        UserScopedInjector, TimelineVideoUpdateManager.Injector, TabResponseFilter.TabResponseFilterInjector, LegacyUserComponent,
        RemoteRecommendedFollowUserFetcher.Injector {

    /**
     * Activity components built here become children of this component and inherit its user-scoped
     * bindings.
     */
    override fun getChildComponentBuilder(): ActivityComponent.Builder

    /** The home's aggregate page loader, which the start preloads the home's page with. */
    fun getAggregateDataSource(): AggregateDataSource

    override fun inject(downloaderLogger: DownloaderLogger)

    override fun inject(sameCitiesPopupWindow: SameCitiesPopupWindow)

    override fun inject(cache: RecommendedFollowUserCache)

    override fun inject(holder: RecommendationHolder)

    override fun inject(guideHelper: GuideHelper)

    override fun inject(viewModel: UpdateUserProfileViewModel)

    override fun inject(fetcher: NotificationConfigFetcher)

    override fun inject(presenter: RecommendedUserPresenter)

    override fun inject(locationPermissionGuide: LocationPermissionGuide)

    override fun inject(settingsViewModel: NotificationSettingsViewModel)

    override fun inject(presenter: ProfileEditPresenter)

    override fun inject(apiRepository: BgmMusicLoader)

    override fun inject(ugcTask: UgcUploadTask)

    override fun inject(ugcUploadTaskQueue: UGCUploadTaskQueue)

    override fun inject(controller: WindowPlaybackController)

    override fun inject(playlistControllerImpl: PlaylistControllerImpl)

    /**
     * These two inject methods are declared only here, not through an extended injector interface,
     * so callers must hold a UserComponent to use them.
     */
    fun inject(logger: PlaybackEventLogger)

    fun inject(playerManager: PlayerManagerImpl)

    @Subcomponent.Builder
    interface UserComponentBuilder {
        fun build() : UserComponent

        // Anything in this component that injects UserLogger receives exactly this object.
        @BindsInstance
        fun bindInstance(logger: UserLogger): UserComponentBuilder

        // The addModule overloads differ only by parameter type.
        fun addModule(dataSourceModule: DataSourceModule): UserComponentBuilder

        // RetrofitApiModule takes a Context in its constructor, so Dagger cannot create it.
        // build() fails unless this method was called first.
        fun addModule(retrofitApiModule: RetrofitApiModule): UserComponentBuilder

        fun addModule(networkModule: UserNetworkModule): UserComponentBuilder
    }
}
