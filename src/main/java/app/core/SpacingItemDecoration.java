package app.core;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Item offsets for a StaggeredGridLayoutManager list. Items not matched by lp.isFullSpan() get sideSpacing
 * on the outer edge and spacing / 2 on the inner edge. With spacing 16, two neighbouring items add
 * up to a 16px gap.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final int sideSpacing;
    private final int topSpacing;

    public SpacingItemDecoration(int spacing, int sideSpacing, int topSpacing) {
        this.spacing = spacing;
        this.sideSpacing = sideSpacing;
        this.topSpacing = topSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // This cast throws ClassCastException for children of any other layout manager.
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        if (lp.isFullSpan()) {
            outRect.left = 0;
            outRect.right = 0;
        } else if (lp.getSpanIndex() == 1) {
            //right column
            outRect.left = spacing / 2;
            outRect.right = sideSpacing;
        } else {
            outRect.left = sideSpacing;
            outRect.right = spacing / 2;
        }
        // Children 0 or 1px tall get no bottom gap, so they add no visible space.
        if (view.getLayoutParams().height == 1 || view.getLayoutParams().height == 0) {
            outRect.bottom = 0;
        } else {
            outRect.bottom = spacing;
        }
        // A topSpacing of 0 or less turns the banner check off and skips the holder lookup.
        if (topSpacing > 0) {
            RecyclerView.ViewHolder child = parent.getChildViewHolder(view);
            //banner card, add top spacing
            if (child instanceof BannerCardViewHolder) {
                outRect.top = topSpacing;
                // Banner holders swap the bottom gap for a top gap.
                outRect.bottom = 0;
            }
        }
    }
}
