/*
 * bind wraps a RecyclerView, and adapter, layout and color store settings and return the same
 * builder for chaining. show swaps in an adapter of placeholder rows. It returns a SkeletonScreen
 * whose hide sets back the adapter that was given. The settings are read once when show runs, so
 * changes made to the builder later do not affect a skeleton already shown.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows placeholder rows of a layout in a list until hide() puts the list's own adapter back.
 */
public final class SkeletonFactory {
    /**
     * The number of placeholder rows is fixed, whatever the real list will hold.
     */
    private static final int ITEM_COUNT = 10;

    private final RecyclerView recyclerView;
    private RecyclerView.Adapter<?> adapter;
    @LayoutRes
    private int layout;
    @ColorRes
    private int color;

    private SkeletonFactory(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public static SkeletonFactory bind(RecyclerView recyclerView) {
        return new SkeletonFactory(recyclerView);
    }

    /** The adapter to show again on hide. */
    public SkeletonFactory adapter(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
        return this;
    }

    public SkeletonFactory layout(@LayoutRes int layout) {
        this.layout = layout;
        return this;
    }

    public SkeletonFactory color(@ColorRes int color) {
        this.color = color;
        return this;
    }

    public SkeletonScreen show() {
        // The settings are copied into locals so that the placeholder adapter and the hide lambda
        // keep the values from this moment.
        final RecyclerView.Adapter<?> actual = adapter;
        final int itemLayout = layout;
        final int itemColor = color;
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Layout must be set before show, because the default 0 names no layout resource.
                View view = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
                // A color of 0 means none was set, and the inflated layout keeps its own
                // background.
                if (itemColor != 0) {
                    view.setBackgroundColor(ContextCompat.getColor(parent.getContext(), itemColor));
                }
                // ViewHolder is abstract, so an empty anonymous subclass is enough for rows that
                // hold no data.
                return new RecyclerView.ViewHolder(view) {
                };
            }

            // There is nothing to bind: every row stays as it was inflated.
            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return ITEM_COUNT;
            }
        });
        // If adapter was never set, hide sets a null adapter and leaves the list empty.
        return () -> recyclerView.setAdapter(actual);
    }
}
