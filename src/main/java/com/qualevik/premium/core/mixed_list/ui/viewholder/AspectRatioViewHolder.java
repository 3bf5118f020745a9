/*
 * Card view holder that sizes its layout from a card's aspect-ratio annotations and passes
 * dimensions and source details on to the detail screen. bindCard first lets the base class bind.
 * It then applies the ratio and reads source info into fields. decorateIntent later copies width,
 * height, the description hash and the source fields into the outgoing intent, so the extras
 * reflect whichever card was bound last.
 */
package com.qualevik.premium.core.mixed_list.ui.viewholder;

import app.core.VideoCardViewHolder2;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.qualevik.premium.core.mixed_list.core.entity.CardAnnotation;
import com.qualevik.premium.core.mixed_list.core.platform.widget.FixedAspectRatioCardView;
import com.trello.rxlifecycle.components.RxFragment;

import app.core.CardClickListener;
import app.core.CardUtils;
import app.core.R;

public class AspectRatioViewHolder extends VideoCardViewHolder2 {

  @BindView(R.id.aspect_ratio_layout)
  protected FixedAspectRatioCardView mAspectRatioLayout;

  private int width;
  private int height;
  private String sourceIcon;
  private String sourceName;

  public AspectRatioViewHolder(
      RxFragment fragment, View itemView, CardClickListener actionListener) {
    super(fragment, itemView, actionListener);
  }

  @Override
  public void findViews(int viewType, View view) {
    super.findViews(viewType, view);
    ButterKnife.bind(this, view);
  }

  @Override
  public void bindCard(Card card) {
    super.bindCard(card);
    applyAspectRatio();
    bindSourceInfo(card);
  }

  /**
   * Stores the annotation values read as icon and name only when both annotations exist; if either
   * is missing, neither field is assigned.
   */
  private void bindSourceInfo(Card card) {
    CardAnnotation icon = CardUtils.findAnnotation(card, 20026);
    CardAnnotation name = CardUtils.findAnnotation(card, 20024);

    if (icon == null || name == null) {
      return;
    }

    sourceIcon = icon.stringValue;
    sourceName = name.stringValue;
  }

  /**
   * Both aspect-ratio values must be present and positive to be applied. Width and height then
   * default to that ratio and are replaced by the resolution pair only when both resolution values
   * are positive. For 16 and 9 with resolution 1920 and 1080, the layout gets 16:9 and the intent
   * carries 1920x1080; with no resolution it carries 16 and 9.
   */
  private void applyAspectRatio() {
    CardAnnotation aspectRatioX = findAnnotation(10006);
    CardAnnotation aspectRatioY = findAnnotation(10007);
    if (aspectRatioX == null || aspectRatioY == null || aspectRatioX.intValue == null
        || aspectRatioY.intValue == null || aspectRatioX.intValue <= 0 || aspectRatioY.intValue <= 0) {
      return;
    }

    mAspectRatioLayout.setAspectRatio(aspectRatioX.intValue, aspectRatioY.intValue);
    width = aspectRatioX.intValue;
    height = aspectRatioY.intValue;
    CardAnnotation resolutionX = findAnnotation(10010);
    CardAnnotation resolutionY = findAnnotation(10011);
    if (resolutionX != null && resolutionX.intValue != null && resolutionX.intValue > 0 &&
        resolutionY != null && resolutionY.intValue != null && resolutionY.intValue > 0) {
      width = resolutionX.intValue;
      height = resolutionY.intValue;
    }
  }

  @Override
  public Intent decorateIntent(@NonNull Intent intent) {
    // The base decoration runs first, and the intent it returns is the one extended and returned
    // here.
    intent = super.decorateIntent(intent);
    intent.putExtra("width", width);
    intent.putExtra("height", height);
    int hashCode = CardUtils.descriptionHash(card);
    intent.putExtra("video_url_hashcode", hashCode);
    intent.putExtra("source_icon", sourceIcon);
    intent.putExtra("source_name", sourceName);
    return intent;
  }
}
