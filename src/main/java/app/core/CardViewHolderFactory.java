/*
 * Maps a card id to a view type and builds the holder for that type; implementers also act as
 * exposure and click listeners.
 */
package app.core;

import android.view.View;

import com.trello.rxlifecycle.components.RxFragment;

public interface CardViewHolderFactory extends AdapterFactory.ExposureListener, CardClickListener {

    int getViewType(int cardId);

    BaseCardViewHolder createViewHolder(
            int viewType, RxFragment fragment, View view, CardClickListener listener);
}
