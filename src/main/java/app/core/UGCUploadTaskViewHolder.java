/*
 * Shows a card for a video the user is uploading. Binding reads the card's UGCVideoCardData, its
 * UgcUploadTask and the task's VideoWorkData into three fields, loads a cover and renders the
 * task's current state in the loading view. It also subscribes to the task's state LiveData so
 * each change re-renders that view. Observation is dropped on rebind and detach and restored on
 * attach, for whichever task uploadTask holds. Retry and cancel taps act on the task or remove the
 * card, and a card tap opens either the normal card action or a local preview.
 */
package app.core;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import butterknife.ButterKnife;

import com.qualevik.premium.feature.ugc.data.VideoWorkData;
import com.qualevik.premium.feature.ugc.widget.UGCUploadLoadingView;
import com.qualevik.premium.feature.uploadvideo.model.UGCVideoCardData;
import com.qualevik.premium.feature.uploadvideo.viewholder.UGCPostVideoViewHolder;
import com.alvatix.exoplayer.impl.VideoDetailInfo;
import com.trello.rxlifecycle.components.RxFragment;

import java.util.ArrayList;
import java.util.List;

public class UGCUploadTaskViewHolder extends UGCPostVideoViewHolder {

  /**
   * loadTaskData fills these three fields, replacing each only when its source is present. A card
   * without UGC data therefore leaves the previous values in place.
   */
  private VideoWorkData videoWorkData;
  private UGCVideoCardData videoCardData;
  private UgcUploadTask uploadTask;

  private UGCUploadLoadingView.OnUGCItemClickListener loadingViewListener = new UGCUploadLoadingView.OnUGCItemClickListener() {
    @Override
    public void onRetryClick(View view) {
      // Fields are reloaded from the card first, so the retry reaches the task of the card bound
      // now. The retry is reported only when a task exists.
      loadTaskData();
      if (uploadTask != null) {
        uploadTask.retry();
        PublishFailReporter.INSTANCE.reportRetry();
      }
    }

    @Override
    public void onCancelClick(View view) {
      loadTaskData();
      if (videoCardData != null) {
        List<UGCVideoCardData> delItemList = new ArrayList<>();
        delItemList.add(videoCardData);
        // The manager takes a list, so the single card is wrapped in one. Nothing is removed or
        // reported when no card data is found.
        UgcVideoManager.getInstance().removeCards(delItemList);
        PublishFailReporter.INSTANCE.reportCancel();
      }
    }
  };

  private Observer<UGCUploadState> uploadTaskObserver = new Observer<UGCUploadState>() {
    @Override
    public void onChanged(UGCUploadState ugcUploadState) {
      // The emitted state is ignored and the task's current value is re-read. Passing false keeps
      // the loading view's progress instead of resetting it.
      updateLoadingView(false, uploadTask);
    }
  };

  public UGCUploadTaskViewHolder(RxFragment rxFragment, View view, CardClickListener listener) {
    super(rxFragment, view, listener);
  }

  /**
   * Uses the fields from the last bind without reloading. A finished upload falls through to the
   * normal card click only if its video info reports available. While running, or past stage 1 in
   * any other status, the tap opens a preview of the work data's video path; otherwise it does
   * nothing.
   */
  @Override
  public void onClick(View view) {
    if (uploadTask == null || videoWorkData == null || TextUtils.isEmpty(videoWorkData.getVideoPath())) {
      return;
    }

    // No click action happens before the LiveData holds a first state.
    UGCUploadState uploadState = uploadTask.getStateLiveData().getValue();
    if (uploadState == null) {
      return;
    }

    UploadState ugcState = uploadState.getState();
    if (ugcState.isStatus(UploadState.STATUS_FINISHED)) {
      if (videoCardData.getVideoInfo().isAvailable()) {
        super.onClick(view);
      }
    } else if (ugcState.isStatus(UploadState.STATUS_RUNNING) || ugcState.getStage() > 1) {
      AppNavigator.INSTANCE.openUgcVideoPreview(view.getContext(), videoWorkData.getVideoPath());
    }
  }

  @Override
  public void initView(int viewType, final View itemView) {
    super.initView(viewType, itemView);
    ButterKnife.bind(this, itemView);

    mAspectRatioLayout = mStaggeredAspectRatioLayout;
    // Hidden like/like count
    favoriteView.setVisibility(View.GONE);
    favoriteCountView.setVisibility(View.GONE);
    // One listener instance serves every card this holder binds, and it re-reads the card on each
    // tap.
    ugcUploadLoadingView.setOnUGCItemClickListener(loadingViewListener);
  }

  @Override
  public void onBindCard() {
    UgcUploadTask oldTask = uploadTask;
    // Unobserving must happen before loadTaskData replaces uploadTask; otherwise the observer
    // would stay registered on the previous task's LiveData.
    unobserveUploadTask();
    loadTaskData();
    // The loading view resets on the first bind, when no task is found, or when the task id
    // changed. For example, old id 5 and new id 7 resets, while rebinding id 5 keeps its progress.
    boolean showLoading = oldTask == null ||
        uploadTask == null ||
        oldTask.getTaskId() != uploadTask.getTaskId();
    loadCover(videoWorkData);
    updateLoadingView(showLoading, uploadTask);
    observeUploadTask();
    updateFavoriteVisibility(uploadTask);
    afterBindCard();
  }

  private void loadTaskData() {
    if (card.data instanceof UGCVideoCardData) {
      videoCardData = (UGCVideoCardData) card.data;
    }
    if (videoCardData != null) {
      uploadTask = videoCardData.getUgcUploadTask();
    }
    if (uploadTask != null) {
      videoWorkData = uploadTask.getWorkData();
    }
  }

  private void updateLoadingView(final boolean showLoading, UgcUploadTask task) {
    if (task == null) {
      return;
    }
    // Nothing is drawn until the LiveData has a value, and a reset requested by the caller is
    // skipped too.
    UGCUploadState uploadState = task.getStateLiveData().getValue();
    if (uploadState == null) {
      return;
    }
    if (showLoading) {
      ugcUploadLoadingView.reset();
    }

    UploadState ugcState = uploadState.getState();
    // While the upload or publish flag is set, progress goes through setPercentageByMax; otherwise
    // it goes through setLoadProgress.
    if (ugcState.hasFlag(UploadState.FLAG_UPLOADING) || ugcState.hasFlag(UploadState.FLAG_PUBLISHING)) {
      ugcUploadLoadingView.setPercentageByMax(uploadState.getProgress());
    } else {
      ugcUploadLoadingView.setLoadProgress(uploadState.getProgress());
    }
    // Failure and cancellation are checked before finish, so a failed or canceled state shows the
    // failed view, and only a finished upload hides the loading view.
    if (ugcState.isFailed() || ugcState.isCanceled()) {
      ugcUploadLoadingView.showFailed();
    } else if (ugcState.isStatus(UploadState.STATUS_FINISHED)) {
      ugcUploadLoadingView.setVisibility(View.GONE);
    } else {
      ugcUploadLoadingView.showLoading();
    }
  }

  /**
   * Likes show only when a task exists, it has a state value and shouldShowFavorite returns true;
   * every other case hides both views.
   */
  private void updateFavoriteVisibility(UgcUploadTask task) {
    if (task == null) {
      favoriteView.setVisibility(View.GONE);
      favoriteCountView.setVisibility(View.GONE);
    } else {
      UGCUploadState uploadState = task.getStateLiveData().getValue();
      if (uploadState == null) {
        favoriteView.setVisibility(View.GONE);
        favoriteCountView.setVisibility(View.GONE);
      } else {
        if (task.shouldShowFavorite()) {
          // Show like/like count
          favoriteView.setVisibility(View.VISIBLE);
          favoriteCountView.setVisibility(View.VISIBLE);
        } else {
          // Hidden like/like count
          favoriteView.setVisibility(View.GONE);
          favoriteCountView.setVisibility(View.GONE);
        }
      }
    }
  }

  @Override
  public void updateFavorite(boolean liked) {
    // Points the inherited count field at this layout's count view before the base class updates
    // it.
    mFavoriteCount = favoriteCountView;
    super.updateFavorite(liked);
  }

  private void loadCover(VideoWorkData videoWorkData) {
    if (videoWorkData == null) {
      return;
    }
    // Cover source order is the card's annotation text, then the video info cover, then the work
    // data's bitmap when neither text is non-empty.
    String coverUrl = CardUtils.getAnnotationText(card, 20002);
    if (TextUtils.isEmpty(coverUrl)) {
      VideoDetailInfo videoInfo = videoCardData.getVideoInfo();
      if (!TextUtils.isEmpty(videoInfo.cover)) {
        coverUrl = videoInfo.cover;
      }
    }
    if (!TextUtils.isEmpty(coverUrl)) {
      loadImage(coverUrl, coverImageView, CardUtils.getLoadingBackground(getLayoutPosition()));
      return;
    }
    coverImageView.setImageBitmap(videoWorkData.getCoverBitmap());
  }

  private void observeUploadTask() {
    if (uploadTask != null) {
      // LiveData ignores a repeat observe with the same owner but throws if the owner differs, so
      // the observer is removed first. Binding it to the fragment's view lifecycle also drops it
      // when that view is destroyed.
      uploadTask.getStateLiveData().removeObserver(uploadTaskObserver);
      uploadTask.getStateLiveData().observe(getFragment().getViewLifecycleOwner(), uploadTaskObserver);
    }
  }

  private void unobserveUploadTask() {
    if (uploadTask != null) {
      uploadTask.getStateLiveData().removeObserver(uploadTaskObserver);
    }
  }

  /**
   * Observation is tied to attach and detach, so a holder that is off screen does not re-render on
   * state changes.
   */
  @Override
  public void onViewAttached() {
    super.onViewAttached();
    observeUploadTask();
  }

  @Override
  public void onViewDetached() {
    super.onViewDetached();
    unobserveUploadTask();
  }
}
