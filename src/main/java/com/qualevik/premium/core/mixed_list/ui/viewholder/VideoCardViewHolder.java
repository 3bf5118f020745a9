package com.qualevik.premium.core.mixed_list.ui.viewholder;

import android.view.View;

import com.trello.rxlifecycle.components.RxFragment;

import app.core.CardClickListener;
import app.core.ServiceLocator;

/**
 * Video card with the overflow menu; its layout decides which annotations show.
 */
public class VideoCardViewHolder extends MenuCardViewHolder {

    public interface Injector {
        void injectVideoCardViewHolder(VideoCardViewHolder holder);
    }

    public VideoCardViewHolder(RxFragment fragment, View itemView, CardClickListener actionListener) {
        super(fragment, itemView, actionListener);
        // The service for this context must implement Injector, otherwise the cast throws.
        Injector injector = (Injector) ServiceLocator.getService(itemView.getContext());
        injector.injectVideoCardViewHolder(this);
    }
}
