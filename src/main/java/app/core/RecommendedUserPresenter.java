package app.core;

import android.view.View;

import com.trello.rxlifecycle.components.RxFragment;

/**
 * One user of a user list (followers, following, recommended): the card's annotations fill the
 * row and a click opens the card's action.
 */
public class RecommendedUserPresenter extends VideoCardViewHolder2 {

    public interface Injector {
        void inject(RecommendedUserPresenter presenter);
    }

    public RecommendedUserPresenter(RxFragment fragment, View itemView, CardClickListener actionListener) {
        super(fragment, itemView, actionListener);
        // The service for this context must implement Injector, otherwise the cast throws.
        Injector injector = (Injector) ServiceLocator.getService(itemView.getContext());
        injector.inject(this);
    }
}
