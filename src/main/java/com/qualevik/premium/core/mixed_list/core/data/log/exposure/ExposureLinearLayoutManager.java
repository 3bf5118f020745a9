/*
 * Lays out a RecyclerView list as LinearLayoutManager does. Each time a child view is added to the
 * layout, it hands that child's view holder to the exposure listener. It holds the RecyclerView
 * reference this needs only between attach and detach.
 */
package com.qualevik.premium.core.mixed_list.core.data.log.exposure;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ExposureDetectable;
import app.core.ExposureListener;

/**
 * A vertical list layout that tells its listener about each card view it lays out.
 */
public class ExposureLinearLayoutManager extends LinearLayoutManager implements ExposureDetectable {
    private ExposureListener listener;
    /**
     * Set on attach and cleared on detach; views added outside that window are not reported.
     */
    private RecyclerView recyclerView;

    public ExposureLinearLayoutManager(Context context) {
        super(context);
    }

    public ExposureLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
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
        // The view is added first, so the listener gets a child that is already in the layout.
        super.addView(child, index);
        if (listener != null && recyclerView != null) {
            listener.onViewExposed(recyclerView.getChildViewHolder(child));
        }
    }
}
