package app.core;

import android.net.Uri;

public class UriParamUtils {

  /** The same URI without any value of the given query parameter. */
  public static Uri removeQueryParameter(Uri uri, String key) {
    Uri.Builder builder = uri.buildUpon().clearQuery();
    for (String name : uri.getQueryParameterNames()) {
      if (name.equals(key)) {
        continue;
      }
      for (String value : uri.getQueryParameters(name)) {
        builder.appendQueryParameter(name, value);
      }
    }
    return builder.build();
  }
}
