/*
 * Fetches a page of banner cards and splices them into a CardAdapter's list at fixed indexes.
 * Builder sets the adapter, the repository and the url, which switches carousel mode on or off.
 * attachFragment then finishes the build. load() requests banners only while carousel mode is on,
 * nothing is stored yet and the adapter holds no cards. The result passes through insertBanners,
 * which keeps the banners in cards. Later calls to onDataChanged place those stored banners into
 * whatever list the adapter holds by then.
 */
package app.core;

import android.net.Uri;

import com.qualevik.premium.core.mixed_list.core.data.cache.CacheControl;
import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse;
import com.alvatix.util.ProductionEnv;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.components.RxFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class BannerLoader {
    /**
     * Each index counts the banners already inserted before it, because insertions run in
     * ascending order. The array's length is also passed to the repository request. With 10 feed
     * cards, banner 0 goes to index 1 (size becomes 11) and banner 1 to index 6 (size 12). Banner
     * 2 needs index 13, which is more than 12, so the loop stops.
     */
    private static final int[] insertPositions = new int[]{1, 6, 13, 18, 25, 30};
    private CardAdapter cardModel;
    private BaseApi listRepository;
    private RxFragment fragment;
    private final String bannerUrl = Uri.parse("/list/banners").buildUpon()
            .appendQueryParameter("style", "staggered")
            .build().toString();
    private Subscription subscription;
    private String url;
    // banner cards
    private List<Card> cards;
    private boolean carousel;

    private BannerLoader() {

    }

    public void load() {

        if (!carousel) {
            return;
        }

        // Banners were already received, so there is nothing to fetch.
        if (cards != null && !cards.isEmpty()) {
            return;
        }

        // A request is made only while the adapter is empty, so the banners arrive before the feed
        // and wait in cards until onDataChanged places them.
        if (cardModel.getCards() != null && !cardModel.getCards().isEmpty()) {
            return;
        }
        // Cancels an earlier request that is still running, so two responses can't both call
        // insertBanners.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        // Results are delivered on the main thread because insertBanners changes the adapter's
        // list. Empty or null pages are filtered out, so the subscriber only sees lists with at
        // least one card.
        subscription = listRepository.fetchListPage(bannerUrl, null, insertPositions.length, false, CacheControl.NORMAL)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<ListPageResponse, Boolean>() {
                    @Override
                    public Boolean call(ListPageResponse listPageResponse) {
                        return listPageResponse != null && listPageResponse.card != null && !listPageResponse.card.isEmpty();
                    }
                })
                .map(new Func1<ListPageResponse, List<Card>>() {
                    @Override
                    public List<Card> call(ListPageResponse listPageResponse) {
                        return listPageResponse.card;
                    }
                })
                .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Action1<List<Card>>() {
                    @Override
                    public void call(List<Card> cards) {
                        insertBanners(cards);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The error is passed to throwExceptForDebugging and there is no retry
                        // here. cards stays null, so a later load() can request again.
                        ProductionEnv.throwExceptForDebugging(new RuntimeException("Failed to request banner", throwable));
                    }
                });

    }

    /**
     * The arguments are not read. Only the stored banners are applied, again, to the adapter's
     * current list.
     */
    public void onDataChanged(final List<Card> updateItems, boolean append, boolean firstPage, int type) {
        if (cards != null && !cards.isEmpty()) {
            insertBanners(cards);
        }
    }

    public static class Builder {
        private final BannerLoader target;

        public Builder() {
            target = new BannerLoader();
        }

        public Builder setCardModel(CardAdapter cardModel) {
            target.cardModel = cardModel;
            return this;
        }

        public Builder setUrl(String url) {
            target.url = url;
            Uri uri = Uri.parse(url);
            // A url with no "carousel" query parameter leaves carousel false, and then load() and
            // insertBanners do nothing.
            target.setCarousel(uri.getBooleanQueryParameter("carousel", false));
            return this;
        }

        public Builder setListRepository(BaseApi listRepository) {
            target.listRepository = listRepository;
            return this;
        }

        /**
         * Returns the built loader, so this must be the last builder call. load() dereferences
         * cardModel, listRepository and fragment, and any of these not set before now stays null.
         */
        public BannerLoader attachFragment(RxFragment fragment) {
            target.fragment = fragment;
            return target;
        }
    }

    public void setCarousel(boolean carousel) {
        this.carousel = carousel;
    }

    private void insertBanners(List<Card> cards) {
        if (!carousel) {
            return;
        }
        // The banners are stored before the adapter's list is checked. If that list is empty, they
        // still wait here for onDataChanged.
        this.cards = cards;
        List currentCards = cardModel.getCards();
        if (currentCards == null || currentCards.isEmpty()) {
            return;
        }

        // drop cards of the banner type before inserting
        Iterator iterator = currentCards.iterator();
        while (iterator.hasNext()) {
            if (((Card) iterator.next()).cardId.intValue() == 1165) {
                iterator.remove();
            }
        }

        List updateItems = new ArrayList<>(currentCards);
        for (int i = 0; i < insertPositions.length && i < cards.size(); i++) {
            // Once an index lies past the end of the list, every later index is larger, so none of
            // the remaining banners could fit.
            if (updateItems.size() < insertPositions[i]) {
                break;
            }
            updateItems.add(insertPositions[i], cards.get(i));
        }
        // Passes the adapter's own hasMore value back, so paging state is unchanged.
        cardModel.setCards(updateItems, cardModel.hasMore());
    }
}
