package com.alvatix.premium.views;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A popup over the activity's content: the content view sits at the bottom of a dimmed layer that
 * covers the screen. A cancelable popup closes on a tap outside the content or on back.
 */
public class CommonPopupView extends FrameLayout {

  public interface OnDismissListener {
    void onDismiss();
  }

  public interface OnShowListener {
    void onShow();
  }

  private final Activity activity;
  private boolean cancelable = true;
  private View contentView;
  private OnDismissListener dismissListener;
  private OnShowListener showListener;

  protected CommonPopupView(Activity activity) {
    super(activity);
    this.activity = activity;
    setBackgroundColor(Color.argb(0x80, 0, 0, 0));
    setFocusableInTouchMode(true);
    setOnClickListener(v -> {
      if (cancelable) {
        dismiss();
      }
    });
  }

  public static CommonPopupView create(Activity activity) {
    return new CommonPopupView(activity);
  }

  /** Replaces the popup's content; taps on the content do not close the popup. */
  public void setContentView(View view) {
    if (contentView != null) {
      removeView(contentView);
    }
    contentView = view;
    view.setClickable(true);
    addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
        Gravity.BOTTOM));
  }

  public void setCancelable(boolean cancelable) {
    this.cancelable = cancelable;
  }

  public boolean isShowing() {
    return getParent() != null;
  }

  /** Adds the popup over the activity's content; the show listener hears it. Showing twice does nothing. */
  public void show() {
    if (isShowing() || activity.isFinishing()) {
      return;
    }
    ViewGroup root = activity.findViewById(android.R.id.content);
    root.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    requestFocus();
    if (showListener != null) {
      showListener.onShow();
    }
  }

  /** Removes the popup; the dismiss listener hears it. Dismissing a hidden popup does nothing. */
  public void dismiss() {
    if (!isShowing()) {
      return;
    }
    ((ViewGroup) getParent()).removeView(this);
    if (dismissListener != null) {
      dismissListener.onDismiss();
    }
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && cancelable) {
      if (event.getAction() == KeyEvent.ACTION_UP) {
        dismiss();
      }
      return true;
    }
    return super.dispatchKeyEvent(event);
  }

  public void setOnDismissListener(OnDismissListener listener) {
    this.dismissListener = listener;
  }

  public void setOnShowListener(OnShowListener listener) {
    this.showListener = listener;
  }
}
