/*
 * Turns a card id into a RecyclerView view holder for the mixed list. getCardType uses the card's
 * cardId as the view type, and onCreateViewHolder passes that type to createViewHolder.
 * createViewHolder first asks the injected CardViewHolderFactory for a layout and holder, and
 * otherwise uses the built-in switch together with getLayoutResId. The constructor has to finish
 * injection before any holder is created, because createViewHolder dereferences presenter. Each
 * path ends by calling bind on the new holder with the type and the inflated view.
 */
package app.core;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.qualevik.premium.core.mixed_list.ui.viewholder.AspectRatioViewHolder;
import com.qualevik.premium.core.mixed_list.ui.viewholder.CommonDividerCardViewHolder;
import com.qualevik.premium.core.mixed_list.ui.viewholder.FixedIconGridViewHolder;
import com.qualevik.premium.core.mixed_list.ui.viewholder.MultiResolutionVideoViewHolder;
import com.qualevik.premium.core.mixed_list.ui.viewholder.PlayableViewHolder;
import com.qualevik.premium.core.mixed_list.ui.viewholder.RecommendedHorizontalContainerViewHolder;
import com.qualevik.premium.core.mixed_list.ui.viewholder.RecommendedUserViewHolder;
import com.trello.rxlifecycle.components.RxFragment;

import javax.inject.Inject;

public class CardViewHolderFactory2 implements AdapterFactory.AdapterBuilder {
    /**
     * Set by the Injector call in the constructor; until that call it is null, and
     * createViewHolder would throw on it.
     */
    @Inject
    CardViewHolderFactory presenter;

    /**
     * Passed unchanged to every holder created here, including the fallback holders.
     */
    private final CardClickListener actionListener;

    /**
     * The object ServiceLocator returns for this context must implement Injector, or the cast
     * throws ClassCastException; its inject call fills presenter before actionListener is stored.
     */
    public CardViewHolderFactory2(Context context, CardClickListener actionListener) {
        ((CardViewHolderFactory2.Injector) ServiceLocator.getService(context)).inject(this);
        this.actionListener = actionListener;
    }

    /**
     * The NonNull contract holds because createViewHolder substitutes an UnknownCardViewHolder
     * rather than returning null.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(RxFragment fragment, ViewGroup parent, int viewType, CardAdapter adapter) {
        return createViewHolder(fragment, parent, viewType, adapter);
    }

    @Override
    public int getCardType(int position, Card card) {
        // A missing card or a missing cardId becomes -1, and neither switch has a case for -1, so
        // unless presenter supplies a layout for it, it gets card_empty and an
        // UnknownCardViewHolder; otherwise cardId is unboxed as is, e.g. 1005 gives type 1005.
        return card == null ? -1 : card.cardId == null ? -1 : card.cardId;
    }

    @NonNull
    public BaseCardViewHolder createViewHolder(RxFragment fragment, ViewGroup parent, int viewType, CardAdapter adapter) {
        BaseCardViewHolder holder;
        View view;

        // Layouts supplied by the injected factory take precedence over the built-in cards
        int layoutId = presenter.getViewType(viewType);
        // A zero from getViewType means the factory has no layout for this id; any non-zero value
        // is treated as a layout resource and inflated.
        if (layoutId != 0) {
            // attachToRoot is false because RecyclerView attaches item views itself; parent is
            // still passed so the root's layout params resolve against it.
            view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            holder = presenter.createViewHolder(viewType, fragment, view, actionListener);
            // When the factory supplies a layout but no holder, the failure is logged and the
            // already-inflated view is wrapped in UnknownCardViewHolder, so bind below never
            // receives null.
            if (holder == null) {
                Log.e("mixed_list", "failed to create card for cardId: " + viewType);
                holder = new UnknownCardViewHolder(fragment, view, actionListener);
            }
        } else {


            // getLayoutResId never returns 0, because unmatched ids get card_empty, so this
            // inflate always has a layout.
            layoutId = getLayoutResId(viewType);
            view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            // The case lists here and in getLayoutResId decide together which layout each holder
            // gets; e.g. 1001 inflates card_big_cover_video_v3 and gets a PlayableViewHolder,
            // while 10002 uses the same layout with a BigCoverVideoViewHolder.
            switch (viewType) {
                case 1:
                    holder = new ProgressCardViewHolder(fragment, view, actionListener);
                    break;
                case 2:
                    holder = new LoadFailCardHolder(fragment, view, actionListener);
                    break;
                case 13:
                case 14:
                case 1000:
                case 1002:
                case 1167:
                case 1170:
                case 1172:
                case 1500:
                case 1501:
                case 1502:
                case 10001:
                case 30003:
                case 30004:
                case 40016:
                    holder = new CommonCardViewHolder(fragment, view, actionListener);
                    break;
                case 1001:
                case 1003:
                case 1159:
                    holder = new PlayableViewHolder(fragment, view, actionListener);
                    break;
                case 1005:
                    holder = new VideoCardViewHolder2(fragment, view, actionListener);
                    break;
                case 1163:
                case 40010:
                    holder = new RecommendedUserViewHolder(fragment, view, actionListener);
                    break;
                case 1164:
                    holder = new MultiResolutionVideoViewHolder(fragment, view, actionListener);
                    break;
                case 1165:
                    holder = new AspectRatioViewHolder(fragment, view, actionListener);
                    break;
                case 1171:
                case 40021:
                case 40050:
                    holder = new RecommendedUserPresenter(fragment, view, actionListener);
                    break;
                case 1503:
                    holder = new ImmersiveVideoCardViewHolder(fragment, view, actionListener);
                    break;
                case 2000:
                case 2017:
                    holder = new HorizontalSlidingViewHolder(fragment, view, actionListener);
                    break;
                case 2011:
                    holder = new BannerCardViewHolder(fragment, view, actionListener);
                    break;
                case 2012:
                    holder = new RecommendedHorizontalContainerViewHolder(fragment, view, actionListener);
                    break;
                case 2014:
                    holder = new FeedCardViewHolder(fragment, view, actionListener);
                    break;
                case 2100:
                    holder = new MiniBannerContainerViewHolder(fragment, view, actionListener);
                    break;
                case 2101:
                    holder = new FixedIconGridViewHolder(fragment, view, actionListener);
                    break;
                case 10002:
                    holder = new BigCoverVideoViewHolder(fragment, view, actionListener);
                    break;
                case 40000:
                    holder = new CommonDividerCardViewHolder(fragment, view, actionListener);
                    break;
                case 40049:
                    holder = new FollowPresenter(fragment, view, actionListener);
                    break;
                // Ids without a case here get an UnknownCardViewHolder on whatever layout
                // getLayoutResId chose. This includes 1140 and 10000, which do have layouts there.
                default:
                    holder = new UnknownCardViewHolder(fragment, view, actionListener);
                    break;
            }
        }

        // bind runs after construction on both branches and receives the raw view type, so holders
        // finish their setup here rather than in their constructors.
        holder.bind(viewType, view);
        return holder;
    }

    /**
     * Several ids share one layout; for example 2017, 2100 and 40049 all map to
     * card_mini_banner_container.
     */
    public static int getLayoutResId(int cardId) {
        switch (cardId) {
            case 1:
                return R.layout.card_progress;
            case 2:
                return R.layout.card_load_failed;
            case 13:
                return R.layout.card_creator_view_all;
            case 14:
                return R.layout.card_creator_view_more;
            case 1000:
                return R.layout.card_common_video;
            case 1001:
            case 1003:
            case 1159:
            case 10002:
                return R.layout.card_big_cover_video_v3;
            case 1002:
                return R.layout.card_simple_video;
            case 1005:
                return R.layout.card_recommended_video;
            case 1140:
                return R.layout.card_promo;
            case 1163:
                return R.layout.card_recommended_creator_medium;
            case 1164:
                return R.layout.card_multi_resolution_video;
            case 1165:
                return R.layout.card_banner;
            case 1167:
                return R.layout.card_simple_header;
            case 1170:
                return R.layout.card_local_header_with_icon;
            case 1171:
                return R.layout.card_recommended_normal;
            case 1172:
                return R.layout.card_creator_preview_video;
            case 1500:
                return R.layout.card_mini_banner;
            case 1501:
                return R.layout.card_hashtag_text;
            case 1502:
                return R.layout.card_fixed_icon;
            case 1503:
                return R.layout.card_immersive_video;
            case 2000:
                return R.layout.card_horizontal_sliding;
            case 2011:
                return R.layout.card_carousel_container;
            case 2012:
            case 2014:
                return R.layout.card_recommended_horizontal_sliding;
            case 2017:
            case 2100:
            case 40049:
                return R.layout.card_mini_banner_container;
            case 2101:
                return R.layout.card_fixed_icon_grid;
            case 10000:
                return R.layout.card_ranking_video;
            case 10001:
                return R.layout.card_ranking_update_time;
            case 30003:
                return R.layout.card_title;
            case 30004:
                return R.layout.card_topic_detail_title;
            case 40000:
                return R.layout.common_divider_card;
            case 40010:
            case 40021:
                return R.layout.card_user_linear;
            case 40016:
                return R.layout.card_notification;
            case 40050:
                return R.layout.card_recommended_user_videos_header;
            default:
                return R.layout.card_empty;
        }
    }

    /**
     * Obtained through ServiceLocator in the constructor, which relies on inject to assign
     * presenter.
     */
    public interface Injector {
        void inject(CardViewHolderFactory2 target);
    }
}
