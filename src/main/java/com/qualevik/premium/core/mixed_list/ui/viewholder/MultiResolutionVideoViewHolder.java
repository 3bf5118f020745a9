package com.qualevik.premium.core.mixed_list.ui.viewholder;

import android.view.View;

import com.trello.rxlifecycle.components.RxFragment;

import app.core.CardClickListener;

/**
 * Inline-playing video card of the staggered list, stopped when a touch lands outside it.
 */
public class MultiResolutionVideoViewHolder extends PlayableViewHolder {

    public MultiResolutionVideoViewHolder(RxFragment fragment, View itemView, CardClickListener actionListener) {
        super(fragment, itemView, actionListener);
    }

    /**
     * Releases the player when this card owns it; does nothing otherwise.
     */
    public void stopPlayback() {
        if (isCurrent()) {
            unbindPlaybackController();
        }
    }
}
