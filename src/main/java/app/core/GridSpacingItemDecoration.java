/*
 * Gives each grid item horizontal offsets from its column so that every column ends up the same
 * width, plus optional vertical offsets between rows. The column is the adapter position modulo
 * spanCount, which assumes every item fills one span. With isRtl set the outer edges get the full
 * spacing, while the other formula set leaves them at zero; isInverted mirrors left and right
 * within either set.
 */
package app.core;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private int verticalSpacing;
    private boolean includeEdges;
    private boolean isRtl;
    private boolean isInverted;

    /**
     * Uses the same value both ways, with isRtl off, edges on and no inversion.
     */
    public GridSpacingItemDecoration(int spanCount, int spacing) {
        this(spanCount, spacing, spacing, false, true, false);
    }

    public GridSpacingItemDecoration(
            int spanCount, int spacing, boolean isRtl, boolean includeEdges, boolean isInverted) {
        this(spanCount, spacing, spacing, isRtl, includeEdges, isInverted);
    }

    public GridSpacingItemDecoration(
            int spanCount,
            int horizontalSpacing,
            int verticalSpacing,
            boolean isRtl,
            boolean includeEdges,
            boolean isInverted) {
        this.spanCount = spanCount;
        this.spacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.isRtl = isRtl;
        this.includeEdges = includeEdges;
        this.isInverted = isInverted;
    }

    /**
     * Changes only the horizontal spacing; verticalSpacing keeps its constructor value, and the
     * new value applies when the RecyclerView next asks for offsets.
     */
    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With spanCount 3, positions 0, 1, 2 fall in columns 0, 1, 2 and position 3 wraps back to
        // column 0.
        int column = position % spanCount;

        if (isRtl) {
            if (isInverted) {
                outRect.left = spacing * (column + 1) / spanCount;
                outRect.right = spacing - spacing * column / spanCount;
            } else {
                // Example for 3 columns and spacing 30: left/right become 30/10, 20/20 and 10/30,
                // so each column loses 40 pixels including full-spacing outer edges.
                outRect.left = spacing - spacing * column / spanCount;
                outRect.right = spacing * (column + 1) / spanCount;
            }
            // Here the first row gets a top offset and every row a bottom one, framing the grid
            // top and bottom.
            if (includeEdges) {
                if (position < spanCount) {
                    outRect.top = verticalSpacing;
                }
                outRect.bottom = verticalSpacing;
            }
        } else {
            if (isInverted) {
                outRect.left = spacing - spacing * (column + 1) / spanCount;
                outRect.right = spacing * column / spanCount;
            } else {
                // Example for 3 columns and spacing 30: left/right become 0/20, 10/10 and 20/0, so
                // each column loses 20 pixels and the outer edges stay flush.
                outRect.left = spacing * column / spanCount;
                outRect.right = spacing - spacing * (column + 1) / spanCount;
            }
            if (includeEdges) {
                // Only rows after the first get a top gap, so spacing appears between rows but not
                // above or below the grid.
                if (position >= spanCount) {
                    outRect.top = verticalSpacing;
                }
            }
        }
    }
}
