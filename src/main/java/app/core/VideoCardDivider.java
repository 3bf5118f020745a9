/*
 * Draws a divider drawable under every visible child of a RecyclerView, spanning the list width
 * inside its horizontal padding.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VideoCardDivider extends RecyclerView.ItemDecoration {

    private Drawable divider;

    public VideoCardDivider(Context context) {
        divider = DrawableUtils.getDrawable(context, R.drawable.video_card_divider);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts right below the child's bottom margin and is as tall as the
            // drawable's intrinsic height; no offsets are reserved here, so it draws into whatever
            // space the layout already leaves.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
