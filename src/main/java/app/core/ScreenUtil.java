/*
 * Converts dp to pixels and reports screen width, screen height, status bar height and navigation
 * bar presence or height for a Context. init reads density, display size and status bar height
 * into static fields. The dp, width, height and status bar getters call init first while the
 * volatile initialized flag is false. Width and height are read again whenever the cached value is
 * 0, while the navigation bar methods read resources or the view tree on every call.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

public class ScreenUtil {

    /**
     * Pixels per dp. At 2.75, dpToPx(10) gives 28; at 1.5, it gives 15.
     */
    private static float density;
    private static int screenWidth;
    private static int screenHeight;
    private static int statusBarHeight;
    private static volatile boolean initialized;

    /**
     * All four fields are written before initialized is set, so a thread that sees the flag also
     * sees the values. Two threads may both run init, which only repeats the same reads.
     */
    public static void init(Context context) {
        density = readDensity(context);
        screenWidth = readScreenWidth(context);
        screenHeight = readScreenHeight(context);
        statusBarHeight = readStatusBarHeight(context);
        initialized = true;
    }

    public static int dpToPx(Context context, int dp) {
        if (!initialized) {
            init(context);
        }
        // Rounds half up: at density 1.5, 3 dp is 4.5 and becomes 5.
        return Math.round(density * dp);
    }

    public static int getScreenWidth(Context context) {
        if (!initialized) {
            init(context);
        }

        // A 0 here means the WindowManager or Display was unavailable when init ran, so the read
        // is retried.
        if (screenWidth == 0) {
            screenWidth = readScreenWidth(context);
        }
        return screenWidth;
    }

    @SuppressWarnings("deprecation")
    private static int readScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }
        Display display = windowManager.getDefaultDisplay();
        if (display == null) {
            return 0;
        }
        return display.getWidth();
    }

    public static int getScreenHeight(Context context) {
        if (!initialized) {
            init(context);
        }

        if (screenHeight == 0) {
            screenHeight = readScreenHeight(context);
        }
        return screenHeight;
    }

    private static float readDensity(Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1f, context.getResources().getDisplayMetrics());
    }

    @SuppressWarnings("deprecation")
    private static int readScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }
        Display display = windowManager.getDefaultDisplay();
        if (display == null) {
            return 0;
        }
        return display.getHeight();
    }

    private static int readStatusBarHeight(Context context) {

        // Looks up the platform's status_bar_height dimension by name. An id of 0 means it is
        // absent; 0 is then returned and cached, and getStatusBarHeight never reads it again.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            return context.getResources().getDimensionPixelSize(resId);
        }

        return 0;
    }

    public static int getStatusBarHeight(Context context) {
        if (!initialized) {
            init(context);
        }

        return statusBarHeight;
    }

    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            return 0;
        }

        int height = 0;
        Resources resources = context.getResources();
        // Not cached. Returns 0 for a null context or when the platform dimension is absent.
        int resId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resId > 0) {
            height = resources.getDimensionPixelSize(resId);
        }
        return height;
    }

    public static boolean hasNavigationBar(@NonNull Activity activity) {
        final Window window;
        if ((window = activity.getWindow()) == null){
            return false;
        }
        final View decorView;
        if ((decorView = window.getDecorView()) == null){
            return false;
        }
        final ViewGroup group = (ViewGroup) decorView;
        // Only direct children of the decor view are checked. A child whose resource entry name is
        // navigationBarBackground counts as a present navigation bar.
        for (int i = 0; i < group.getChildCount(); i++) {
            // Children without an id are skipped, so getResourceEntryName is never asked about
            // NO_ID.
            if (group.getChildAt(i).getId() != View.NO_ID &&
                    "navigationBarBackground".equals(activity.getResources()
                            .getResourceEntryName(group.getChildAt(i).getId()))) {
                return true;
            }
        }
        return false;
    }
}
