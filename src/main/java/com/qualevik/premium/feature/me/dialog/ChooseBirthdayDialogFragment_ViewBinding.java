/*
 * Wires the save view of a ChooseBirthdayDialogFragment's layout to its onClickSave, and unbinds
 * it again.
 */
package com.qualevik.premium.feature.me.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vstatus.premium.R;

/**
 * What ButterKnife generates for ChooseBirthdayDialogFragment's @OnClick: ButterKnife.bind finds it
 * by name.
 */
public class ChooseBirthdayDialogFragment_ViewBinding implements Unbinder {
  private ChooseBirthdayDialogFragment target;

  private View saveView;

  @UiThread
  public ChooseBirthdayDialogFragment_ViewBinding(final ChooseBirthdayDialogFragment target, View source) {
    this.target = target;
    // Throws if the layout has no tv_save, and the description names the method in that error.
    View view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClickSave'");
    saveView = view;
    // The debouncing listener drops clicks that come before the main thread's next pass, so a
    // double tap saves once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSave(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, and clearing the listener stops the view from holding the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
