package app.core;

import android.view.View;

import com.trello.rxlifecycle.components.RxFragment;

/**
 * Stand-in for the ad card of staggered lists (card type 40071): ads are an outside service this
 * build has none of, so the card stays empty.
 */
public class AdStaggeredViewHolder extends BaseCardViewHolder {

  public AdStaggeredViewHolder(RxFragment fragment, View itemView, CardClickListener listener) {
    super(fragment, itemView, listener);
  }
}
