package app.core;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
public class PlaceholderUrlInterceptor implements Interceptor {
  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    HttpUrl httpUrl = request.url();
    Uri uri = Uri.parse(httpUrl.toString());
    String path = uri.getPath();

    if (!path.contains("_url_place_holder")) {
      return chain.proceed(chain.request());
    }
    String targetUrl = uri.getQueryParameter("url");
    String targetUrlPath = path.replace("_url_place_holder", targetUrl);
    Uri.Builder builder = Uri.parse(uri.getScheme() + "://" + uri.getAuthority() + targetUrlPath).buildUpon();
    // Query parameter names can only be listed from Honeycomb on, so older devices copy the raw
    // query, url parameter included.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
      for (String name : uri.getQueryParameterNames()) {
        if (TextUtils.equals(name, "url")) {
          continue;
        }
        for (String value : uri.getQueryParameters(name)) {
          builder.appendQueryParameter(name, value);
        }
      }
    }else {
      builder.query(uri.getQuery());
    }
    String newUrl = builder.build().toString();
    return chain.proceed(request.newBuilder().url(newUrl).build());
  }
}
