package com.qualevik.premium.feature.topic.ui;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.vstatus.premium.R;

/**
 * What ButterKnife generates for TopicDetailFragment's @OnClick: the publish button and the clip
 * entrance publish, the cover opens its link, the music opens its videos. ButterKnife.bind finds it
 * by name.
 */
public class TopicDetailFragment_ViewBinding implements Unbinder {
  private TopicDetailFragment target;
  private View[] clickViews;

  @UiThread
  public TopicDetailFragment_ViewBinding(final TopicDetailFragment target, View source) {
    this.target = target;
    View fab = source.findViewById(R.id.fab);
    View thumbnail = source.findViewById(R.id.iv_thumbnail);
    View bgmIcon = source.findViewById(R.id.iv_bgm);
    View bgmText = source.findViewById(R.id.tv_bgm);
    View clip = source.findViewById(R.id.tv_usernameClip);
    clickViews = new View[] {fab, thumbnail, bgmIcon, bgmText, clip};
    fab.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFab(p0);
      }
    });
    thumbnail.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickThumbnail(p0);
      }
    });
    DebouncingOnClickListener bgm = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBgmEntrance(p0);
      }
    };
    bgmIcon.setOnClickListener(bgm);
    bgmText.setOnClickListener(bgm);
    clip.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUserZClip(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
