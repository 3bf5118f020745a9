package app.core;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.trello.rxlifecycle.components.RxFragment;

/**
 * The two factories a card list uses: one for the view holders of its cards, one for the list
 * pages that a url opens.
 */
public interface AdapterFactory {

    /** Makes the view holders of a card list, by card type. */
    interface AdapterBuilder {
        @NonNull
        RecyclerView.ViewHolder onCreateViewHolder(RxFragment fragment, ViewGroup parent, int viewType, CardAdapter adapter);

        /** The view type of the card at position. */
        int getCardType(int position, Card card);
    }

    /** Makes the list page that a url opens. */
    interface ExposureListener {
        FragmentInfo createListRoute(String url, Intent intent);
    }
}
