/*
 * Tracks how much of each visible RecyclerView item is on screen and forwards that to the holder
 * interfaces a view holder implements: autoplay, background work, exposure callbacks and
 * near-hidden detachment. resume() scans the visible adapter positions. For each one it subscribes
 * to ongoing visible-fraction updates and schedules a one-shot check after the holder's exposure
 * delay. That check calls onExposureCheck only if the item is still at least half visible. Delayed
 * checks are bound to the fragment and dropped when its view is destroyed, and a FlagSource
 * reporting false makes every fraction read as zero.
 */
package app.core;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualevik.premium.core.mixed_list.core.usecase.ExposureException;
import com.alvatix.util.ProductionEnv;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.components.RxFragment;
import com.brarofen.base.utils.ThreadPool;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class ExposureChecker implements AutoPlayable {
    private static final String TAG = "dvo";

    private final RecyclerView recyclerView;
    private final FlagSource flagSource;
    private final RxFragment fragment;

    public ExposureChecker(RecyclerView recyclerView, FlagSource flagSource, RxFragment fragment) {
        this.recyclerView = recyclerView;
        this.flagSource = flagSource;
        this.fragment = fragment;
    }

    @Override
    public void pause() {
        if (flagSource == null || flagSource.checkFlag()) {
            if(FragmentUtils2.isFragmentInvalid(fragment)) {
                return;
            }
            resume();
        }
    }

    @Override
    public void resume() {
        RecyclerView listView = recyclerView;
        if (listView == null) {
            return;
        }

        scanVisibleItems(listView);
    }

    /**
     * Returns early while the list has no layout manager, before any holder is notified.
     */
    private void scanVisibleItems(RecyclerView listView) {
        RecyclerView.LayoutManager layoutManager = listView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        // A tiny threshold, so that barely visible items still count as visible.
        List<Integer> visibleItemPositions = ViewVisibilityUtils.getVisiblePositions(layoutManager,
                0.0001F);

        if (visibleItemPositions == null || visibleItemPositions.isEmpty()) {
            // Could not find any visible items. Treat all the items as invisible
            for(int i = 0; i < layoutManager.getChildCount(); i++) {
                View child = layoutManager.getChildAt(i);
                if (child == null) {
                    continue;
                }
                RecyclerView.ViewHolder viewHolder = listView.findContainingViewHolder(child);
                // Only children still bound to an adapter position get the zero fraction; children
                // reporting NO_POSITION are skipped.
                if (viewHolder != null && viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onVisiblePercentageChanged(viewHolder, 0f);
                }
            }
            return;
        }

        // Each visible position gets both a live fraction subscription and a delayed exposure
        // check, and each call of resume() subscribes again.
        for (int j = 0; j < visibleItemPositions.size(); j++) {
            int position = visibleItemPositions.get(j);
            RecyclerView.ViewHolder viewHolder =
                    listView.findViewHolderForAdapterPosition(position);
            // Positions with no attached holder, or whose holder has lost its adapter position,
            // get neither a subscription nor a check.
            if (viewHolder == null || viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                continue;
            }

            observeVisiblePercentage(viewHolder);

            // The default is one second, replaced by the holder's own delay for
            // CardViewHolderCallbacks holders.
            long exposureDelay = 1000;
            RecyclerView.ViewHolder holderByLayoutPosition =
                    listView.findViewHolderForLayoutPosition(position);
            // Cross-checks the holder found by layout position against the one found by adapter
            // position; a mismatch or a missing layout holder is handed to
            // ProductionEnv.throwExceptForDebugging as an ExposureException.
            if (holderByLayoutPosition != null && holderByLayoutPosition != viewHolder) {
                ProductionEnv.throwExceptForDebugging(new ExposureException(
                        "layout viewHolder != viewHolder, holderLayout:" + holderByLayoutPosition.getClass() + " viewHolder" + viewHolder.getClass()));
            } else if (holderByLayoutPosition == null) {
                ProductionEnv.throwExceptForDebugging(new ExposureException(
                        "Could not find layout viewHolder"));
            }

            if (viewHolder instanceof CardViewHolderCallbacks) {
                CardViewHolderCallbacks callbacks = (CardViewHolderCallbacks) viewHolder;
                // Holders with exposure disabled still receive fraction updates from the
                // subscription above, but get no delayed exposure check.
                if (callbacks.isExposureDisabled()) {
                    continue;
                }
                exposureDelay = callbacks.getExposureDelay();
            }
            scheduleVisibilityCheck(layoutManager, position, exposureDelay);
        }
    }

    /**
     * The fraction is measured on the main thread, as the window's views are, and delivered on
     * its next turn, where the holder callbacks run.
     */
    private void observeVisiblePercentage(final @NonNull RecyclerView.ViewHolder viewHolder) {
        ViewVisibilityUtils.observeVisibleFraction(viewHolder.itemView)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(percentage -> notifyPercentage(viewHolder, percentage),
                ProductionEnv::throwExceptForDebugging);
    }

    private void notifyPercentage(RecyclerView.ViewHolder viewHolder, Float percentage) {
        // Treat the item as invisible while the flag is off.
        if (flagSource != null && !flagSource.checkFlag()) {
            percentage = 0F;
        }

        onVisiblePercentageChanged(viewHolder, percentage);
    }

    private void onVisiblePercentageChanged(RecyclerView.ViewHolder viewHolder,
            float percentage) {
        if (ProductionEnv.isLoggable()) {
            Log.d(TAG, "onVisiblePercentageChanged: "
                    + viewHolder.getClass().getSimpleName() + ": @{"
                    + Integer.toHexString(viewHolder.hashCode())
                    + "}, percentage=" + percentage);
        }

        // Autoplay holders are resumed on every update, whatever the fraction.
        if (viewHolder instanceof AutoPlayable) {
            ((AutoPlayable) viewHolder).resume();
        }

        if (viewHolder instanceof BackgroundHolder) {
            BackgroundHolder backgroundHolder = (BackgroundHolder) viewHolder;
            // Background work starts on ThreadPool at a fraction of 0.7 or more and stops on the
            // calling thread below it; for example, 0.65 stops it and 0.7 starts it.
            if (percentage >= getVisibleThreshold()) {
                ThreadPool.execute(backgroundHolder::startBackground);
            } else {
                backgroundHolder.stopBackground();
            }
        }

        if (viewHolder instanceof CardViewHolderCallbacks) {
            CardViewHolderCallbacks callbacks = (CardViewHolderCallbacks) viewHolder;
            // Uses a 50% cut, so 0.5 calls onExposed and 0.49 calls onHidden; these fire on every
            // update, not only when the cut is crossed.
            if (percentage >= 0.5F) {
                callbacks.onExposed();
            } else {
                callbacks.onHidden();
            }
        }

        if (viewHolder instanceof DetachableHolder) {
            DetachableHolder detachableHolder = (DetachableHolder)viewHolder;
            // At 0.2 or less onNearlyHidden fires, and 0.21 does not; an item at 0.1 therefore
            // gets onHidden, stopBackground and onNearlyHidden together.
            if (percentage <= 0.2F) {
                detachableHolder.onNearlyHidden();
            }
        }
    }

    private void scheduleVisibilityCheck(final RecyclerView.LayoutManager layoutManager,
            int position, long exposureDelay) {
        Observable<Integer> observable = Observable.just(position);

        // With a delay of zero or less, just() emits at once on the subscribing thread; otherwise
        // the position is emitted on the main thread after the delay in milliseconds.
        if (exposureDelay > 0) {
            observable = observable.delay(exposureDelay, TimeUnit.MILLISECONDS,
                    AndroidSchedulers.mainThread());
        }

        observable
                .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .filter(integer -> isItemVisible(layoutManager, integer))
                .subscribe(this::notifyItemShown, ProductionEnv::throwExceptForDebugging);
    }

    /**
     * A detached layout manager, or a position with no laid-out view, counts as not visible;
     * otherwise at least half of the view must show.
     */
    private static Boolean isItemVisible(RecyclerView.LayoutManager layoutManager, Integer pos) {
        if (!layoutManager.isAttachedToWindow()) {
            return false;
        }
        View view = layoutManager.findViewByPosition(pos);
        if (view == null) {
            return false;
        }

        return ViewVisibilityUtils.isVisibleEnough(view, .5F);
    }

    private void notifyItemShown(Integer pos) {
        if (!recyclerView.isAttachedToWindow()) {
            return;
        }
        // The holder is looked up by layout position, the same lookup scanVisibleItems
        // cross-checks, and only CardViewHolderCallbacks holders are notified.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(pos);
        if (!(viewHolder instanceof CardViewHolderCallbacks)) {
            return;
        }
        CardViewHolderCallbacks callbacks = (CardViewHolderCallbacks) viewHolder;
        callbacks.onExposureCheck();
    }

    /**
     * This 70% threshold is used only to start and stop background work.
     */
    private static float getVisibleThreshold() {
        return .7f;
    }
}
