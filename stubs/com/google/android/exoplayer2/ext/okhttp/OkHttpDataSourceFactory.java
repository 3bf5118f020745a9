// Stand-in for ExoPlayer's OkHttp extension (com.google.android.exoplayer2.ext.okhttp,
// extension-okhttp), which the registry here does not serve at the ExoPlayer version in use.
// Written from the app's call: a DataSource.Factory whose sources read http(s) ranges through the
// given OkHttp Call.Factory, with the given user agent, telling the transfer listener.
package com.google.android.exoplayer2.ext.okhttp;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class OkHttpDataSourceFactory implements DataSource.Factory {
  private final Call.Factory callFactory;
  private final String userAgent;
  private final TransferListener listener;

  public OkHttpDataSourceFactory(Call.Factory callFactory, String userAgent, TransferListener listener) {
    this.callFactory = callFactory;
    this.userAgent = userAgent;
    this.listener = listener;
  }

  @Override
  public DataSource createDataSource() {
    // The source here is a plain DataSource, unlike the real extension, whose sources are
    // HttpDataSources that take request properties.
    OkHttpDataSource source = new OkHttpDataSource(callFactory, userAgent);
    if (listener != null) {
      source.addTransferListener(listener);
    }
    return source;
  }

  private static final class OkHttpDataSource extends BaseDataSource {
    private final Call.Factory callFactory;
    private final String userAgent;
    private Uri uri;
    private Response response;
    private InputStream stream;
    private long bytesRemaining;
    private boolean opened;

    OkHttpDataSource(Call.Factory callFactory, String userAgent) {
      super(true);
      this.callFactory = callFactory;
      this.userAgent = userAgent;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
      uri = dataSpec.uri;
      transferInitializing(dataSpec);
      Request.Builder request = new Request.Builder().url(dataSpec.uri.toString());
      if (userAgent != null) {
        request.header("User-Agent", userAgent);
      }
      if (dataSpec.position != 0 || dataSpec.length != C.LENGTH_UNSET) {
        String range = "bytes=" + dataSpec.position + "-";
        if (dataSpec.length != C.LENGTH_UNSET) {
          range += dataSpec.position + dataSpec.length - 1;
        }
        request.header("Range", range);
      }
      // A failed connection throws its IOException as it is here, where the real OkHttp source
      // wraps it in an HttpDataSourceException.
      response = callFactory.newCall(request.build()).execute();
      ResponseBody body = response.body();
      if (!response.isSuccessful() || body == null) {
        int code = response.code();
        String message = response.message();
        java.util.Map<String, java.util.List<String>> headers = response.headers().toMultimap();
        response.close();
        throw new HttpDataSource.InvalidResponseCodeException(code, message, headers, dataSpec, new byte[0]);
      }
      stream = body.byteStream();
      long skip = response.code() == 200 ? dataSpec.position : 0;
      while (skip > 0) {
        long skipped = stream.skip(skip);
        if (skipped <= 0) {
          break;
        }
        skip -= skipped;
      }
      long contentLength = body.contentLength();
      bytesRemaining = dataSpec.length != C.LENGTH_UNSET ? dataSpec.length
          : contentLength < 0 ? C.LENGTH_UNSET : contentLength - (response.code() == 200 ? dataSpec.position : 0);
      opened = true;
      transferStarted(dataSpec);
      return bytesRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
      if (length == 0) {
        return 0;
      }
      if (bytesRemaining == 0) {
        return C.RESULT_END_OF_INPUT;
      }
      int toRead = bytesRemaining == C.LENGTH_UNSET ? length : (int) Math.min(length, bytesRemaining);
      int read = stream.read(buffer, offset, toRead);
      if (read == -1) {
        return C.RESULT_END_OF_INPUT;
      }
      if (bytesRemaining != C.LENGTH_UNSET) {
        bytesRemaining -= read;
      }
      bytesTransferred(read);
      return read;
    }

    @Override
    public Uri getUri() {
      return uri;
    }

    @Override
    public void close() {
      if (response != null) {
        response.close();
        response = null;
      }
      stream = null;
      if (opened) {
        opened = false;
        transferEnded();
      }
    }
  }
}
