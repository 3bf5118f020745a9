package com.qualevik.premium.core.mixed_list.ui.viewholder;

import android.view.View;

import androidx.annotation.UiThread;

import app.core.R;

/**
 * What ButterKnife generates for RankVideoCardViewHolder's @BindView: the rank badge and its text,
 * both optional in the card's layout. ButterKnife.bind finds it by name.
 */
public class RankVideoCardViewHolder_ViewBinding extends MenuCardViewHolder_ViewBinding {

  @UiThread
  public RankVideoCardViewHolder_ViewBinding(final RankVideoCardViewHolder target, View source) {
    super(target, source);
    target.mRankTv = source.findViewById(R.id.rank_tv);
    target.mRankVg = source.findViewById(R.id.rank_vg);
  }
}
