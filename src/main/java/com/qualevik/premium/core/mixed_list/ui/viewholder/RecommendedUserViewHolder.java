package com.qualevik.premium.core.mixed_list.ui.viewholder;

import android.view.View;

import com.trello.rxlifecycle.components.RxFragment;

import app.core.CardClickListener;
import app.core.ServiceLocator;
import app.core.VideoCardViewHolder2;

/**
 * Card of a recommended creator: avatar, name and description come from the card's annotations,
 * and a click opens the card's action.
 */
public class RecommendedUserViewHolder extends VideoCardViewHolder2 {

    public interface Injector {
        void injectRecommendedUserViewHolder(RecommendedUserViewHolder holder);
    }

    public RecommendedUserViewHolder(RxFragment fragment, View itemView, CardClickListener actionListener) {
        super(fragment, itemView, actionListener);
        // The service for this context must implement Injector, otherwise the cast throws.
        Injector injector = (Injector) ServiceLocator.getService(itemView.getContext());
        injector.injectRecommendedUserViewHolder(this);
    }
}
