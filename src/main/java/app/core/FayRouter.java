/*
 * Builds one intent from a card's string parts and returns whatever NavigationManager.navigate
 * reports for it.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alvatix.premium.NavigationManager;

/** Starts the intent that a card's parts describe: action, package, data, type, category, extras. */
public class FayRouter {

  public static boolean dispatch(Context context, String schema, String pkg, String data,
      String type, String action, String category, String extra) {
    // An empty action falls back to ACTION_VIEW.
    Intent intent = new Intent(TextUtils.isEmpty(action) ? Intent.ACTION_VIEW : action);
    if (!TextUtils.isEmpty(pkg)) {
      intent.setPackage(pkg);
    }
    Uri uri = TextUtils.isEmpty(data) ? null
        : Uri.parse(TextUtils.isEmpty(schema) || data.contains("://") ? data : schema + "://" + data);
    intent.setDataAndType(uri, TextUtils.isEmpty(type) ? null : type);
    if (!TextUtils.isEmpty(category)) {
      intent.addCategory(category);
    }
    if (!TextUtils.isEmpty(extra)) {
      intent.putExtra("extra", extra);
    }
    return NavigationManager.navigate(context, intent);
  }
}
