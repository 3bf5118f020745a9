/*
 * Lays its subcards out in a GridLayoutManager with SPAN_COUNT columns and hands the container
 * MAX_ITEM_COUNT as its limit; with 8 items and 4 columns that fills exactly two rows.
 */
package com.qualevik.premium.core.mixed_list.ui.viewholder;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.trello.rxlifecycle.components.RxFragment;

import app.core.CardClickListener;
import app.core.CardContainerViewHolder;

/**
 * Grid of fixed icons, one subcard each, SPAN_COUNT to a row.
 */
public class FixedIconGridViewHolder extends CardContainerViewHolder {
    private static final int SPAN_COUNT = 4;
    private static final int MAX_ITEM_COUNT = 8;

    public FixedIconGridViewHolder(RxFragment fragment, View itemView, CardClickListener actionListener) {
        super(fragment, itemView, actionListener, MAX_ITEM_COUNT);
        recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), SPAN_COUNT));
    }
}
