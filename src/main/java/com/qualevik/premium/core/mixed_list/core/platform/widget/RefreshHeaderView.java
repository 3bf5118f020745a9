package com.qualevik.premium.core.mixed_list.core.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The header shown above a card list while it refreshes.
 */
public class RefreshHeaderView extends FrameLayout {
    public RefreshHeaderView(Context context) {
        super(context);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
