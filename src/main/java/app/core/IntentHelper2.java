/*
 * Reads query parameters from an Intent's data Uri, parses an intent-scheme URI string into an
 * Intent, and renders an Intent's action, data and extras as readable text. The methods are static
 * and hold no state. On missing input they return null, or an empty string for describe, rather
 * than failing.
 */
package app.core;

import android.content.Intent;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alvatix.util.ProductionEnv;

import java.util.Set;

public class IntentHelper2 {

  /**
   * Returns the "url" query parameter of the data Uri, or null when the intent, its data or the
   * parameter is absent.
   */
  public static String getUrl(Intent intent) {
    if (null == intent) {
      return null;
    }
    return intent.getData() != null ? intent.getData().getQueryParameter("url") : null;
  }

  public static String getVideoId(Intent intent) {
    if (null == intent) {
      return null;
    }

    return intent.getData() != null ? intent.getData().getQueryParameter("videoId") : null;
  }

  @Nullable
  public static Intent parseIntent(String uri) {
    if (TextUtils.isEmpty(uri)) {
      return null;
    }
    Intent intent = null;
    try {
      // Parse failures of any kind are caught, so intent stays null unless parseUri succeeded.
      intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
    } catch (Throwable e) {
      ProductionEnv.throwExceptForDebugging(e);
    }
    return intent;
  }

  public static String describe(@Nullable Intent intent) {
    if (intent == null) {
      return "";
    }
    StringBuilder builder = new StringBuilder()
        .append("action: ")
        .append(intent.getAction())
        .append("\n data: ")
        .append(intent.getDataString());
    Bundle extras = intent.getExtras();
    if (extras == null) {
      return builder.toString();
    }
    Set<String> keySet = null;
    try {
      // keySet() unparcels the extras and can throw BadParcelableException; the text built so far
      // is then returned with the cause in place of the extras.
      keySet = extras.keySet();
    } catch (BadParcelableException e) {
      return builder
          .append("\n Unable to get extras caused by: ")
          .append(e.getMessage())
          .toString();
    }
    builder.append("\n extras:");
    for (String key : keySet) {
      // Each entry is appended as " | key=value", for example " extras: | id=7 | tab=home".
      builder.append(" | ")
          .append(key)
          .append("=")
          .append(extras.get(key));
    }
    return builder.toString();
  }
}
