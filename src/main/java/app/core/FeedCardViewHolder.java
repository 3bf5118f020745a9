/*
 * A card holder that lists subcards in a horizontal row; its bind and recycle steps end in hooks
 * that subclasses may override: onDataLoaded, onUnbind and hasEmptyView.
 */
package app.core;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.trello.rxlifecycle.components.RxFragment;

import java.util.List;

/**
 * Feed card listing its subcards sideways. Each bind hands the listed subcards to onDataLoaded;
 * when there are none and hasEmptyView is true, the card hides its list.
 */
public class FeedCardViewHolder extends CardContainerViewHolder {
    private static final int MAX_ITEM_COUNT = 20;

    public FeedCardViewHolder(RxFragment fragment, View itemView, CardClickListener actionListener) {
        super(fragment, itemView, actionListener, MAX_ITEM_COUNT);
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    protected void onCardItemsBound(@NonNull Card card, @Nullable List<Card> children) {
        // The parent binds first, then the visibility check runs on the same children.
        super.onCardItemsBound(card, children);
        onDataLoaded(card, children);
    }

    public void onDataLoaded(@NonNull Card card, @Nullable List<Card> data) {
        boolean empty = data == null || data.isEmpty();
        // The list is hidden only when it is both empty and hasEmptyView is true; since
        // hasEmptyView returns false by default, an empty list stays visible.
        recyclerView.setVisibility(empty && hasEmptyView() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // Runs after the parent's recycle, so the onUnbind hook sees the holder already recycled;
        // the hook is empty here.
        onUnbind();
    }

    public void onUnbind() {
    }

    public boolean hasEmptyView() {
        return false;
    }
}
