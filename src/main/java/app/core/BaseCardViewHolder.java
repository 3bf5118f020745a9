package app.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.components.RxFragment;

import java.util.List;

import javax.inject.Inject;

import rx.subjects.BehaviorSubject;

/**
 * Base of the card view holders: it knows the list fragment and the click listener, finds its
 * views once in bind and shows a card in bindCard.
 */
public class BaseCardViewHolder extends RecyclerView.ViewHolder implements CardViewHolderCallbacks {
    /** Fills the members every card holder shares. */
    public interface Injector {
        void inject(BaseCardViewHolder holder);
    }

    protected final RxFragment fragment;
    protected final CardClickListener actionListener;
    private final BehaviorSubject<ViewHolderEvent> lifecycle = BehaviorSubject.create();
    private Card card;
    /** Where card clicks and exposures are reported. */
    @Inject
    public EventReporter2 eventReporter;
    /** Collects the real-time exposures of video cards. */
    @Inject
    public ExposureReporter2 exposureReporter;
    /** Remote switches that turn card features on. */
    @Inject
    public FlagStore flagStore;
    /** The app's HTTP client, for the card's own requests. */
    @Inject
    public HttpClient client;

    public BaseCardViewHolder(RxFragment fragment, @NonNull View itemView, CardClickListener actionListener) {
        super(itemView);
        this.fragment = fragment;
        this.actionListener = actionListener;
        // The screen's activity component fills the shared members; the cast throws elsewhere.
        ((Injector) ServiceLocator.getService(itemView.getContext())).inject(this);
    }

    public RxFragment getFragment() {
        return fragment;
    }

    public CardClickListener getActionListener() {
        return actionListener;
    }

    public Card getCard() {
        return card;
    }

    /** The card adapter this holder is bound to, or null when it is not bound to one. */
    public CardAdapter getAdapter() {
        if (!(itemView.getParent() instanceof RecyclerView)) {
            return null;
        }
        RecyclerView.Adapter<?> adapter = ((RecyclerView) itemView.getParent()).getAdapter();
        return adapter instanceof CardAdapter ? (CardAdapter) adapter : null;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    /** Hands intent of card to the click listener; false when it is not handled. */
    protected boolean handleCardIntent(Context context, BaseCardViewHolder holder, Card card, Intent intent) {
        return actionListener != null && actionListener.handleCardIntent(context, card, intent);
    }

    /** Opens url, an intent URI, as handleCardIntent does; false when it is empty or not a URI. */
    protected boolean handleCardUrl(Context context, BaseCardViewHolder holder, Card card, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = IntentHelper2.parseIntent(url);
        return intent != null && handleCardIntent(context, holder, card, intent);
    }

    /** Called once, after the holder is made, with the card's layout; finds its views. */
    public void bind(int viewType, View cardView) {
        findViews(viewType, cardView);
    }

    /** Finds the views of the card's layout. */
    public void findViews(int viewType, View cardView) {
    }

    /** Shows card. */
    public void bindCard(Card card) {
        this.card = card;
    }

    /** Shows a partial change of card; without one of its own it binds the whole card. */
    public void bindPayloads(Card card, List<Object> payloads) {
        bindCard(card);
    }

    public void onViewRecycled() {
    }

    /** Called when the card comes on screen; a holder that listens to events registers here. */
    public void registerEventBus() {
    }

    /** Called when the card leaves the screen; undoes registerEventBus. */
    public void unregisterEventBus() {
    }

    public void onDetached() {
        lifecycle.onNext(ViewHolderEvent.VIEW_DETACHED);
    }

    /** The card's view was attached to the window. */
    public void onViewAttached() {
        lifecycle.onNext(ViewHolderEvent.VIEW_ATTACHED);
    }

    /** Ends a subscription when this holder reaches the given event. */
    public <T> LifecycleTransformer<T> bindUntilEvent(ViewHolderEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycle, event);
    }

    public void onPause() {
    }

    /** Only cards that time their exposure (Exposable) take part in the list's delayed check. */
    @Override
    public boolean isExposureDisabled() {
        return !(this instanceof Exposable);
    }

    @Override
    public long getExposureDelay() {
        return this instanceof Exposable ? ((Exposable) this).getExposureThresholdMs() : 0L;
    }

    @Override
    public void onExposed() {
    }

    /** Less than half the card shows: an Exposable card's running exposure span ends. */
    @Override
    public void onHidden() {
        if (this instanceof Exposable) {
            ((Exposable) this).onExposureEnd();
        }
    }

    /** The card stayed visible for its delay: an Exposable card's exposure span starts. */
    @Override
    public void onExposureCheck() {
        if (this instanceof Exposable) {
            ((Exposable) this).onExposureStart();
        }
    }
}
