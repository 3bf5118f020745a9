/*
 * Passes MAX_ITEM_COUNT (20) to CardContainerViewHolder's constructor and gives the inherited
 * recyclerView a horizontal LinearLayoutManager.
 */
package app.core;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.trello.rxlifecycle.components.RxFragment;

/**
 * Row of subcards that slides sideways.
 */
public class HorizontalSlidingViewHolder extends CardContainerViewHolder {
    private static final int MAX_ITEM_COUNT = 20;

    public HorizontalSlidingViewHolder(RxFragment fragment, View itemView, CardClickListener actionListener) {
        super(fragment, itemView, actionListener, MAX_ITEM_COUNT);
        // The trailing false leaves reverseLayout off, so subcards run from the start edge in
        // adapter order.
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }
}
