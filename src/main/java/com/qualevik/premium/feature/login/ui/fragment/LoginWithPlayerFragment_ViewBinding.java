/*
 * Binds LoginWithPlayerFragment's aspect ratio layout and player view from its root view, and
 * clears them again on unbind. The constructor fails through findRequiredViewAsType when either
 * view is missing or has another type. unbind runs only once: it nulls target and throws if called
 * again.
 */
package com.qualevik.premium.feature.login.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.vstatus.premium.R;

/**
 * What ButterKnife generates for LoginWithPlayerFragment's @BindView fields: ButterKnife.bind finds
 * it by name.
 */
public class LoginWithPlayerFragment_ViewBinding implements Unbinder {
  private LoginWithPlayerFragment target;

  @UiThread
  public LoginWithPlayerFragment_ViewBinding(LoginWithPlayerFragment target, View source) {
    this.target = target;
    target.mAspectRatioLayout = Utils.findRequiredViewAsType(source, R.id.aspect_ratio_layout, "field 'mAspectRatioLayout'", AspectRatioFrameLayout.class);
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'mPlayerView'", PlayerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginWithPlayerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mAspectRatioLayout = null;
    target.mPlayerView = null;
  }
}
