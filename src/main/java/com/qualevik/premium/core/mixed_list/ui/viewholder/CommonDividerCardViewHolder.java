package com.qualevik.premium.core.mixed_list.ui.viewholder;

import android.view.View;

import com.trello.rxlifecycle.components.RxFragment;

import app.core.BaseCardViewHolder;
import app.core.CardClickListener;

/**
 * A plain divider between cards of the list; it has nothing to bind.
 */
public class CommonDividerCardViewHolder extends BaseCardViewHolder {

    public CommonDividerCardViewHolder(RxFragment fragment, View itemView, CardClickListener actionListener) {
        super(fragment, itemView, actionListener);
    }
}
