/*
 * Connects MediaTemplateFragment to its layout: the constructor looks up each view by id in the
 * given root and hands it to the target's setter, with two ids taken from the base module's R.
 * unbind drops the reference to the fragment, so the binding no longer keeps it alive.
 */
package com.qualevik.premium.feature.ugc.ui.fragment.template;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.vstatus.premium.R;

/**
 * What ButterKnife generates for MediaTemplateFragment's @BindView fields: ButterKnife.bind finds it
 * by name and sets each field to its view.
 */
public class MediaTemplateFragment_ViewBinding implements Unbinder {
  private MediaTemplateFragment target;

  @UiThread
  public MediaTemplateFragment_ViewBinding(MediaTemplateFragment target, View source) {
    this.target = target;
    target.setMTabLayout(source.findViewById(R.id.tab_container));
    target.setMViewPager(source.findViewById(R.id.view_pager));
    target.setMPlayBtn(source.findViewById(R.id.play_btn));
    target.setMDescriptionTv(source.findViewById(R.id.description));
    target.setMAspectRatioLayout(source.findViewById(R.id.player_container));
    target.setMPlayerView(source.findViewById(R.id.player_view));
    target.setNetworkErrorView(source.findViewById(com.brarofen.base.R.id.tab_no_network_tips_view));
    target.setRetryBtn(source.findViewById(com.brarofen.base.R.id.retry_btn));
    target.setMContentView(source.findViewById(R.id.container_layout));
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, since the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
