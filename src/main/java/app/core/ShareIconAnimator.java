/*
 * Both methods do nothing when the activity is null, finishing or destroyed. Otherwise the icon
 * ends up GONE, or INVISIBLE when shareTarget is true so that it keeps its space in the layout.
 */
package app.core;

import android.app.Activity;
import android.view.View;

/** Hides a card's share icon, at once or with a fade. A share target's icon keeps its place. */
public final class ShareIconAnimator {
    private static final long FADE_MS = 300;

    private ShareIconAnimator() {
    }

    public static void hide(Activity activity, View icon, boolean shareTarget) {
        if (!isShowing(activity)) {
            return;
        }
        // Cancelling a running fade first keeps its end action from changing the visibility again
        // later.
        icon.animate().cancel();
        icon.setVisibility(shareTarget ? View.INVISIBLE : View.GONE);
    }

    public static void hideAnimated(Activity activity, View icon, boolean shareTarget) {
        if (!isShowing(activity)) {
            return;
        }
        // The icon stays at alpha 0 after the fade, so anything that shows it again has to reset
        // the alpha as well as the visibility.
        icon.animate().alpha(0f).setDuration(FADE_MS)
                .withEndAction(() -> icon.setVisibility(shareTarget ? View.INVISIBLE : View.GONE));
    }

    private static boolean isShowing(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
