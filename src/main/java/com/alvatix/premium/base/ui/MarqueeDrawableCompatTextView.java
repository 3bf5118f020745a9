package com.alvatix.premium.base.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A single-line text that scrolls (marquee) while marquee is enabled and ends with an ellipsis
 * otherwise.
 */
public class MarqueeDrawableCompatTextView extends AppCompatTextView {

    private boolean marqueeEnabled;

    public MarqueeDrawableCompatTextView(Context context) {
        this(context, null);
    }

    public MarqueeDrawableCompatTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setMarqueeRepeatLimit(-1);
        setMarqueeEnabled(false);
    }

    public void setMarqueeEnabled(boolean enabled) {
        marqueeEnabled = enabled;
        setEllipsize(enabled ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
    }

    /** A marquee only runs in a focused or selected view; the enabled marquee counts as focused. */
    @Override
    public boolean isFocused() {
        return marqueeEnabled || super.isFocused();
    }
}
