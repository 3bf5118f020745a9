package com.qualevik.premium.feature.uploadvideo.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualevik.premium.core.mixed_list.core.platform.widget.FixedAspectRatioCardView;
import com.qualevik.premium.feature.ugc.widget.UGCUploadLoadingView;
import com.vstatus.premium.R;

/**
 * What ButterKnife generates for UGCPostVideoViewHolder's @BindView fields: ButterKnife.bind finds
 * it by name, for the holder and for its subclasses that bind none of their own.
 */
public class UGCPostVideoViewHolder_ViewBinding implements Unbinder {
  private UGCPostVideoViewHolder target;

  @UiThread
  public UGCPostVideoViewHolder_ViewBinding(UGCPostVideoViewHolder target, View source) {
    this.target = target;
    target.mStaggeredAspectRatioLayout = Utils.findRequiredViewAsType(source, R.id.staggered_aspect_ratio_layout, "field 'mStaggeredAspectRatioLayout'", FixedAspectRatioCardView.class);
    target.coverImageView = Utils.findRequiredViewAsType(source, R.id.cover, "field 'coverImageView'", ImageView.class);
    target.favoriteView = Utils.findRequiredViewAsType(source, R.id.favorite_view, "field 'favoriteView'", ImageView.class);
    target.favoriteCountView = Utils.findRequiredViewAsType(source, R.id.favorite_count, "field 'favoriteCountView'", TextView.class);
    target.uGCUploadLoadingView = Utils.findRequiredViewAsType(source, R.id.ugc_upload_loading_view, "field 'uGCUploadLoadingView'", UGCUploadLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UGCPostVideoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mStaggeredAspectRatioLayout = null;
    target.coverImageView = null;
    target.favoriteView = null;
    target.favoriteCountView = null;
    target.uGCUploadLoadingView = null;
  }
}
