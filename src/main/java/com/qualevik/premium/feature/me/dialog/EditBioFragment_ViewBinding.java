/*
 * Fills EditBioFragment's edit text and confirm button fields from its layout, and sends confirm
 * clicks to onConfirmClick until unbind.
 */
package com.qualevik.premium.feature.me.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualevik.premium.feature.comment.ui.widget.CommentEditText;
import com.vstatus.premium.R;

/**
 * What ButterKnife generates for EditBioFragment's @BindView and @OnClick: ButterKnife.bind finds
 * it by name.
 */
public class EditBioFragment_ViewBinding implements Unbinder {
  private EditBioFragment target;

  private View confirmView;

  @UiThread
  public EditBioFragment_ViewBinding(final EditBioFragment target, View source) {
    this.target = target;
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'mEditText'", CommentEditText.class);
    // One lookup serves both the field and the click method, hence the joint description in any
    // missing-view error.
    View view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onConfirmClick'");
    // Throws if btn_confirm is not an ImageView.
    target.mBtnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'", ImageView.class);
    confirmView = view;
    // Repeat taps before the next main-thread pass are ignored by the debouncing listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditBioFragment target = this.target;
    // Unbinding twice throws, and removing the listener breaks the view's reference to the
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
