package app.core;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.trello.rxlifecycle.components.RxFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards of a list, shown by the holders its AdapterBuilder makes. While the list loads more
 * and its source has more, a progress card (cardId 1) follows the cards if the footer is enabled.
 */
public class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int PROGRESS_CARD_ID = 1;

    private final RxFragment fragment;
    private final List<BaseCardViewHolder> boundHolders = new ArrayList<>();
    private AdapterFactory.AdapterBuilder viewHolderFactory;
    private List<Card> cards;
    private boolean hasMore = true;
    private boolean footerEnabled;
    private boolean loading;

    public CardAdapter(RxFragment fragment) {
        this.fragment = fragment;
    }

    public void setViewHolderFactory(AdapterFactory.AdapterBuilder viewHolderFactory) {
        this.viewHolderFactory = viewHolderFactory;
    }

    public void setFooterEnabled(boolean footerEnabled) {
        this.footerEnabled = footerEnabled;
        notifyDataSetChanged();
    }

    /**
     * Shows or hides the progress footer. While the list computes its layout, the change is
     * posted so the adapter is not changed in the middle of it.
     */
    public void setLoading(boolean loading, boolean computingLayout) {
        if (this.loading == loading) {
            return;
        }
        this.loading = loading;
        if (computingLayout) {
            MainThreadHandler.mainHandler.post(this::notifyDataSetChanged);
        } else {
            notifyDataSetChanged();
        }
    }

    /** The adapter's own list; callers that edit it hand it back through updateCards. */
    public List<Card> getCards() {
        return cards;
    }

    public int getCardCount() {
        return cards == null ? 0 : cards.size();
    }

    public boolean hasMore() {
        return hasMore;
    }

    /** Replaces all cards; null clears the list. */
    public void updateCards(List<Card> newCards, boolean hasMore) {
        this.cards = newCards == null ? null : new ArrayList<>(newCards);
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    public void setCards(List<Card> newCards, boolean hasMore) {
        updateCards(newCards, hasMore);
    }

    /** The cards of the list's page page: page 0 is the start, so it replaces the list. */
    public void setCards(int page, List<Card> newCards, boolean hasMore) {
        appendCards(page, newCards, hasMore);
    }

    /** Adds the cards of page page; page 0 starts the list again. */
    public void appendCards(int page, List<Card> newCards, boolean hasMore) {
        if (page <= 0) {
            updateCards(newCards, hasMore);
        } else {
            appendCards(newCards, hasMore);
        }
    }

    public void appendCards(List<Card> newCards, boolean hasMore) {
        insertCards(getCardCount(), newCards, hasMore);
    }

    public void insertCards(int index, List<Card> newCards, boolean hasMore) {
        if (cards == null) {
            cards = new ArrayList<>();
        }
        boolean progress = showsProgress();
        this.hasMore = hasMore;
        cards.addAll(index, newCards);
        notifyItemRangeInserted(index, newCards.size());
        if (progress && !showsProgress()) {
            // The last page came: the progress card goes.
            notifyItemRemoved(getCardCount());
        } else if (!progress && showsProgress()) {
            // The first cards came while loading more: the progress card follows them.
            notifyItemInserted(getCardCount());
        }
    }

    /** Removes card from the list; nothing happens when the list does not hold it. */
    public void removeCard(Card card) {
        int index = cards == null ? -1 : cards.indexOf(card);
        if (index >= 0) {
            cards.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void insertCard(int index, Card card) {
        insertCards(index, java.util.Collections.singletonList(card), hasMore);
    }

    public void appendCard(Card card) {
        insertCard(getCardCount(), card);
    }

    /** Puts card in place of the one at index; an index outside the cards changes nothing. */
    public void replaceCard(int index, Card card) {
        if (cards == null || index < 0 || index >= cards.size()) {
            return;
        }
        cards.set(index, card);
        notifyItemChanged(index);
    }

    /** Removes the card at index; an index outside the cards changes nothing. */
    public void removeCard(int index) {
        if (cards == null || index < 0 || index >= cards.size()) {
            return;
        }
        cards.remove(index);
        notifyItemRemoved(index);
    }

    /** Removes each of the given cards that the list holds. */
    public void removeCards(List<Card> removed) {
        if (cards != null && cards.removeAll(removed)) {
            notifyDataSetChanged();
        }
    }

    /** Pauses the holders that are showing cards; the adapter can be shown again afterwards. */
    public void release() {
        for (BaseCardViewHolder holder : boundHolders) {
            holder.onPause();
        }
        boundHolders.clear();
    }

    private boolean showsProgress() {
        return footerEnabled && loading && hasMore && getCardCount() > 0;
    }

    @Override
    public int getItemCount() {
        return getCardCount() + (showsProgress() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= getCardCount()) {
            return PROGRESS_CARD_ID;
        }
        return viewHolderFactory.getCardType(position, cards.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewHolderFactory.onCreateViewHolder(fragment, parent, viewType, this);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseCardViewHolder && position < getCardCount()) {
            BaseCardViewHolder cardHolder = (BaseCardViewHolder) holder;
            cardHolder.bindCard(cards.get(position));
            if (!boundHolders.contains(cardHolder)) {
                boundHolders.add(cardHolder);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (!payloads.isEmpty() && holder instanceof BaseCardViewHolder && position < getCardCount()) {
            ((BaseCardViewHolder) holder).bindPayloads(cards.get(position), payloads);
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof BaseCardViewHolder) {
            ((BaseCardViewHolder) holder).onViewRecycled();
            boundHolders.remove(holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof BaseCardViewHolder) {
            ((BaseCardViewHolder) holder).registerEventBus();
            ((BaseCardViewHolder) holder).onViewAttached();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof BaseCardViewHolder) {
            ((BaseCardViewHolder) holder).onDetached();
            ((BaseCardViewHolder) holder).unregisterEventBus();
        }
    }

    /** Binds every item again, e.g. to recheck what part of each card is visible. */
    public void refreshItems() {
        notifyItemRangeChanged(0, getItemCount());
    }
}
