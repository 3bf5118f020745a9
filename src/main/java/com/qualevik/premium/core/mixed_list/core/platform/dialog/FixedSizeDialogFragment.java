package com.qualevik.premium.core.mixed_list.core.platform.dialog;

import app.core.DimensionUtil;

/**
 * A dialog whose window width is worked out from the screen (calculateWidth) instead of wrapping
 * its content.
 */
public abstract class FixedSizeDialogFragment extends BaseDialogFragment {

    /** Window width in pixels: 80% of the screen width unless a subclass says otherwise. */
    protected int calculateWidth() {
        return (int) (DimensionUtil.getScreenWidth(requireContext()) * 0.8);
    }

    @Override
    public int getDialogWidth() {
        return calculateWidth();
    }
}
