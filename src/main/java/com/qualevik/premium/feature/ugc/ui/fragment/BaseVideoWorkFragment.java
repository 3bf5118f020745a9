package com.qualevik.premium.feature.ugc.ui.fragment;

import androidx.annotation.LayoutRes;

import com.alvatix.premium.fragment.BaseFragment;
import com.qualevik.premium.feature.ugc.data.VideoWorkData;

import app.core.VideoWorkCallback;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the video work shop's fragments: the work being edited, the shop that opens the other
 * pages, and subscriptions that end with the view.
 */
public class BaseVideoWorkFragment extends BaseFragment {

  private VideoWorkData workData;
  private VideoWorkCallback videoWorkCallback;
  private final CompositeSubscription subscriptions = new CompositeSubscription();

  @LayoutRes
  public int getLayoutId() {
    return 0;
  }

  @Override
  public int getLayoutResId() {
    return getLayoutId();
  }

  public VideoWorkData getWorkData() {
    return workData;
  }

  public void setWorkData(VideoWorkData workData) {
    this.workData = workData;
  }

  public VideoWorkCallback getVideoWorkCallback() {
    return videoWorkCallback;
  }

  public void setVideoWorkCallback(VideoWorkCallback videoWorkCallback) {
    this.videoWorkCallback = videoWorkCallback;
  }

  /** The shop that opens the other pages. */
  public VideoWorkCallback getController() {
    return videoWorkCallback;
  }

  public void addSubscription(Subscription subscription) {
    if (subscription != null) {
      subscriptions.add(subscription);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    subscriptions.clear();
  }
}
