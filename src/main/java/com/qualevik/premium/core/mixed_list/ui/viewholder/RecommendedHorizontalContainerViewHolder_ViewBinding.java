package com.qualevik.premium.core.mixed_list.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.core.R;

/**
 * What ButterKnife generates for RecommendedHorizontalContainerViewHolder's @BindView: its title
 * and subtitle. ButterKnife.bind finds it by name.
 */
public class RecommendedHorizontalContainerViewHolder_ViewBinding implements Unbinder {
  private RecommendedHorizontalContainerViewHolder target;

  @UiThread
  public RecommendedHorizontalContainerViewHolder_ViewBinding(RecommendedHorizontalContainerViewHolder target,
      View source) {
    this.target = target;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendedHorizontalContainerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.title = null;
    target.subTitle = null;
  }
}
