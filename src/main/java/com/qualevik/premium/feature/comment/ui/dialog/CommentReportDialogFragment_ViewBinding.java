/*
 * Wires a CommentReportDialogFragment to its layout. The constructor looks up each view by id,
 * stores it in the target's fields, and gives the cancel and submit views one debounced listener
 * that calls the target's onClick. unbind undoes this once, clearing the fields and listeners so
 * the views are no longer held. A second call throws.
 */
package com.qualevik.premium.feature.comment.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vstatus.premium.R;

/**
 * Binds the report dialog's views by id, as its @BindView fields name them; cancel and submit call
 * its @OnClick method.
 */
public class CommentReportDialogFragment_ViewBinding implements Unbinder {
  private CommentReportDialogFragment target;

  private View cancelButtonView;

  private View submitButtonView;

  @UiThread
  public CommentReportDialogFragment_ViewBinding(final CommentReportDialogFragment target, View source) {
    this.target = target;
    // Each lookup throws if the id is missing from the layout or the view has another type. The
    // quoted text names the field in that error.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.msgEditText = Utils.findRequiredViewAsType(source, R.id.edt_msg, "field 'msgEditText'", EditText.class);
    cancelButtonView = Utils.findRequiredView(source, R.id.button_cancel, "field 'cancelBtn' and method 'onClick'");
    target.cancelBtn = Utils.castView(cancelButtonView, R.id.button_cancel, "field 'cancelBtn'", TextView.class);
    submitButtonView = Utils.findRequiredView(source, R.id.button_submit, "field 'submitBtn' and method 'onClick'");
    target.submitBtn = Utils.castView(submitButtonView, R.id.button_submit, "field 'submitBtn'", TextView.class);
    // One listener serves both buttons, and onClick tells them apart by the view it receives.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    cancelButtonView.setOnClickListener(click);
    submitButtonView.setOnClickListener(click);
    target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentReportDialogFragment target = this.target;
    // Throwing here means an unbind after the bindings were cleared fails loudly instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.radioGroup = null;
    target.msgEditText = null;
    target.cancelBtn = null;
    target.submitBtn = null;
    target.loadingView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
