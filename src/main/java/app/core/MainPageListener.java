/*
 * Interface that gathers the nested injector, listener and component interfaces of mixed-list
 * fragments, view holders, several activities and fragments, feed playback and card helpers into
 * one type. A single implementing object can therefore stand in for every one of those interfaces
 * wherever they are expected. It adds two methods of its own, taking a BaseActivityDelegate and a
 * DiscoveryFragment. A nested Factory builds an instance for a given BaseActivity, so callers
 * supply the activity rather than constructing the implementation themselves.
 */
package app.core;

import com.tordevio.base.BaseActivity;
import com.qualevik.premium.core.mixed_list.core.platform.fragment.AbstractMultiTabFragment;
import com.qualevik.premium.core.mixed_list.core.platform.fragment.MixedListFragment;
import com.qualevik.premium.core.mixed_list.core.platform.widget.ViewPagerBanner;
import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment;
import com.qualevik.premium.core.mixed_list.ui.viewholder.LargeCoverVideoViewHolder;
import com.qualevik.premium.core.mixed_list.ui.viewholder.MenuCardViewHolder;
import com.qualevik.premium.core.mixed_list.ui.viewholder.PlayableViewHolder;
import com.qualevik.premium.core.mixed_list.ui.viewholder.RecommendedHorizontalContainerViewHolder;
import com.qualevik.premium.core.mixed_list.ui.viewholder.RecommendedUserViewHolder;
import com.qualevik.premium.core.mixed_list.ui.viewholder.VideoCardViewHolder;
import com.alvatix.premium.activity.BaseMixedListActivity;
import com.alvatix.premium.activity.DragonActivity;
import com.alvatix.premium.activity.LandingActivity;
import com.alvatix.premium.fragment.DiscoveryFragment;
import com.alvatix.premium.fragment.LegacyMeFragment;
import com.alvatix.premium.fragment.PlayableListFragment;
import com.alvatix.premium.fragment.StaggeredDiscoveryFragment;
import com.alvatix.premium.playback.feed.FeedPlaybackControllerImpl;

public interface MainPageListener extends
        AbstractMultiTabFragment.FragmentInjector,
        MixedListFragment.FragmentInjector,
        ViewPagerBanner.Injector,
        NetworkMixedListFragment.FragmentInjector,
        LargeCoverVideoViewHolder.Injector,
        MenuCardViewHolder.MenuCardInjector,
        PlayableViewHolder.PlaybackHolderListener,
        RecommendedHorizontalContainerViewHolder.RecommendedContainerInjector,
        RecommendedUserViewHolder.Injector,
        VideoCardViewHolder.Injector,

        BaseMixedListActivity.Injector,
        DragonActivity.ActivityInjector,
        LandingActivity.Injector,
        LegacyMeFragment.Injector,
        PlayableListFragment.Injector,
        StaggeredDiscoveryFragment.FragmentInjector,
        FeedPlaybackControllerImpl.PlaybackControllerListener,
        BaseCardViewHolder.Injector,
        NotInterestedHandler.Injector,
        FeedbackReporter.FeedbackComponent,
        CardViewHolderFactory2.Injector,
        FeedCardComponent.Injector,
        RecommendedUserPresenter.Injector {

    void onPageAttached(BaseActivityDelegate delegate);

    void onDiscoveryAttached(DiscoveryFragment fragment);

    /**
     * Callers obtain a MainPageListener by passing the BaseActivity it should serve; the
     * implementation decides how that activity is used.
     */
    interface Factory {
        MainPageListener create(BaseActivity activity);
    }
}
