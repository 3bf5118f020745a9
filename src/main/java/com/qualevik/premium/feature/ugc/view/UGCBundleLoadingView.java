/*
 * Covers a container with a translucent, click-absorbing layer and a centred spinner until
 * BundleManager has loaded the bundle named "ugc". It then removes itself and asks UGCHelper to
 * enter publishing with the map set by setMapValue. attachTo applies the stored button visibility
 * to clickView and adds the view. It then finishes at once if the bundle is already loaded, or
 * registers as a load listener. setBtnVisibility therefore counts only before attachTo, and
 * setMapValue only before the load ends. showMode and enterFrom are only stored and read back. The
 * listener is removed when the load finishes or when the view leaves the window.
 */
package com.qualevik.premium.feature.ugc.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.qualevik.premium.feature.ugc.UGCHelper;

import java.util.HashMap;

import app.core.BundleManager;

/**
 * Covers the screen with a progress wheel while the video work shop's bundle loads, then opens
 * the work shop with the entry's parameters and goes away. The publish button under it keeps the
 * visibility it is given.
 */
public class UGCBundleLoadingView extends FrameLayout implements BundleManager.LoadListener {
  private static final String BUNDLE_NAME = "ugc";

  private int btnVisibility = View.VISIBLE;
  private int showMode;
  private String enterFrom;
  private HashMap<String, Object> mapValue;
  private View clickView;

  public UGCBundleLoadingView(Context context) {
    super(context);
    // Clickable, so touches on the overlay stop here instead of reaching the views beneath it.
    setClickable(true);
    setBackgroundColor(0x66000000);
    ProgressBar progressBar = new ProgressBar(context);
    addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
  }

  public void setBtnVisibility(int btnVisibility) {
    this.btnVisibility = btnVisibility;
  }

  public void setShowMode(int showMode) {
    this.showMode = showMode;
  }

  public int getShowMode() {
    return showMode;
  }

  public void setEnterFrom(String enterFrom) {
    this.enterFrom = enterFrom;
  }

  public String getEnterFrom() {
    return enterFrom;
  }

  public void setMapValue(HashMap<String, Object> mapValue) {
    this.mapValue = mapValue;
  }

  /** Shows over the container until the bundle is loaded. */
  public void attachTo(FrameLayout container, View clickView) {
    this.clickView = clickView;
    if (clickView != null) {
      // Applied only here, so a setBtnVisibility call after attachTo changes nothing on screen.
      clickView.setVisibility(btnVisibility);
    }
    container.addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    BundleManager manager = BundleManager.getInstance(getContext());
    // A bundle that is already loaded finishes synchronously, before attachTo returns.
    if (manager.isLoaded(BUNDLE_NAME)) {
      onLoaded(BUNDLE_NAME);
    } else {
      manager.addListener(this);
    }
  }

  @Override
  public void onLoaded(String bundleName) {
    // Loads of other bundles are ignored, and the listener stays registered for "ugc".
    if (!BUNDLE_NAME.equals(bundleName)) {
      return;
    }
    BundleManager.getInstance(getContext()).removeListener(this);
    // Publishing opens only while the view is still in a container and its context is a
    // FragmentActivity; otherwise the load ends silently.
    if (getParent() instanceof ViewGroup) {
      ((ViewGroup) getParent()).removeView(this);
      if (getContext() instanceof FragmentActivity) {
        FragmentActivity activity = (FragmentActivity) getContext();
        UGCHelper.getInstance(activity).enterPublish(activity, mapValue);
      }
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Unregisters when the overlay leaves the window before the load ends, so a later load does
    // not act on a detached view.
    BundleManager.getInstance(getContext()).removeListener(this);
  }
}
