/*
 * Shows a card's subcards as pages of an auto-scrolling banner and reports clicks and first
 * exposures of those subcards. The constructor subscribes to the fragment lifecycle to stop
 * looping on pause or invisibility and restart it on resume or visibility. bind must run before
 * bindCard, because bind looks up the banner and pager views that bindCard configures and fills.
 * Clicks and page selections both pass through reportCardEvent, which checks the index and parses
 * the subcard's action into an intent before sending an analytics event.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.qualevik.premium.core.mixed_list.core.entity.CardAnnotation;
import com.qualevik.premium.core.mixed_list.core.platform.widget.ViewPagerBanner;
import com.alvatix.premium.log.ReportPropertyBuilder;
import com.alvatix.util.ProductionEnv;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.components.RxFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 轮播。
 */
public class BannerCardViewHolder extends BaseCardViewHolder {
    private ViewPagerBanner banner;
    private ViewPager viewPager;
    /**
     * Subcards of the bound card, replaced when bindCard gets different content; click and report
     * indexes point into this list.
     */
    private List<Card> cards = new ArrayList<>();
    /**
     * hashCode values of subcards already reported as exposed, so each is reported once; the set
     * is never cleared, even when cards change.
     */
    private Set<Integer> exposedHashes = new HashSet<>();

    public BannerCardViewHolder(RxFragment fragment, View view, CardClickListener cardClickListener) {
        super(fragment, view, cardClickListener);
        // The subscription ends when the fragment is destroyed; stream errors go to reportError.
        getFragment()
                .lifecycle()
                .compose(getFragment()
                .bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(event -> onLifecycleEvent(event), e -> reportError(e));
    }


    private void onLifecycleEvent(FragmentEvent event) {
        if (event == FragmentEvent.PAUSE || event == FragmentEvent.INVISIBLE_TO_USER) {
            pauseAutoScroll();
        } else if (event == FragmentEvent.RESUME || event == FragmentEvent.VISIBLE_TO_USER) {
            resumeAutoScroll();
        }
    }

    /**
     * Lifecycle stream failures are wrapped in IllegalStateException and passed to
     * throwExceptForDebugging.
     */
    private static void reportError(Throwable e) {
        ProductionEnv.throwExceptForDebugging(new IllegalStateException(e));
    }

    @Override
    public void bind(int position, View itemView) {
        viewPager = (ViewPager) itemView.findViewById(R.id.viewpager);
        banner = findBanner(itemView);
        banner.setOnListener((view, index) -> onBannerClick(view, index));
        banner.setOnSelectListener((index) -> onBannerSelected(index));
    }

    private void onBannerClick(View view, int index) {
        // The click is reported before the checks below, but reportCardEvent applies the same
        // checks itself, so an invalid index reports nothing.
        reportClick(view, index);
        if (cards == null || cards.isEmpty()) {
            return;
        }
        if (index < 0 || index > cards.size() - 1) {
            return;
        }
        Card card = cards.get(index);
        if (card == null) {
            return;
        }
        String cardAction = card.action;
        if (TextUtils.isEmpty(cardAction)) {
            return;
        }
        // handleCardUrl is inherited and receives this holder, the chosen subcard and its raw
        // action string.
        handleCardUrl(view.getContext(), this, card, cardAction);
    }

    private void onBannerSelected(int index) {
        reportExposure(index);
    }

    private ViewPagerBanner findBanner(View itemView) {
        return (ViewPagerBanner) itemView.findViewById(R.id.banner_group);
    }

    private void reportClick(View view, int index) {
        reportCardEvent(view.getContext(), index, "Click");
    }

    private void reportExposure(int index) {
        if (shouldReportExposure(index)) {
            reportCardEvent(null, index, "Exposure");
        }
    }

    private boolean shouldReportExposure(int index) {
        if (cards == null || cards.isEmpty()) {
            return false;
        }
        Card card = cards.get(index);
        if (card == null) {
            return false;
        }
        // A card counts as exposed by its hashCode, so two subcards with equal hashes share one
        // exposure.
        return !exposedHashes.contains(card.hashCode());
    }

    private void reportCardEvent(@Nullable Context context, int index, String action) {
        if (cards == null || cards.isEmpty()) {
            return;
        }
        if (index < 0 || index > cards.size() - 1) {
            return;
        }
        Card card = cards.get(index);
        if (card == null) {
            return;
        }
        String cardAction = card.action;
        if (TextUtils.isEmpty(cardAction)) {
            return;
        }
        Intent intent = IntentHelper2.parseIntent(cardAction);
        if (intent == null) {
            return;
        }
        // The exposure is recorded only after the action parses into an intent, so a subcard whose
        // action does not parse is checked again on every selection but never reported.
        if (TextUtils.equals(action, "Exposure")) {
            exposedHashes.add(card.hashCode());
        }
        ReportEvent event = new ReportPropertyBuilder();
        // card_id is fixed at 1162 for every event; position_source comes from the intent's pos
        // extra.
        event.setEventName(action)
                .setProperty("card_id", 1162)
                .setProperty("banner_pos", index)
                .setProperty("position_source", intent.getStringExtra("pos"))
                .setProperty("$screen_name", SensorsTrackerManager.getInstance().getCurrentScreenUrl());
        Uri uri = intent.getData();
        // banner_id is added only when the intent carries a data URI.
        if (uri != null) {
            String bannerId = uri.getQueryParameter("banner_id");
            event.setProperty("banner_id", bannerId);
        }
        SensorsTrackerManager.getInstance().report(event);
    }

    @Override
    public void bindCard(Card card) {
        super.bindCard(card);
        // A card with no subcards leaves the previous pages and loop settings in place.
        if (card == null || card.subcards == null || card.subcards.isEmpty()) {
            return;
        }
        // Rebinding the same subcards skips rebuilding pages and changing the loop settings.
        if (cards.equals(card.subcards)) {
            return;
        }
        cards = card.subcards;
        CardAnnotation loopTime = CardUtils.findAnnotation(card, 10005);
        // The loop time from annotation 10005 is applied only when present and not 5000.
        if (loopTime != null && loopTime.longValue != 5000L) {
            banner.setLoopTime(loopTime.longValue);
        }
        CardAnnotation bannerPageStyle = CardUtils.findAnnotation(card, 20081);
        // Annotation 20081, when nonzero, is used as the drawable id for the page dots.
        if (bannerPageStyle != null && bannerPageStyle.intValue != 0) {
            banner.setDotDrawableId(bannerPageStyle.intValue);
        }

        int n = cards.size();
        // Wraps the list for circular paging: for subcards A, B, C the pages are C, A, B, C, A, so
        // each end has a copy of the opposite end beside it.
        List<Card> manipulatedCards = new ArrayList<>(n + 2);
        manipulatedCards.add(0, cards.get(n - 1));  // copy of the last item goes first
        manipulatedCards.addAll(cards);
        manipulatedCards.add(cards.get(0));         // copy of the first item goes last
        List<View> views = createBannerViews(manipulatedCards, viewPager);
        banner.setViews(views, true);
    }

    /**
     * Builds one page per card: a card with a non-empty cover image URL in annotation 20002 gets
     * an inflated promo view loaded with rounded corners, otherwise a View held in data is used
     * directly; a card with neither adds no page, so the result can be shorter than the input.
     */
    @NonNull
    protected List<View> createBannerViews(List<Card> cards, ViewGroup container) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < cards.size(); ++i) {
            CardAnnotation coverImageAnnotation =
                    CardUtils.findAnnotation(cards.get(i), 20002);
            if (coverImageAnnotation != null) {
                String coverImageUrl = coverImageAnnotation.stringValue;
                if (!TextUtils.isEmpty(coverImageUrl)) {
                    LayoutInflater inflater = LayoutInflater.from(container.getContext());
                    View coverImageView = inflater.inflate(R.layout.card_promo, container, false);
                    ImageView cover = (ImageView) coverImageView.findViewById(R.id.cover);

                    float radius =
                            getContext().getResources().getDimensionPixelSize(R.dimen.comm_corner_radius);
                    int loadingBg = CardUtils.getLoadingBackground(getLayoutPosition());
                    ImageLoaders.with(getFragment())
                            .load(coverImageUrl)
                            .roundedCorners((int) radius)
                            .placeholder(loadingBg)
                            .into(cover);

                    views.add(coverImageView);
                }
            } else {
                Object extra = cards.get(i).data;
                if (extra instanceof View) {
                    View view = (View) extra;
                    // A View can have only one parent, so it is detached from any previous
                    // container before being reused as a page.
                    if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
                        ViewGroup viewGroup = (ViewGroup) view.getParent();
                        viewGroup.removeView(view);
                    }
                    views.add(view);
                }
            }
        }
        return views;
    }

    private void pauseAutoScroll() {
        if (banner != null && banner.isLooping()) {
            banner.stopLoop();
        }
    }

    private void resumeAutoScroll() {
        // Looping starts only with more than one subcard; pausing needs no such check and just
        // stops an active loop.
        if (banner != null && cards.size() > 1) {
            if (!banner.isLooping()) {
                banner.startLoop();
            }
        }
    }
}
