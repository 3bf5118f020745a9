/*
 * An AlertDialog subclass with a builder that collects a title, message, content, two buttons and
 * cancelability, then applies only the ones that were set. build() makes a bare dialog with the
 * theme's style and the builder context's hash code as targetHash. buildWithTarget() fills that
 * dialog, create() returns it, and show() also displays it.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

/**
 * The app's alert dialog. Its handler dismisses the dialog that message 1 carries, so a dialog can
 * be closed from a posted message.
 */
public class BaseDialog extends AlertDialog {

  /**
   * Hash code of the context the dialog was built with, kept for subclasses; build() passes
   * context.hashCode().
   */
  protected final int targetHash;

  /**
   * Bound to the main looper, so messages are handled on the UI thread whatever thread posts them.
   */
  protected final Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(@NonNull Message msg) {
      // Other message codes and non-dialog payloads are ignored. The dialog dismissed is the one
      // in msg.obj, which need not be this one.
      if (msg.what == 1 && msg.obj instanceof Dialog) {
        ((Dialog) msg.obj).dismiss();
      }
    }
  };

  protected BaseDialog(Context context, int themeResId, int targetHash) {
    super(context, themeResId);
    this.targetHash = targetHash;
  }

  /**
   * DEFAULT is the only theme, and each theme carries the style resource passed to the dialog
   * constructor.
   */
  public enum Theme {
    DEFAULT(R.style.BaseDialog);

    public final int resId;

    Theme(int resId) {
      this.resId = resId;
    }
  }

  /**
   * Collects the texts, buttons and content of a dialog; build() makes the bare dialog and
   * buildWithTarget() puts them on it.
   */
  public static class DialogBuilder {
    protected final Context context;
    /**
     * Protected so that subclasses can pick another theme before build().
     */
    protected Theme theme = Theme.DEFAULT;

    private CharSequence title;
    private CharSequence message;
    private View contentView;
    /**
     * 0 means no layout; buildWithTarget inflates the layout only when no view was given.
     */
    private int contentLayoutId;
    private CharSequence positiveText;
    private OnClickListener positiveListener;
    private CharSequence negativeText;
    private OnClickListener negativeListener;
    /**
     * Dialogs stay cancelable unless setCancelable(false) is called.
     */
    private boolean cancelable = true;

    public DialogBuilder(Context context) {
      this.context = context;
    }

    /**
     * Resource-id setters resolve their text through the builder's context at call time.
     */
    public DialogBuilder setTitle(@StringRes int titleId) {
      return setTitle(context.getText(titleId));
    }

    public DialogBuilder setTitle(CharSequence title) {
      this.title = title;
      return this;
    }

    public DialogBuilder setMessage(@StringRes int messageId) {
      return setMessage(context.getText(messageId));
    }

    public DialogBuilder setMessage(CharSequence message) {
      this.message = message;
      return this;
    }

    public DialogBuilder setPositiveButton(@StringRes int textId, OnClickListener listener) {
      return setPositiveButton(context.getText(textId), listener);
    }

    public DialogBuilder setPositiveButton(CharSequence text, OnClickListener listener) {
      this.positiveText = text;
      this.positiveListener = listener;
      return this;
    }

    public DialogBuilder setNegativeButton(@StringRes int textId, OnClickListener listener) {
      return setNegativeButton(context.getText(textId), listener);
    }

    public DialogBuilder setNegativeButton(CharSequence text, OnClickListener listener) {
      this.negativeText = text;
      this.negativeListener = listener;
      return this;
    }

    /**
     * A view given here takes priority over a layout id.
     */
    public DialogBuilder setContentView(View view) {
      this.contentView = view;
      return this;
    }

    public DialogBuilder setContentView(@LayoutRes int layoutId) {
      this.contentLayoutId = layoutId;
      return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
      this.cancelable = cancelable;
      return this;
    }

    /**
     * Makes an empty dialog and applies none of the collected settings.
     */
    public BaseDialog build() {
      return new BaseDialog(context, theme.resId, context.hashCode());
    }

    public BaseDialog buildWithTarget() {
      BaseDialog dialog = build();
      if (title != null) {
        dialog.setTitle(title);
      }
      if (message != null) {
        dialog.setMessage(message);
      }
      View view = contentView;
      // Example: if both setContentView(view) and setContentView(R.layout.x) were called, view is
      // used and the layout is never inflated.
      if (view == null && contentLayoutId != 0) {
        // Inflated with no parent, so the layout root's own layout params are not applied.
        view = LayoutInflater.from(context).inflate(contentLayoutId, null);
      }
      if (view != null) {
        dialog.setView(view);
      }
      // A button is added only when its text is set; a null listener still adds the button.
      if (positiveText != null) {
        dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
      }
      if (negativeText != null) {
        dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
      }
      // Applied every time, so the default of true holds unless it was changed.
      dialog.setCancelable(cancelable);
      return dialog;
    }

    public BaseDialog create() {
      return buildWithTarget();
    }

    /**
     * The shown dialog is returned so the caller can dismiss it later.
     */
    public BaseDialog show() {
      BaseDialog dialog = create();
      dialog.show();
      return dialog;
    }
  }

  public static class Builder extends DialogBuilder {
    public Builder(Context context) {
      super(context);
    }
  }
}
