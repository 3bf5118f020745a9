package com.qualevik.premium.core.mixed_list.core.platform.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/**
 * A card whose height follows its width at a set aspect ratio, 16:9 until set.
 */
public class FixedAspectRatioCardView extends CardView {
    private int widthRatio = 16;
    private int heightRatio = 9;

    public FixedAspectRatioCardView(Context context) {
        super(context);
    }

    public FixedAspectRatioCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(int widthRatio, int heightRatio) {
        if (this.widthRatio == widthRatio && this.heightRatio == heightRatio) {
            return;
        }
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = width * heightRatio / widthRatio;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
