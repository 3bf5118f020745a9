package app.core;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.trello.rxlifecycle.components.RxFragment;

import java.util.List;

/**
 * Base of the card view holders: it knows the list fragment and the click listener, finds its
 * views once in bind and shows a card in bindCard.
 */
public class BaseCardViewHolder extends RecyclerView.ViewHolder {
    protected final RxFragment fragment;
    protected final CardClickListener actionListener;
    private Card card;

    public BaseCardViewHolder(RxFragment fragment, @NonNull View itemView, CardClickListener actionListener) {
        super(itemView);
        this.fragment = fragment;
        this.actionListener = actionListener;
    }

    public RxFragment getFragment() {
        return fragment;
    }

    public CardClickListener getActionListener() {
        return actionListener;
    }

    public Card getCard() {
        return card;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    /** Called once, after the holder is made, with the card's layout; finds its views. */
    public void bind(int cardId, View cardView) {
        findViews(cardId, cardView);
    }

    /** Finds the views of the card's layout. */
    public void findViews(int cardId, View cardView) {
    }

    /** Shows card. */
    public void bindCard(Card card) {
        this.card = card;
    }

    /** Shows a partial change of card; without one of its own it binds the whole card. */
    public void bindPayloads(Card card, List<Object> payloads) {
        bindCard(card);
    }

    public void onViewRecycled() {
    }

    public void onDetached() {
    }

    public void onPause() {
    }
}
