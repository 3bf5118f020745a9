/*
 * A card container whose inner list stacks its subcards vertically, passing 10 as the count
 * argument of CardContainerViewHolder.
 */
package app.core;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.trello.rxlifecycle.components.RxFragment;

/**
 * Column of mini banners, one subcard each.
 */
public class MiniBannerContainerViewHolder extends CardContainerViewHolder {
    private static final int MAX_ITEM_COUNT = 10;

    public MiniBannerContainerViewHolder(RxFragment fragment, View itemView, CardClickListener actionListener) {
        super(fragment, itemView, actionListener, MAX_ITEM_COUNT);
        // recyclerView belongs to the parent class, so it can only be set after super returns;
        // LinearLayoutManager is vertical by default.
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
    }
}
