/*
 * Binds the report dialog's views to the fragment's fields and routes clicks on the cancel and
 * submit buttons to the fragment's onClick. Both buttons use debouncing listeners, so rapid
 * repeated taps are filtered. The button views are kept separately so unbind can detach their
 * listeners after clearing the fragment's fields.
 */
package com.qualevik.premium.core.mixed_list.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.core.AppResources;

public class VideoReportDialogFragment_ViewBinding implements Unbinder {
  private VideoReportDialogFragment target;

  private View cancelButtonView;

  private View submitButtonView;

  @UiThread
  public VideoReportDialogFragment_ViewBinding(final VideoReportDialogFragment target, View source) {
    this.target = target;
    // Each lookup throws if the id is missing or has the wrong type; the quoted text names the
    // field in that error.
    target.radioGroup = Utils.findRequiredViewAsType(source, AppResources.id.radio_group, "field 'radioGroup'", RadioGroup.class);

    target.msgEditText = Utils.findRequiredViewAsType(source, AppResources.id.edt_msg, "field 'msgEditText'", EditText.class);
    View cancelButtonViewRes = Utils.findRequiredView(source, AppResources.id.button_cancel,
        "field 'cancelBtn' and method 'onClick'");
    target.cancelBtn = Utils.castView(cancelButtonViewRes, AppResources.id.button_cancel, "field 'cancelBtn'", TextView.class);
    // Kept so unbind can remove the listener even after target.cancelBtn is nulled.
    cancelButtonView = cancelButtonViewRes;
    cancelButtonViewRes.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View submitButtonViewRes = Utils.findRequiredView(source, AppResources.id.button_submit, "field 'submitBtn' and method 'onClick'");
    target.submitBtn = Utils.castView(submitButtonViewRes, AppResources.id.button_submit, "field 'submitBtn'", TextView.class);
    submitButtonView = submitButtonViewRes;
    submitButtonViewRes.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.loadingView = Utils.findRequiredView(source, AppResources.id.loading_view, "field 'loadingView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoReportDialogFragment target = this.target;
    // A second unbind fails here, because the first call cleared target.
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
