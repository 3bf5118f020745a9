package com.qualevik.premium.core.mixed_list.core.platform.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Dialog fragment whose content is the layout the subclass names, in a window of the size the
 * subclass asks for.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public interface Injector {
        void injectBaseDialogFragment(BaseDialogFragment fragment);
    }

    @Nullable
    private DialogInterface.OnDismissListener dismissListener;

    /** The content layout. */
    @LayoutRes
    protected abstract int getLayoutId();

    /** Width of the dialog window; wraps its content unless a subclass says otherwise. */
    public int getDialogWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /** Height of the dialog window; wraps its content unless a subclass says otherwise. */
    public int getDialogHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /** Shows the dialog under its class name as tag. */
    public void show(@NonNull FragmentManager fm) {
        show(fm, getClass().getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setLayout(getDialogWidth(), getDialogHeight());
        }
    }

    /** Told once when the dialog goes away. */
    @Nullable
    public DialogInterface.OnDismissListener getDismissListener() {
        return dismissListener;
    }

    public void setDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    /** A view of the content, or null before the content exists. */
    @Nullable
    public View findViewById(int id) {
        View root = getView();
        return root == null ? null : root.findViewById(id);
    }

    /** Forgets views a subclass keeps of the content; nothing here. */
    public void clearViewCache() {
    }
}
