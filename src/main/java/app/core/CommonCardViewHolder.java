package app.core;

import android.view.View;

import androidx.annotation.NonNull;

import com.trello.rxlifecycle.components.RxFragment;

/**
 * The common card: binds the card's annotations to the views its layout has, and opens the card's
 * action on a click.
 */
public class CommonCardViewHolder extends VideoCardViewHolder2 {

    public CommonCardViewHolder(RxFragment fragment, View itemView, CardClickListener actionListener) {
        super(fragment, itemView, actionListener);
    }

    /** The pos of the card's video or action; empty when the card has none. */
    @NonNull
    @Override
    protected String getPositionSource() {
        String pos = card == null ? null : CardUtils.getPositionSource(card);
        return pos == null ? "" : pos;
    }
}
