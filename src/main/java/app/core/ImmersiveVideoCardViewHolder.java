package app.core;

import android.view.View;

import com.trello.rxlifecycle.components.RxFragment;

/**
 * A full-width video card for the immersive list; a click opens the card's action.
 */
public class ImmersiveVideoCardViewHolder extends CommonCardViewHolder {

    public ImmersiveVideoCardViewHolder(RxFragment fragment, View itemView, CardClickListener actionListener) {
        super(fragment, itemView, actionListener);
    }
}
