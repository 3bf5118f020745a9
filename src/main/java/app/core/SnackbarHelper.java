/*
 * Builds Material snackbars behind the SnackbarWrapper interface, so callers can chain setAction,
 * addCallback, setIcon and show without handling failures. The anchor can be a View, an Activity
 * or a Context. An Activity or Context is resolved to a view by searching the activity's content
 * tree for a CoordinatorLayout. A Throwable from Snackbar.make or the wrapper's constructor yields
 * an EmptySnackbarWrapper whose methods do nothing, so these factories return no null.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.alvatix.util.ProductionEnv;
import com.brarofen.base.R;
import com.brarofen.base.utils.SystemUtil;

import java.util.ArrayDeque;
import java.util.Deque;

public class SnackbarHelper {

    public static SnackbarWrapper makeSnackbar(@NonNull View parentView, @StringRes int message,
                                               int duration) {
        try {
            // Snackbar.make throws when it finds no suitable parent above the given view. The
            // wrapper constructor can also fail while recoloring the text, and both failures land
            // in the catch.
            Snackbar snackbar = Snackbar.make(parentView, message, duration);
            return new SnackbarWrapperImpl(snackbar);
        } catch (Throwable throwable) {
            // The error goes to ProductionEnv first; if that call returns, a wrapper that does
            // nothing is handed back.
            ProductionEnv.throwExceptForDebugging(throwable);
            return new EmptySnackbarWrapper();
        }
    }

    public static SnackbarWrapper makeSnackbar(@NonNull Activity activity, @StringRes int message,
                                               int duration) {
        View view = findContentView(activity);
        return makeSnackbar(view, message, duration);
    }

    @Nullable
    public static SnackbarWrapper makeSnackbar(@NonNull Context context, @StringRes int message,
                                               int duration) {
        // Only a Context that SystemUtil resolves to an Activity can anchor a snackbar. Anything
        // else is reported to ProductionEnv and gets the empty wrapper.
        Activity activity = SystemUtil.getActivityFromContext(context);
        if (activity != null) {
            View view = findContentView(activity);
            return makeSnackbar(view, message, duration);
        } else {
            ProductionEnv.throwExceptForDebugging(
                    new RuntimeException("The context must be activity"));
        }
        return new EmptySnackbarWrapper();
    }

    private static View findContentView(@NonNull Activity activity) {
        // Runs a depth-first search over ViewGroups, using the deque as a stack and starting at
        // the content frame. The first CoordinatorLayout found becomes the anchor; if there is
        // none, the content frame is used. Children are pushed in order and popped
        // last-in-first-out, so later siblings are searched before earlier ones.
        ViewGroup fallbackView = (ViewGroup) activity.findViewById(android.R.id.content);
        Deque<ViewGroup> candidates = new ArrayDeque<>();
        candidates.push(fallbackView);
        while (!candidates.isEmpty()) {
            ViewGroup group = candidates.pop();
            if (group instanceof CoordinatorLayout) {
                return group;
            }
            collectViewGroups(group, candidates);
        }
        return fallbackView;
    }

    private static void collectViewGroups(ViewGroup group, Deque<ViewGroup> target) {
        if (group == null) {
            return;
        }
        // Only direct children that are ViewGroups are queued, since a plain view cannot contain a
        // CoordinatorLayout.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                ViewGroup childV = (ViewGroup) child;
                target.push(childV);
            }
        }
    }

    public interface SnackbarWrapper {
        SnackbarWrapper setAction(@StringRes int resId, @NonNull final View.OnClickListener listener);
        SnackbarWrapper addCallback(@NonNull final Snackbar.Callback callback);
        SnackbarWrapper setIcon(Drawable drawable, int iconMargin);
        void show();
    }

    /**
     * Null-object wrapper returned when a snackbar can't be built. Each setter returns this, so
     * chained calls still run, and show displays nothing.
     */
    static class EmptySnackbarWrapper implements SnackbarWrapper {

        private EmptySnackbarWrapper() {
        }

        @Override
        public SnackbarWrapper setAction(@StringRes int resId, @NonNull View.OnClickListener listener) {
            return this;
        }

        @Override
        public SnackbarWrapper addCallback(@NonNull Snackbar.Callback callback) {
            return this;
        }

        @Override
        public void show() {
        }

        @Override
        public SnackbarWrapper setIcon(Drawable drawable, int iconMargin) {
            return this;
        }
    }

    static class SnackbarWrapperImpl implements SnackbarWrapper {
        private Snackbar snackbar;

        public SnackbarWrapperImpl(@NonNull Snackbar snackbar) {
            this.snackbar = snackbar;
            // Makes the text white on creation, so every snackbar from these factories has white
            // text unless setTextColor is called again. A missing snackbar_text view throws here,
            // inside makeSnackbar's try.
            setTextColor(Color.WHITE);
        }

        @Override
        public SnackbarWrapper setAction(@StringRes int resId, @NonNull View.OnClickListener listener) {
            return attachAction(resId, listener);
        }

        @Override
        public SnackbarWrapper addCallback(@NonNull Snackbar.Callback callback) {
            return attachCallback(callback);
        }

        public SnackbarWrapperImpl setTextColor(@ColorInt int color) {
            View snackbarView = snackbar.getView();
            TextView content = (TextView) snackbarView.findViewById(R.id.snackbar_text);
            content.setTextColor(color);
            return this;
        }

        public SnackbarWrapperImpl attachCallback(@NonNull Snackbar.Callback callback) {
            snackbar.addCallback(callback);
            return this;
        }

        public SnackbarWrapperImpl attachAction(@StringRes int resId,
                                                @NonNull View.OnClickListener listener) {
            snackbar.setAction(resId, listener);
            return this;
        }

        @Override
        public SnackbarWrapper setIcon(Drawable drawable, int iconMargin) {
            View view = snackbar.getView();
            TextView snackbarText =
                    (TextView) view.findViewById(R.id.snackbar_text);
            // If the text view isn't found, the icon is skipped and the wrapper is still returned
            // for chaining.
            if (snackbarText != null) {
                // From API 17 the relative variant places the icon at the start edge, which
                // follows right-to-left layouts; older versions only have the left-edge call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    snackbarText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            drawable, null, null, null
                    );
                } else {
                    snackbarText.setCompoundDrawablesWithIntrinsicBounds(
                            drawable, null, null, null
                    );
                }
                // iconMargin is the gap in pixels between icon and text; vertical centering lines
                // the text up with the icon.
                snackbarText.setCompoundDrawablePadding(iconMargin);
                snackbarText.setGravity(Gravity.CENTER_VERTICAL);
            }
            return this;
        }

        @Override
        public void show() {
            snackbar.show();
        }
    }
}
