/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served by a registry): the
 * frame a pager's tab strip is drawn in. The screens that use it put their title views in it.
 */
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MagicIndicator extends FrameLayout {
    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
