package app.core;

import android.content.Context;

/** Conversions between dp and pixels, and the screen's size. */
public final class DimensionUtil {
    private DimensionUtil() {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
