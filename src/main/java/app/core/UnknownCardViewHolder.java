/*
 * Fallback holder that shows the card's cardId in the view with id android.R.id.text1. bind looks
 * that view up, and bindCard writes the text only when the view was found, so layouts without it
 * show nothing.
 */
package app.core;

import android.view.View;
import android.widget.TextView;

import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.trello.rxlifecycle.components.RxFragment;

public class UnknownCardViewHolder extends BaseCardViewHolder {
    private TextView textView;

    public UnknownCardViewHolder(RxFragment fragment, View itemView, CardClickListener actionListener) {
        super(fragment, itemView, actionListener);
    }

    @Override
    public void bind(int viewType, View cardView) {
        textView = itemView.findViewById(android.R.id.text1);
    }

    @Override
    public void bindCard(Card card) {
        if (textView != null) {
            textView.setText("Unknown cardId: " + card.cardId);
        }
    }
}
