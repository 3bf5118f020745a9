/*
 * Shows plain, icon and custom-layout toasts. On API 25 and below it hooks each toast so a
 * WindowManager.BadTokenException raised while the toast is handled is reported instead of
 * propagating. The static initializer finds Toast's mTN field and that object's mHandler field
 * once. Every toast built here then passes through hookToast, which swaps that handler for a
 * ToastHandlerWrapper. The create methods return the hooked toast, or null for a null context. The
 * icon and layout methods build on them by setting a custom view and gravity before showing.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.alvatix.util.ProductionEnv;
import com.brarofen.base.R;

import java.lang.reflect.Field;

public class ToastHelper {

    /**
     * These stay null on newer APIs, where they are never read. They also stay null when the
     * lookup failed, and hookToast's access then throws and is reported.
     */
    private static Field toastTnField;
    private static Field handlerField;

    static {
        if (needsToastHook()) {
            // look up the toast's internal TN object and its handler by reflection
            try {
                toastTnField = Toast.class.getDeclaredField("mTN");
                toastTnField.setAccessible(true);
                // getDeclaredField only sees fields declared on mTN's own runtime type, not on its
                // superclasses.
                handlerField = toastTnField.getType().getDeclaredField("mHandler");
                handlerField.setAccessible(true);
            } catch (Exception e) {
                // A failed lookup is reported, and class loading continues with null fields.
                ProductionEnv.throwExceptForDebugging(e);
            }
        }
    }

    public static void showShortIconToast(Context context, @StringRes int textRes,
                                          @DrawableRes int iconRes, int gravity) {
        // createShortToast returns null only for a null context, which makes this call do nothing.
        Toast toast = createShortToast(context, textRes);
        if (toast == null) {
            return;
        }
        // The custom view replaces the default text view, so the text is set again on its
        // R.id.content.
        View view = inflateIconView(toast, context, iconRes, gravity);
        TextView content = view.findViewById(R.id.content);
        content.setText(textRes);

        toast.show();
    }

    public static void showShortIconToast(Context context, String text,
                                          @DrawableRes int iconRes, int gravity) {
        Toast toast = createShortToast(context, text);
        if (toast == null) {
            return;
        }
        View view = inflateIconView(toast, context, iconRes, gravity);
        TextView content = view.findViewById(R.id.content);
        content.setText(text);

        toast.show();
    }

    public static void showLongIconToast(Context context, @StringRes int textRes,
                                         @DrawableRes int iconRes, int gravity) {
        Toast toast = createLongToast(context, textRes);
        if (toast == null) {
            return;
        }
        View view = inflateIconView(toast, context, iconRes, gravity);
        TextView content = view.findViewById(R.id.content);
        content.setText(textRes);

        toast.show();
    }

    public static void showLongIconToast(Context context, String text,
                                         @DrawableRes int iconRes, int gravity) {
        Toast toast = createLongToast(context, text);
        if (toast == null) {
            return;
        }
        View view = inflateIconView(toast, context, iconRes, gravity);
        TextView content = view.findViewById(R.id.content);
        content.setText(text);

        toast.show();
    }

    public static void showShortLayoutToast(Context context, String text,
                                            @LayoutRes int layoutId, @IdRes int textViewId,
                                            int gravity) {
        Toast toast = createShortToast(context, text);
        if (toast == null) {
            return;
        }
        View view = inflateLayoutView(toast, context, layoutId, gravity);
        // The caller's layout must contain a TextView with textViewId; otherwise setText is called
        // on null and throws.
        TextView content = view.findViewById(textViewId);
        content.setText(text);

        toast.show();
    }

    public static void showLongLayoutToast(Context context, @StringRes int textRes,
                                           @LayoutRes int layoutId, @IdRes int textViewId,
                                           int gravity) {
        Toast toast = createLongToast(context, textRes);
        if (toast == null) {
            return;
        }
        View view = inflateLayoutView(toast, context, layoutId, gravity);
        TextView content = view.findViewById(textViewId);
        content.setText(textRes);

        toast.show();
    }

    public static void showShortLayoutToast(Context context, @StringRes int textRes,
                                            @LayoutRes int layoutId, @IdRes int textViewId,
                                            int gravity) {
        Toast toast = createShortToast(context, textRes);
        if (toast == null) {
            return;
        }
        View view = inflateLayoutView(toast, context, layoutId, gravity);
        TextView content = view.findViewById(textViewId);
        content.setText(textRes);

        toast.show();
    }

    private static View inflateIconView(Toast toast, Context context, @DrawableRes int iconRes,
                                        int toastGravity) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null root, so the layout params of the layout's root element are not
        // applied.
        View view = inflater.inflate(R.layout.toast_view, null);
        ImageView icon = view.findViewById(R.id.icon);
        icon.setImageResource(iconRes);

        toast.setView(view);
        applyGravity(toast, context, toastGravity);
        return view;
    }

    private static View inflateLayoutView(Toast toast, Context context, @LayoutRes int layoutId,
                                          int toastGravity) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(layoutId, null);
        toast.setView(view);
        applyGravity(toast, context, toastGravity);
        return view;
    }

    /**
     * Offsets apply only for exactly BOTTOM, TOP, START or END. BOTTOM and TOP get a vertical
     * offset of dpToPx(60), and START and END a horizontal offset of dpToPx(24). Combined values
     * such as BOTTOM | CENTER_HORIZONTAL fall through to zero offsets.
     */
    private static void applyGravity(Toast toast, Context context, int toastGravity) {
        // offset the toast from the screen edge for these gravities
        if (toastGravity == Gravity.BOTTOM) {
            toast.setGravity(toastGravity, 0, DimensionUtil.dpToPx(context, 60));
        } else if (toastGravity == Gravity.TOP) {
            toast.setGravity(toastGravity, 0, DimensionUtil.dpToPx(context, 60));
        } else if (toastGravity == Gravity.START) {
            toast.setGravity(toastGravity, DimensionUtil.dpToPx(context, 24), 0);
        } else if (toastGravity == Gravity.END) {
            toast.setGravity(toastGravity, DimensionUtil.dpToPx(context, 24), 0);
        } else {
            toast.setGravity(toastGravity, 0, 0);
        }
    }

    public static void showShortToast(Context context, @StringRes int textRes) {
        // A null context is ignored and nothing is shown.
        if (context != null) {
            hookToast(Toast.makeText(context, textRes, Toast.LENGTH_SHORT)).show();
        }
    }

    public static void showLongToast(Context context, @StringRes int textRes) {
        if (context != null) {
            hookToast(Toast.makeText(context, textRes, Toast.LENGTH_LONG)).show();
        }
    }

    public static void showShortToast(Context context, String text) {
        if (context != null) {
            hookToast(Toast.makeText(context, text, Toast.LENGTH_SHORT)).show();
        }
    }

    public static void showLongToast(Context context, String text) {
        if (context != null) {
            hookToast(Toast.makeText(context, text, Toast.LENGTH_LONG)).show();
        }
    }

    /**
     * Returns the hooked toast without showing it, so callers can change it first.
     */
    public static Toast createShortToast(Context context, @StringRes int textRes) {
        if (context != null) {
            return hookToast(Toast.makeText(context, textRes, Toast.LENGTH_SHORT));
        }
        return null;
    }

    public static Toast createLongToast(Context context, @StringRes int textRes) {
        if (context != null) {
            return hookToast(Toast.makeText(context, textRes, Toast.LENGTH_LONG));
        }
        return null;
    }

    public static Toast createShortToast(Context context, String text) {
        if (context != null) {
            return hookToast(Toast.makeText(context, text, Toast.LENGTH_SHORT));
        }
        return null;
    }

    public static Toast createLongToast(Context context, String text) {
        if (context != null) {
            return hookToast(Toast.makeText(context, text, Toast.LENGTH_LONG));
        }
        return null;
    }

    private static Toast hookToast(Toast toast) {
        if (needsToastHook()) {
            // wrap the toast's internal handler so BadTokenException is swallowed
            try {
                // If the static lookup failed, the field is null and get throws. The exception is
                // reported and the toast is returned unhooked.
                Object tn = toastTnField.get(toast);
                Handler originHandler = (Handler) handlerField.get(tn);
                // The wrapper uses Handler's no-arg constructor, so it binds to the calling
                // thread's Looper and must be created on a thread that has one.
                handlerField.set(tn, new ToastHandlerWrapper(originHandler));
            } catch (Exception e) {
                ProductionEnv.throwExceptForDebugging(e);
            }
        }
        return toast;
    }

    private static boolean needsToastHook() {
        // True up to N_MR1 (API 25); later versions skip the hook entirely.
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1;
    }

    /**
     * Catches BadTokenException around dispatch and hands each message's handling to the original
     * handler. Messages run on the Looper the wrapper was created on.
     */
    static class ToastHandlerWrapper extends Handler {

        private Handler target;

        public ToastHandlerWrapper(Handler target) {
            this.target = target;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // super.dispatchMessage runs a message callback or handleMessage, which forwards
                // to target. A BadTokenException from either is caught here.
                super.dispatchMessage(msg);
            } catch (WindowManager.BadTokenException badToken) {
                ProductionEnv.throwExceptForDebugging(badToken);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            target.handleMessage(msg);
        }
    }
}
