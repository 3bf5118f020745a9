package com.qualevik.premium.feature.ugc.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

/**
 * One page of the guide before the first publish: its text and its action button, which goes to
 * the next page or, on the last page, on to publishing. A page marks its text while its animation
 * plays.
 */
public abstract class BaseUGCGuideView extends FrameLayout {

  public interface OnGuideViewListener {
    void onGuideAction(android.view.View view, boolean isLastPage);
  }

  private final TextView text;
  private final boolean lastPage;
  private OnGuideViewListener listener;

  public BaseUGCGuideView(Context context, @StringRes int textRes, @StringRes int actionRes, boolean lastPage) {
    super(context);
    this.lastPage = lastPage;
    LinearLayout column = new LinearLayout(context);
    column.setOrientation(LinearLayout.VERTICAL);
    column.setGravity(Gravity.CENTER);
    text = new TextView(context);
    text.setText(textRes);
    text.setTextSize(20);
    text.setTextColor(Color.rgb(0x22, 0x22, 0x22));
    text.setGravity(Gravity.CENTER);
    Button action = new Button(context);
    action.setText(actionRes);
    action.setOnClickListener(v -> {
      if (listener != null) {
        listener.onGuideAction(v, this.lastPage);
      }
    });
    column.addView(text);
    column.addView(action);
    addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  public BaseUGCGuideView setGuideViewListener(OnGuideViewListener listener) {
    this.listener = listener;
    return this;
  }

  public void playAnimation() {
    text.setAlpha(1f);
  }

  public void stopAnimation() {
    text.setAlpha(0.5f);
  }

  /** The page came to the screen first. */
  public void activate() {
    playAnimation();
  }

  public abstract String getScreenName();
}
