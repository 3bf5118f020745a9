/*
 * Static helper that resolves a drawable resource id through ContextCompat.getDrawable; the
 * private constructor prevents instances.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

public final class DrawableUtils {
    private DrawableUtils() {
    }

    public static Drawable getDrawable(Context context, @DrawableRes int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
