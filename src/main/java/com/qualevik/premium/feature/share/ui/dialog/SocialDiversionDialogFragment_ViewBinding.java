/*
 * Binds three required buttons of the dialog's view to their click methods and clears them again
 * on unbind. Each listener is ButterKnife's debouncing listener, so a quick double tap reaches the
 * method once.
 */
package com.qualevik.premium.feature.share.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vstatus.premium.R;

/**
 * What ButterKnife generates for SocialDiversionDialogFragment's @OnClick methods: ButterKnife.bind
 * finds it by name.
 */
public class SocialDiversionDialogFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null here marks the binding as already cleared.
   */
  private SocialDiversionDialogFragment target;

  /**
   * Kept so unbind can remove each listener, since the views otherwise keep the listener and,
   * through it, the target.
   */
  private View instagramView;
  private View facebookView;
  private View closeView;

  @UiThread
  public SocialDiversionDialogFragment_ViewBinding(final SocialDiversionDialogFragment target, View source) {
    this.target = target;
    // findRequiredView throws when the id is missing from the view, naming the method in its
    // message, so binding fails at once instead of on a click.
    instagramView = Utils.findRequiredView(source, R.id.btn_follow_instagram, "method 'onClickFollowInstagram'");
    instagramView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFollowInstagram();
      }
    });
    facebookView = Utils.findRequiredView(source, R.id.btn_follow_facebook, "method 'onClickFollowFB'");
    facebookView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFollowFB();
      }
    });
    closeView = Utils.findRequiredView(source, R.id.btn_close, "method 'onClickClose'");
    closeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws rather than clearing the listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
    // Listeners are removed before the references are dropped, so the views no longer reach the
    // fragment.
    instagramView.setOnClickListener(null);
    instagramView = null;
    facebookView.setOnClickListener(null);
    facebookView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
