/*
 * Binds one view. The constructor finds flow_layout inside source and stores it in the holder's
 * mFlowLayout. unbind only drops the reference to the holder.
 */
package com.qualevik.premium.feature.search.ui.viewholder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualevik.premium.core.ui.widget.FlowLayout;
import com.vstatus.premium.R;

/**
 * What ButterKnife generates for HotSearchWordContainerViewHolder's @BindView: ButterKnife.bind
 * finds it by name.
 */
public class HotSearchWordContainerViewHolder_ViewBinding implements Unbinder {
  private HotSearchWordContainerViewHolder target;

  @UiThread
  public HotSearchWordContainerViewHolder_ViewBinding(HotSearchWordContainerViewHolder target, View source) {
    this.target = target;
    // Throws when the id is absent or the view is not a FlowLayout; the quoted text names the
    // field in that error.
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'mFlowLayout'", FlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotSearchWordContainerViewHolder target = this.target;
    // A second call throws here, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
  }
}
