package app.core;

import android.view.View;

import com.trello.rxlifecycle.components.RxFragment;

/**
 * A card with one big video cover over its title and author.
 */
public class BigCoverVideoViewHolder extends CommonCardViewHolder {

    public BigCoverVideoViewHolder(RxFragment fragment, View itemView, CardClickListener actionListener) {
        super(fragment, itemView, actionListener);
    }
}
