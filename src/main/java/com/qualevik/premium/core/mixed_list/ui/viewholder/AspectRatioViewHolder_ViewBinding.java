package com.qualevik.premium.core.mixed_list.ui.viewholder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualevik.premium.core.mixed_list.core.platform.widget.FixedAspectRatioCardView;

import app.core.R;

/**
 * What ButterKnife generates for AspectRatioViewHolder's @BindView: the frame the card's ratio
 * sizes. ButterKnife.bind finds it by name.
 */
public class AspectRatioViewHolder_ViewBinding implements Unbinder {
  private AspectRatioViewHolder target;

  @UiThread
  public AspectRatioViewHolder_ViewBinding(AspectRatioViewHolder target, View source) {
    this.target = target;
    target.mAspectRatioLayout = Utils.findRequiredViewAsType(source, R.id.aspect_ratio_layout,
        "field 'mAspectRatioLayout'", FixedAspectRatioCardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AspectRatioViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mAspectRatioLayout = null;
  }
}
