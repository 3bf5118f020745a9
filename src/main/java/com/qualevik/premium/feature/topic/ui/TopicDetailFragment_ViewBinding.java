/*
 * Looks up each of five optional ids under the source view and gives the found ones one shared
 * click lambda, which dispatches on the clicked view's id. Unbind repeats the lookup on the same
 * source to remove the listeners.
 */
package com.qualevik.premium.feature.topic.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.vstatus.premium.R;

/**
 * What ButterKnife generates for TopicDetailFragment's @OnClick methods: ButterKnife.bind finds it
 * by name and points each view's click at its method (a view the layout lacks is left out).
 */
public class TopicDetailFragment_ViewBinding implements Unbinder {
  private TopicDetailFragment target;
  /**
   * Kept so unbind can find the same views again; no view references are stored.
   */
  private View source;
  /**
   * Shared by the binding and unbind, so both touch the same set of views.
   */
  private static final int[] IDS = {R.id.fab, R.id.iv_thumbnail, R.id.iv_bgm, R.id.tv_bgm, R.id.tv_usernameClip};

  @UiThread
  public TopicDetailFragment_ViewBinding(final TopicDetailFragment target, View source) {
    this.target = target;
    this.source = source;
    for (int id : IDS) {
      View view = source.findViewById(id);
      if (view != null) {
        view.setOnClickListener(v -> {
          if (v.getId() == R.id.fab) {
            target.onClickFab(v);
          } else if (v.getId() == R.id.iv_thumbnail) {
            target.onClickThumbnail(v);
          } else if (v.getId() == R.id.tv_usernameClip) {
            target.onClickUserZClip(v);
          } else {
            target.onClickBgmEntrance(v);
          }
        });
      }
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws rather than clearing the listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
    for (int id : IDS) {
      // A view that was missing at bind time is missing here too, and is skipped.
      View view = source.findViewById(id);
      if (view != null) {
        view.setOnClickListener(null);
      }
    }
  }
}
