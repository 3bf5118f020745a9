package app.core;

import android.view.View;

import com.trello.rxlifecycle.components.RxFragment;

/**
 * The card after the last one while the list loads more; its layout shows the progress.
 */
public class ProgressCardViewHolder extends BaseCardViewHolder {
    public ProgressCardViewHolder(RxFragment fragment, View itemView, CardClickListener actionListener) {
        super(fragment, itemView, actionListener);
    }
}
