package com.qualevik.premium.feature.uploadvideo.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvatix.exoplayer.impl.VideoDetailInfo;
import com.brarofen.base.utils.TextUtil;
import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.qualevik.premium.core.mixed_list.core.entity.VideoCardData;
import com.qualevik.premium.core.mixed_list.core.platform.widget.FixedAspectRatioCardView;
import com.qualevik.premium.core.ui.widget.at.HyperContentTextView;
import com.qualevik.premium.feature.ugc.widget.UGCUploadLoadingView;
import com.qualevik.premium.feature.uploadvideo.model.UGCVideoCardData;
import com.trello.rxlifecycle.components.RxFragment;
import com.vstatus.premium.R;

import app.core.AccentBoldStyle;
import app.core.AccentTopicStyle;
import app.core.BaseCardViewHolder;
import app.core.CardClickListener;
import app.core.CardUtils;
import app.core.HyperContentRenderer;
import app.core.ImageLoaders;
import app.core.MentionUserRenderer;
import app.core.TopicRenderer;

/**
 * Card of a video the user posted (40022): its cover in the card's aspect ratio, its title and its
 * likes; a click opens the card's action. UGCUploadTaskViewHolder shows an upload in progress on the
 * same layout.
 */
public class UGCPostVideoViewHolder extends BaseCardViewHolder implements View.OnClickListener {

  @BindView(R.id.staggered_aspect_ratio_layout)
  protected FixedAspectRatioCardView mStaggeredAspectRatioLayout;

  @BindView(R.id.cover)
  protected ImageView coverImageView;

  @BindView(R.id.favorite_view)
  protected ImageView favoriteView;

  @BindView(R.id.favorite_count)
  protected TextView favoriteCountView;

  @BindView(R.id.ugc_upload_loading_view)
  protected UGCUploadLoadingView ugcUploadLoadingView;

  @BindView(R.id.title)
  protected HyperContentTextView titleView;

  /** The layout that takes the card's aspect ratio. */
  protected FixedAspectRatioCardView mAspectRatioLayout;

  /** The view that shows the like count. */
  protected TextView mFavoriteCount;

  protected Card card;

  public UGCPostVideoViewHolder(RxFragment fragment, View itemView, CardClickListener listener) {
    super(fragment, itemView, listener);
  }

  @Override
  public void findViews(int viewType, View cardView) {
    initView(viewType, cardView);
  }

  public void initView(int viewType, View itemView) {
    ButterKnife.bind(this, itemView);
    mAspectRatioLayout = mStaggeredAspectRatioLayout;
    mFavoriteCount = favoriteCountView;
    // A posted video has no upload in progress.
    ugcUploadLoadingView.setVisibility(View.GONE);
    itemView.setOnClickListener(this);
  }

  @Override
  public void bindCard(Card card) {
    super.bindCard(card);
    this.card = card;
    onBindCard();
  }

  public void onBindCard() {
    loadImage(CardUtils.getCoverUrl(card), coverImageView, CardUtils.getLoadingBackground(getLayoutPosition()));
    afterBindCard();
  }

  /**
   * Applies the title (its mentions and topics as names that open the user's page or the topic),
   * the aspect ratio (10006/10007, both positive) and the like state.
   */
  public void afterBindCard() {
    String title = CardUtils.getTitle(card);
    titleView.setHyperText(title != null ? title : "", new HyperContentRenderer.Builder()
        .addRenderer(new MentionUserRenderer(itemView.getContext(), actionListener, new AccentBoldStyle(itemView.getContext())))
        .addRenderer(new TopicRenderer(itemView.getContext(), actionListener, new AccentTopicStyle(itemView.getContext()), null))
        .build());
    int ratioX = CardUtils.getAnnotationInt(card, 10006);
    int ratioY = CardUtils.getAnnotationInt(card, 10007);
    if (ratioX > 0 && ratioY > 0) {
      mAspectRatioLayout.setAspectRatio(ratioX, ratioY);
    }
    VideoDetailInfo info = getVideoInfo();
    updateFavorite(info != null && info.isFavorited);
  }

  /** Shows whether the user likes the video, and its like count. */
  public void updateFavorite(boolean liked) {
    favoriteView.setSelected(liked);
    VideoDetailInfo info = getVideoInfo();
    mFavoriteCount.setText(TextUtil.formatNumberWithDecimal(info == null ? 0 : info.loveCount));
  }

  @Override
  public void onClick(View view) {
    if (card != null) {
      handleCardUrl(view.getContext(), this, card, card.action);
    }
  }

  public void loadImage(String url, ImageView imageView, int placeholder) {
    ImageLoaders.with(fragment).load(url).placeholder(placeholder).into(imageView);
  }

  @Override
  public void onDetached() {
    super.onDetached();
    onViewDetached();
  }

  /** The card's view left the window. */
  public void onViewDetached() {
  }

  private VideoDetailInfo getVideoInfo() {
    if (card == null) {
      return null;
    }
    if (card.data instanceof VideoCardData) {
      return ((VideoCardData) card.data).getVideoInfo();
    }
    if (card.data instanceof UGCVideoCardData) {
      return ((UGCVideoCardData) card.data).getVideoInfo();
    }
    return null;
  }
}
