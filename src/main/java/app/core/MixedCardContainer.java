/*
 * Extends CardAdapter so that every card view holder it creates comes from a
 * CardViewHolderFactory2 built with the given context and click listener.
 */
package app.core;

import android.content.Context;

import com.trello.rxlifecycle.components.RxFragment;

public class MixedCardContainer extends CardAdapter {

  public MixedCardContainer(RxFragment fragment, Context context,
                            CardClickListener actionListener) {
    super(fragment);

    setViewHolderFactory(new CardViewHolderFactory2(context, actionListener));
  }
}
