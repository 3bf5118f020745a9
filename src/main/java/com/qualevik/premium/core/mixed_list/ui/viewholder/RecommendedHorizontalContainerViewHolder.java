/*
 * Container card that shows a horizontal row of child cards under a title and subtitle taken from
 * annotations. The constructor passes a capacity of 10 to the base container and injects a
 * CardDataCallback. filterCards uses that callback to decorate or drop each child card. Clicking
 * the container opens the card's action and reports the click.
 */
package com.qualevik.premium.core.mixed_list.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.qualevik.premium.core.mixed_list.core.entity.CardAnnotation;
import com.trello.rxlifecycle.components.RxFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import app.core.CardClickListener;
import app.core.CardContainerViewHolder;
import app.core.CardDataCallback;
import app.core.CardReporter;
import app.core.CardUtils;
import app.core.R;
import app.core.ServiceLocator;

public class RecommendedHorizontalContainerViewHolder extends CardContainerViewHolder {

    @Inject
    public CardDataCallback cardFilter;
    /**
     * Static and shared by all instances; the shown code reads it only when a holder is
     * constructed.
     */
    private static int itemCount = 10;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.sub_title)
    TextView subTitle;

    public interface RecommendedContainerInjector {
        void inject(RecommendedHorizontalContainerViewHolder holder);
    }

    public RecommendedHorizontalContainerViewHolder(RxFragment fragment, View itemView, CardClickListener actionListener) {
        super(fragment, itemView, actionListener, itemCount);
        ButterKnife.bind(this, itemView);
        // The context's service must implement RecommendedContainerInjector, or the cast throws;
        // injection sets cardFilter before filterCards can use it.
        RecommendedContainerInjector injector = (RecommendedContainerInjector) ServiceLocator.getService(itemView.getContext());
        injector.inject(this);
    }

    @Override
    public void findViews(int viewType, View view) {
        super.findViews(viewType, view);

        // The listener is set on the whole item view, so taps on the item view itself open the
        // container's action.
        view.setOnClickListener(v -> onContainerClick(view, v));
    }

    private void onContainerClick(View view, View v) {
        // Nothing happens for a null card or an empty action; the click is reported only after the
        // URL has been handled.
        if (card != null && !TextUtils.isEmpty(card.action)) {
            handleCardUrl(view.getContext(), this, card, card.action);
            CardReporter.reportClick(card, eventReporter);
        }
    }

    @Override
    public void bindCard(@NonNull Card card) {
        super.bindCard(card);

        CardAnnotation titleAnnotation = CardUtils.findAnnotation(card, 20001);
        // A missing annotation leaves the text view's current text unchanged.
        if (titleAnnotation != null) {
            title.setText(titleAnnotation.stringValue);
        }
        CardAnnotation subTitleAnnotation = CardUtils.findAnnotation(card, 20008);
        if (subTitleAnnotation != null) {
            subTitle.setText(subTitleAnnotation.stringValue);
        }
    }

    @Override
    public List<Card> filterCards(List<Card> cards) {
        // Keeps input order and drops cards the callback maps to null. For three cards where the
        // second decorates to null, the result holds the first and third; an empty list yields an
        // empty list.
        List<Card> filteredCards = new ArrayList<>();
        for (Card card : cards) {
            Card filteredCard = cardFilter.decorateCard(card);
            if (filteredCard != null) {
                filteredCards.add(filteredCard);
            }
        }
        return filteredCards;
    }

}
