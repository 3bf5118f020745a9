package app.core;

import android.content.Context;
import android.view.View;

import javax.inject.Inject;

/**
 * Uploads the image of one slot of the feedback form and keeps the token the help center returns
 * for it. The listener hears how the upload ends.
 */
public class SearchArticleHolder {

  public interface Injector {
    void inject(SearchArticleHolder holder);
  }

  public interface UploadListener {
    void onUploadSuccess(String token);

    void onUploadError(Throwable error);

    void onUploadCancelled();
  }

  @Inject
  public FeedbackPresenter presenter;

  private final Context context;
  private final View slot;
  private UploadListener listener;
  private String token;

  public SearchArticleHolder(Context context, View slot) {
    this.context = context;
    this.slot = slot;
  }

  public void setUploadListener(UploadListener listener) {
    this.listener = listener;
  }

  public String getToken() {
    return token;
  }

  /** Drops the token; the listener hears the cancel. */
  public void cancel() {
    token = null;
    if (listener != null) {
      listener.onUploadCancelled();
    }
  }

  public void release() {
    listener = null;
  }
}
