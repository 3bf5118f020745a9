/*
 * Base holder for cards whose content is a nested list. The constructor finds the RecyclerView by
 * the subclass's id, attaches a new adapter and builds an ExposureChecker around the RecyclerView.
 * bindCard feeds the card's subcards into that adapter after filtering them and capping them at
 * maxItemCount. When scrolling comes to rest, resume is called and forwards to the
 * ExposureChecker. Subclasses hook in through filterCards and onCardItemsBound.
 */
package app.core;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.trello.rxlifecycle.components.RxFragment;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class RecyclerCardViewHolder extends BaseCardViewHolder implements FlagSource, AutoPlayable {
    private boolean visible = false;
    protected final RecyclerView recyclerView;
    public final CardAdapter adapter;
    private final AutoPlayable impressionTracker;
    protected final int maxItemCount;

    @NonNull
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RecyclerCardViewHolder(RxFragment fragment, View itemView, CardClickListener actionListener, int maxItemCount) {
        super(fragment, itemView, actionListener);
        // getRecyclerViewId and createAdapter run before any subclass field initializer, so
        // overrides must not depend on subclass fields; maxItemCount is also still 0 at this
        // point.
        recyclerView = itemView.findViewById(getRecyclerViewId());
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        impressionTracker = new ExposureChecker(recyclerView, this, fragment);
        this.maxItemCount = maxItemCount;
    }

    @IdRes
    public abstract int getRecyclerViewId();

    @Override
    public void bind(int viewType, View cardView) {
        super.bind(viewType, cardView);
        setupRecyclerView();
    }

    protected void setupRecyclerView() {
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    resume();
                }
            }
        });
    }

    @NonNull
    protected CardAdapter createAdapter() {
        return new MixedCardContainer(getFragment(), getContext(), getActionListener());
    }

    protected Card card;

    @Override
    public void bindCard(Card card) {
        super.bindCard(card);
        // This is an identity check: binding the same Card object again is skipped, while an equal
        // but distinct object is bound anew. super.bindCard has already run in either case.
        if (card == null || this.card == card) {
            return;
        }
        this.card = card;
        bindCardItems(card);
    }

    protected void bindCardItems(@NonNull Card card) {
        List<Card> children = card.subcards;
        if (children != null) {
            children = filterCards(children);

            // For example, 12 filtered children with maxItemCount 8 keep the first 8; subList
            // returns a view backed by the filtered list.
            if (children.size() > maxItemCount) {
                children = children.subList(0, maxItemCount);
            }
            adapter.setCards(children, false);
        }

        // Also runs when subcards is null; children is then null and the adapter keeps its
        // previous cards.
        onCardItemsBound(card, children);
    }

    protected List<Card> filterCards(List<Card> children) {
        return children;
    }

    protected void onCardItemsBound(@NonNull Card card, @Nullable List<Card> children) {
    }

    @Override
    public void resume() {
        visible = true;
        impressionTracker.resume();
    }

    @Override
    public void pause() {
        impressionTracker.pause();
    }

    /**
     * True once resume has run; pause leaves it unchanged.
     */
    @Override
    public boolean checkFlag() {
        return visible;
    }
}
