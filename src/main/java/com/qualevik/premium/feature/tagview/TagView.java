/*
 * Shows one tag chip built from a TextItem. bindData stores the item and then either hides the
 * view on null or calls render. render reinflates the child layout and applies the text, padding,
 * height, an optional icon, an optional delete button and the background from createBackground.
 * onMeasure reads the stored item to cap the width, and taps on the chip or on delete are passed
 * to listeners held by the item.
 */
package com.qualevik.premium.feature.tagview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vstatus.premium.R;

import app.core.TextItem;

public class TagView extends FrameLayout {
  /**
   * Last bound item; when it is null, onMeasure leaves the width spec unchanged.
   */
  private TextItem tagData;

  public TagView(Context context) {
    this(context, null);
  }

  public TagView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

  }

  /**
   * A positive getMinWidth replaces the parent's width spec with AT_MOST that value, so 200 allows
   * at most 200 px whatever the parent offers; zero or less keeps the parent's spec.
   */
  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (this.tagData != null && this.tagData.getMinWidth() > 0) {
      widthMeasureSpec = MeasureSpec.makeMeasureSpec(this.tagData.getMinWidth(), MeasureSpec.AT_MOST);
    }

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  /**
   * The reference is stored before the null check, so binding null also stops the width cap on the
   * next measure pass.
   */
  public void bindData(TextItem tagData) {
    this.tagData = tagData;
    if (tagData == null) {
      this.setVisibility(View.GONE);
      return;
    }

    this.render(tagData);
  }

  private void render(@NonNull final TextItem item) {
    this.setVisibility(View.VISIBLE);
    this.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        if (item.getOnClickListener() != null) {
          item.getOnClickListener().onItemChanged(item);
        }

      }
    });
    // Clearing the old children is what lets a rebind reuse this view; without it each render
    // would add another copy of the layout.
    this.removeAllViews();
    inflate(this.getContext(), R.layout.view_tagview_item, this);
    this.setBackgroundDrawable(this.createBackground(item));
    TextView text = (TextView)this.findViewById(R.id.tag_item_text);
    text.setText(item.getText());
    // Zero keeps the layout's text color; any other value is looked up as a color resource.
    if (item.getTextSizeValue() != 0) {
      text.setTextColor(this.getResources().getColor(item.getTextSizeValue()));
    }

    // The unit is pixels, so getTextSize must already be in px.
    text.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.getTextSize());

    View contentView = this.findViewById(R.id.tag_content_view);
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)contentView.getLayoutParams();
    // The left padding comes from getPaddingRight and the right padding from getPaddingBottom,
    // both truncated to int, while top and bottom keep the layout's values; the next line sets the
    // content height from getLetterSpacing.
    contentView.setPadding((int)item.getPaddingRight(), contentView.getPaddingTop(), (int)item.getPaddingBottom(), contentView.getPaddingBottom());
    layoutParams.height = (int)item.getLetterSpacing();
    contentView.setLayoutParams(layoutParams);
    ImageView icon = (ImageView)this.findViewById(R.id.tag_item_icon);
    // A null or zero value hides the icon; otherwise it is a drawable resource id, sized square by
    // getMiddleColor when present and spaced from the text by getPaddingTop.
    if (item.getEndColor() != null && item.getEndColor() != 0) {
      icon.setVisibility(View.VISIBLE);
      icon.setImageResource(item.getEndColor());
      LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams)icon.getLayoutParams();
      if (item.getMiddleColor() != null) {
        linearLayoutParams.width = item.getMiddleColor();
        linearLayoutParams.height = item.getMiddleColor();
      }

      linearLayoutParams.rightMargin = (int)item.getPaddingTop();
      icon.setLayoutParams(linearLayoutParams);
    } else {
      icon.setVisibility(View.GONE);
    }

    ImageView delete = (ImageView)this.findViewById(R.id.tag_item_delete);
    // The delete button clears and hides this view before the item's long-click listener runs, so
    // the listener sees the tag already gone.
    if (item.isBold()) {
      delete.setVisibility(View.VISIBLE);
      delete.setImageResource(item.getStartColor());
      delete.setPadding((int)item.getPaddingTop(), delete.getPaddingTop(), delete.getPaddingRight(), delete.getPaddingBottom());
      delete.setOnClickListener(new OnClickListener() {
        public void onClick(View v) {
          TagView.this.removeAllViews();
          TagView.this.setVisibility(View.GONE);
          if (item.getOnLongClickListener() != null) {
            item.getOnLongClickListener().onItemAction(item);
          }

        }
      });
    } else {
      delete.setVisibility(View.GONE);
    }

  }

  /**
   * A drawable from getIcon is used as is. Otherwise both states are filled with the getGravity
   * color and rounded by getLineSpacing, and only the unpressed one gets a stroke when getRadius
   * is above zero.
   */
  private Drawable createBackground(TextItem item) {
    if (item.getIcon() != null) {
      return item.getIcon();
    } else {
      StateListDrawable stateListDrawable = new StateListDrawable();
      GradientDrawable normalStateDrawable = new GradientDrawable();
      normalStateDrawable.setColor(this.getResources().getColor(item.getGravity()));
      normalStateDrawable.setCornerRadius(item.getLineSpacing());
      if (item.getRadius() > 0.0F) {
        normalStateDrawable.setStroke((int)item.getRadius(), this.getResources().getColor(item.getPaddingLeft()));
      }

      GradientDrawable pressedDrawable = new GradientDrawable();
      pressedDrawable.setColor(this.getResources().getColor(item.getGravity()));
      pressedDrawable.setCornerRadius(item.getLineSpacing());
      // The pressed entry must come before the empty state set, because a state list uses the
      // first entry that matches and the empty set matches every state.
      stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
      int[] stateNothing = new int[0];
      stateListDrawable.addState(stateNothing, normalStateDrawable);
      return stateListDrawable;
    }
  }
}
