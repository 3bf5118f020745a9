/*
 * Does the same reporting as the linear manager, over a staggered grid. Each child added to the
 * layout has its view holder passed to the exposure listener while the manager is attached to a
 * RecyclerView and a listener is set.
 */
package com.qualevik.premium.core.mixed_list.core.data.log.exposure;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.core.ExposureDetectable;
import app.core.ExposureListener;

/**
 * A staggered grid layout that tells its listener about each card view it lays out.
 */
public class ExposureStaggeredLayoutManager extends StaggeredGridLayoutManager implements ExposureDetectable {
    private ExposureListener listener;
    /**
     * Needed to look up a child's view holder; it is null before attach and after detach, when
     * nothing is reported.
     */
    private RecyclerView recyclerView;

    public ExposureStaggeredLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void setExposureListener(ExposureListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerView = null;
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
        // With no listener the child is still laid out, just not reported.
        if (listener != null && recyclerView != null) {
            listener.onViewExposed(recyclerView.getChildViewHolder(child));
        }
    }
}
