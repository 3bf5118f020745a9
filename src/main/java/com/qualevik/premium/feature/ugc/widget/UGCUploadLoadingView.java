/*
 * Overlays a card with a translucent layer that switches between two centred panels. One is a
 * horizontal progress bar with a percentage text; the other is a row of Retry and Cancel buttons.
 * showLoading and showFailed make the whole view visible and show exactly one panel, and a new
 * view starts in the loading state. The progress setters clamp a fraction to 0..1 and scale it to
 * the bar's maximum of 100. Button taps go to the single listener, if one is set.
 */
package com.qualevik.premium.feature.ugc.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The overlay on the card of an upload in progress: a progress bar while it runs, retry and cancel
 * once it failed. Progress is a fraction from 0 to 1.
 */
public class UGCUploadLoadingView extends FrameLayout {

  public interface OnUGCItemClickListener {
    void onRetryClick(View view);

    void onCancelClick(View view);
  }

  private final ProgressBar progressBar;
  private final TextView percentView;
  private final LinearLayout failedLayout;
  private OnUGCItemClickListener listener;

  public UGCUploadLoadingView(Context context) {
    this(context, null);
  }

  public UGCUploadLoadingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setBackgroundColor(0x80000000);
    LinearLayout loadingLayout = new LinearLayout(context);
    loadingLayout.setOrientation(LinearLayout.VERTICAL);
    loadingLayout.setGravity(Gravity.CENTER);
    progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
    // A maximum of 100 makes the bar's progress equal the whole-number percentage shown in
    // percentView.
    progressBar.setMax(100);
    percentView = new TextView(context);
    percentView.setTextColor(Color.WHITE);
    percentView.setGravity(Gravity.CENTER);
    loadingLayout.addView(progressBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    loadingLayout.addView(percentView);
    addView(loadingLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

    failedLayout = new LinearLayout(context);
    failedLayout.setGravity(Gravity.CENTER);
    Button retry = new Button(context);
    retry.setText("Retry");
    retry.setOnClickListener(v -> {
      if (listener != null) {
        listener.onRetryClick(v);
      }
    });
    Button cancel = new Button(context);
    cancel.setText("Cancel");
    cancel.setOnClickListener(v -> {
      if (listener != null) {
        listener.onCancelClick(v);
      }
    });
    failedLayout.addView(retry);
    failedLayout.addView(cancel);
    // Both panels share the centre of the frame; the show methods hide one of them so that they
    // never overlap.
    addView(failedLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    // Starts in the loading state, with an empty bar and no text.
    showLoading();
  }

  public void setOnUGCItemClickListener(OnUGCItemClickListener listener) {
    this.listener = listener;
  }

  /** Back to an empty bar, as for a newly bound task. */
  public void reset() {
    // Clears only the bar and the text; it does not leave the failed panel, which takes
    // showLoading.
    progressBar.setProgress(0);
    percentView.setText("");
  }

  /** Shows the progress as a percentage of the whole. */
  public void setPercentageByMax(float progress) {
    // Clamps before scaling and rounds to the nearest step: 0.456 gives 46, -0.2 gives 0, 1.7
    // gives 100, and NaN ends as 0.
    int percent = Math.round(Math.max(0f, Math.min(1f, progress)) * progressBar.getMax());
    progressBar.setProgress(percent);
    percentView.setText(percent + "%");
  }

  /** Moves the bar and shows its number, as for the export's share of the whole. */
  public void setLoadProgress(float progress) {
    setPercentageByMax(progress);
  }

  public void showLoading() {
    // The root is made visible as well, which undoes any hiding of the whole view by its holder.
    setVisibility(VISIBLE);
    progressBar.setVisibility(VISIBLE);
    percentView.setVisibility(VISIBLE);
    failedLayout.setVisibility(GONE);
  }

  public void showFailed() {
    setVisibility(VISIBLE);
    progressBar.setVisibility(GONE);
    percentView.setVisibility(GONE);
    failedLayout.setVisibility(VISIBLE);
  }
}
