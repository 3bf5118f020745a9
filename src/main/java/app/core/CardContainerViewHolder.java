package app.core;

import android.view.View;

import com.trello.rxlifecycle.components.RxFragment;

/**
 * Card whose subcards are listed in the nested RecyclerView with the id recycler_view.
 */
public class CardContainerViewHolder extends RecyclerCardViewHolder {

    public CardContainerViewHolder(RxFragment fragment, View itemView, CardClickListener actionListener, int maxItemCount) {
        super(fragment, itemView, actionListener, maxItemCount);
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.recycler_view;
    }
}
