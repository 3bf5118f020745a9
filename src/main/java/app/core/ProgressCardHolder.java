package app.core;

import android.view.View;

import com.trello.rxlifecycle.components.RxFragment;

/**
 * The card after the last one while the next page loads. Its layout shows the progress; it binds
 * no card.
 */
public class ProgressCardHolder extends BaseCardViewHolder {
    public ProgressCardHolder(RxFragment fragment, View itemView, CardClickListener actionListener) {
        super(fragment, itemView, actionListener);
    }
}
