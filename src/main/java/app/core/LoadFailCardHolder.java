package app.core;

import android.content.Intent;
import android.view.View;

import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.trello.rxlifecycle.components.RxFragment;

/**
 * The card after the last one when loading more failed. A tap asks the list to load the next page
 * again.
 */
public class LoadFailCardHolder extends BaseCardViewHolder implements View.OnClickListener {
    public LoadFailCardHolder(RxFragment fragment, View itemView, CardClickListener actionListener) {
        super(fragment, itemView, actionListener);
    }

    @Override
    public void bind(int viewType, View cardView) {
        cardView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Card card = getCard();
        getActionListener().handleCardIntent(view.getContext(), card,
                new Intent("phoenix.mixed_list.intent.action.RELOAD_LIST"));
    }
}
