package app.core;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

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
  private Subscription uploading;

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

  /**
   * Reads the image and uploads it in the background, replacing any upload still running; the
   * listener hears the token or the error on the main thread.
   */
  public void upload(final Uri uri) {
    stopUploading();
    token = null;
    if (presenter == null) {
      // The screen's component injects the help center; a screen without one cannot upload.
      Object component = ServiceLocator.getService(context);
      if (component instanceof Injector) {
        ((Injector) component).inject(this);
      }
      if (presenter == null) {
        if (listener != null) {
          listener.onUploadError(new IllegalStateException("No help center to upload to"));
        }
        return;
      }
    }
    final String fileName = uri.getLastPathSegment() == null ? "image" : uri.getLastPathSegment();
    String type = context.getContentResolver().getType(uri);
    final MediaType mediaType = MediaType.parse(type == null ? "application/binary" : type);
    uploading = Observable.fromCallable(() -> readBytes(uri))
        .flatMap(bytes -> presenter.upload(fileName, RequestBody.create(mediaType, bytes)))
        .subscribeOn(MainThreadHandler.IO)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(uploaded -> {
          uploading = null;
          token = uploaded;
          if (listener != null) {
            listener.onUploadSuccess(uploaded);
          }
        }, error -> {
          uploading = null;
          if (listener != null) {
            listener.onUploadError(error);
          }
        });
  }

  private byte[] readBytes(Uri uri) throws IOException {
    InputStream in = context.getContentResolver().openInputStream(uri);
    if (in == null) {
      throw new FileNotFoundException(uri.toString());
    }
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
        out.write(buffer, 0, n);
      }
      return out.toByteArray();
    } finally {
      in.close();
    }
  }

  private void stopUploading() {
    if (uploading != null) {
      uploading.unsubscribe();
      uploading = null;
    }
  }

  /** Stops a running upload and drops the token; the listener hears the cancel. */
  public void cancel() {
    stopUploading();
    token = null;
    if (listener != null) {
      listener.onUploadCancelled();
    }
  }

  public void release() {
    stopUploading();
    listener = null;
  }
}
