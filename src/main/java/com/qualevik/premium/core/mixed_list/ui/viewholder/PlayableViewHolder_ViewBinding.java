package com.qualevik.premium.core.mixed_list.ui.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualevik.premium.core.mixed_list.core.platform.widget.FixedAspectRatioCardView;

import app.core.R;

/**
 * What ButterKnife generates for PlayableViewHolder's @BindView and @OnClick: the cover, its frame
 * and the share icon; a tap on the frame or the play button plays. ButterKnife.bind finds it by
 * name.
 */
public class PlayableViewHolder_ViewBinding extends MenuCardViewHolder_ViewBinding {

  @UiThread
  public PlayableViewHolder_ViewBinding(final PlayableViewHolder target, View source) {
    super(target, source);
    target.mCover = Utils.findRequiredViewAsType(source, R.id.video_cover, "field 'mCover'", ImageView.class);
    target.mCoverLayout = Utils.findRequiredViewAsType(source, R.id.cover_layout, "field 'mCoverLayout'",
        FixedAspectRatioCardView.class);
    target.mShareIcon = Utils.findRequiredViewAsType(source, R.id.share_icon, "field 'mShareIcon'", ImageView.class);
    DebouncingOnClickListener play = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlay$premium(p0);
      }
    };
    target.mCoverLayout.setOnClickListener(play);
    View playButton = source.findViewById(R.id.play_btn);
    if (playButton != null) {
      playButton.setOnClickListener(play);
    }
  }
}
