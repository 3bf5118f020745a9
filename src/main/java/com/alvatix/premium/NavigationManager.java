package com.alvatix.premium;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alvatix.util.ProductionEnv;

/**
 * Starts activities and services for the app's routers. Each start returns whether something took
 * the intent; a context that is not an activity starts it in a new task.
 */
public final class NavigationManager {
  /** Hosts of the app's own URIs end with this; the routers handle those in the app. */
  public static final String LOCAL_HOST_SUFFIX = ".local";
  /** The home screen; sent with the action phoenix.intent.action.MAIN. */
  public static final String HOME_URI = "phoenix://home.local";

  private NavigationManager() {}

  public static boolean navigate(Context context, Intent intent) {
    return start(context, intent);
  }

  public static boolean startActivity(Context context, Intent intent) {
    return start(context, intent);
  }

  public static boolean startIntent(Context context, Intent intent) {
    return start(context, intent);
  }

  public static boolean launchIntent(Context context, Intent intent) {
    return start(context, intent);
  }

  public static boolean open(Context context, Intent intent) {
    return start(context, intent);
  }

  public static boolean openUri(Context context, Uri uri) {
    return uri != null && start(context, new Intent(Intent.ACTION_VIEW, uri));
  }

  public static boolean openUrl(Context context, String url) {
    return !TextUtils.isEmpty(url) && openUri(context, Uri.parse(url));
  }

  /** Opens a market:// intent in the store app. */
  public static boolean openMarket(Context context, Intent intent) {
    return start(context, intent);
  }

  /**
   * Opens the installed app: the given activity of it, else the deeplink in it, else its launcher
   * activity.
   */
  public static boolean launchApp(Context context, String packageName, String activityName,
      String deeplink) {
    if (context == null || TextUtils.isEmpty(packageName)) {
      return false;
    }
    Intent intent;
    if (!TextUtils.isEmpty(activityName)) {
      intent = new Intent().setClassName(packageName, activityName);
    } else if (!TextUtils.isEmpty(deeplink)) {
      intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink)).setPackage(packageName);
    } else {
      intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
    }
    return start(context, intent);
  }

  public static boolean startService(Context context, Intent intent) {
    if (context == null || intent == null) {
      return false;
    }
    try {
      return context.startService(intent) != null;
    } catch (IllegalStateException | SecurityException e) {
      ProductionEnv.throwExceptForDebugging(e);
      return false;
    }
  }

  private static boolean start(Context context, Intent intent) {
    if (context == null || intent == null) {
      return false;
    }
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    try {
      context.startActivity(intent);
      return true;
    } catch (ActivityNotFoundException | SecurityException e) {
      ProductionEnv.logException(e);
      return false;
    }
  }
}
