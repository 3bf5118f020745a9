/*
 * Builds, decorates and posts push notifications. Callers create a builder with createBuilder and
 * a PendingIntent that routes taps through PushEntityParseService. They then post directly with
 * show or showNotification, or call showWithImages, which downloads the icon and cover on an IO
 * thread, attaches whichever succeed and posts on the main thread. Notification ids come from
 * toNotificationId, which folds a time or a tag hash into a fixed range.
 */
package app.core;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.alvatix.premium.NavigationManager;
import com.alvatix.premium.fcm.NotificationChannelManager;
import com.alvatix.premium.fcm.PushEntityParseService;
import com.alvatix.premium.fcm.model.NotificationData;
import com.alvatix.premium.log.ReportPropertyBuilder;
import com.alvatix.util.ProductionEnv;

import java.util.Random;

import kotlin.Unit;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PushNotificationHelper {

  public static boolean cancelNotification(@NonNull Context context, int notificationId) {
    NotificationManagerCompat.from(context).cancel(notificationId);
    return true;
  }

  public static String buildHotCommentContent(Context context, @NonNull String commentContent) {
    int maxLength = 20;
    // Content longer than 20 characters is cut to 20 plus an ellipsis, so 25 characters become 23;
    // exactly 20 stays as is.
    String contentPreview = commentContent.length() > maxLength
        ? commentContent.substring(0, maxLength).concat("...")
        : commentContent;
    return context.getString(R.string.hot_comment_notification_content, contentPreview);
  }

  public static void handleAutoLaunch(@NonNull Context context,
      PayloadData payload) {

    // Only NotificationData extras are handled here; anything else, including null extraData, is
    // ignored.
    if (!(payload.extraData instanceof NotificationData)) {
      return;
    }

    NotificationData notification = (NotificationData) payload.extraData;
    String campaignId = payload.campaignId;

    Intent launchIntent = notification.getIntent();
    if (launchIntent != null) {
      // Reported before opening, with action auto_launch, which makes buildIntentProperties record
      // the full data URI as content_url.
      PushReporter.reportIntent(launchIntent, campaignId, "auto_launch");
      NavigationManager.open(context, launchIntent);
    }

  }

  public static NotificationCompat.Builder createBuilder(Context context,
      NotificationChannelManager.Channel channel) {
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
        channel.getChannelId(context));
    // setDefaults(0) turns off default sound, vibration and lights; on Android O and later the
    // channel governs these instead.
    return builder.setSmallIcon(R.drawable.ic_stat)
        .setAutoCancel(true)
        .setColor(context.getResources().getColor(R.color.notify_logo_blue))
        .setShowWhen(true)
        .setPriority(NotificationCompat.PRIORITY_HIGH)
        .setDefaults(0)
        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
  }

  public static PendingIntent createPendingIntent(Context context, Intent intent,
      String campaignId) {
    // Adds CLEAR_TOP to the caller's own intent, which is then wrapped for PushEntityParseService.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

    // A random request code keeps each PendingIntent distinct, so FLAG_ONE_SHOT on one
    // notification does not consume another that has an equal intent.
    return PendingIntent.getService(context,
        new Random().nextInt(), PushEntityParseService.buildIntent(context, intent, campaignId),
        PendingIntent.FLAG_ONE_SHOT);
  }

  public static PendingIntent createPendingIntent(Context context, Intent intent) {
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

    return PendingIntent.getService(context,
        new Random().nextInt(), PushEntityParseService.buildIntent(context, intent),
        PendingIntent.FLAG_ONE_SHOT);
  }

  public static void showWithImages(int notificationId, Context context, NotificationCompat.Builder builder,
      String campaignId, String iconUrl, String coverUrl) {
    showWithImages(notificationId, context, builder, campaignId, iconUrl, coverUrl, false);
  }

  public static void showWithImages(int notificationId, Context context, NotificationCompat.Builder builder,
      String campaignId, final String iconUrl, String coverUrl, boolean circle) {
    // loadImages blocks on image fetches, so it runs on the IO scheduler; both the success path
    // and the error path post the notification on the main thread.
    Observable.create(subscriber ->
            loadImages(iconUrl, context, builder, campaignId,
                circle, coverUrl, ((Subscriber<? super Object>) subscriber)))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            o -> onImagesLoaded(notificationId, context, builder, o),
            e -> onImagesFailed(notificationId, context, builder, e)
        );
  }

  private static void loadImages(String iconUrl, Context context,
                                 NotificationCompat.Builder builder,
                                 String campaignId,
                                 boolean circle,
                                 String coverUrl,
                                 Subscriber subscriber) {

    // Each image is optional: a null or empty URL skips its download, and the emitted Unit only
    // signals completion.
    boolean hasIcon = !TextUtils.isEmpty(iconUrl);
    boolean hasCover = !TextUtils.isEmpty(coverUrl);

    if (hasIcon) {
      loadLargeIcon(context, builder, iconUrl, campaignId, circle);
    }
    if (hasCover) {
      loadBigPicture(context, builder, coverUrl, campaignId);
    }

    subscriber.onNext(Unit.INSTANCE);
    subscriber.onCompleted();
  }

  private static void onImagesLoaded(int notificationId, Context context,
                                     NotificationCompat.Builder builder, Object result) {
    showNotification(notificationId, context, builder);
  }

  private static void onImagesFailed(int notificationId, Context context,
                                     NotificationCompat.Builder builder, Throwable error) {
    // The image helpers catch their own exceptions, so this path handles errors that escape
    // loadImages; the call below then posts whatever the builder holds.
    ProductionEnv.throwExceptForDebugging(new RuntimeException("Load images occurred error", error));
    showNotification(notificationId, context, builder);
  }

  public static void show(Context context, NotificationCompat.Builder builder) {
    showNotification(newNotificationId(), context, builder);
  }

  public static void showNotification(int notificationId, Context context, NotificationCompat.Builder builder) {
    Notification notification = builder.build();

    // On Android O and later a notification without a channel id is not shown, so a null id is
    // passed to the debugging hook.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

      String channelId = notification.getChannelId();

      if (channelId == null) {
        ProductionEnv.throwExceptForDebugging(new IllegalArgumentException("Channel id must not be null"));
      }

    }

    NotificationManagerCompat helper = NotificationManagerCompat.from(context);
    PushTrace.start("FcmService.showNotification");
    helper.notify(notificationId, builder.build());
  }

  public static int newNotificationId() {
    // Uses only the low 12 bits of the current time, so ids repeat every 4096 milliseconds.
    return toNotificationId(System.currentTimeMillis());
  }

  public static int notificationIdFor(String tag) {
    if (tag == null) {
      return newNotificationId();
    }
    // The same tag always maps to the same id, so posting again replaces the earlier notification;
    // a null tag gets a time-based id.
    return toNotificationId(tag.hashCode());
  }

  @WorkerThread
  public static void loadLargeIcon(Context context, NotificationCompat.Builder builder,
      @NonNull String iconUrl, String campaignId, boolean circle) {
    // Loads the image synchronously; a null bitmap is turned into an exception, so both kinds of
    // failure report show_error_for_icon_load_failed with the url.
    Bitmap bitmap = null;
    try {
      if (circle) {
        bitmap = ImageLoaders.with(context)
            .load(toHttpsUrl(iconUrl))
            .circleCrop()
            .getBitmap();
      } else {
        bitmap = ImageLoaders.with(context)
            .load(toHttpsUrl(iconUrl))
            .getBitmap();
      }
      if (bitmap == null) {
        throw new RuntimeException("load icon failed for icon_url:" + iconUrl);
      }
    } catch (Exception e) {
      PushReporter.reportActionWithProps("show_error_for_icon_load_failed", campaignId,
          new ReportPropertyBuilder()
              .setProperty("url", iconUrl));
      ProductionEnv.throwExceptForDebugging("Occurred in loadLargeIcon", new RuntimeException(e));
    }
    if (bitmap != null) {
      builder.setLargeIcon(bitmap);
    }
  }

  @WorkerThread
  public static void loadBigPicture(Context context,
      NotificationCompat.Builder builder, @NonNull String coverUrl, String campaignId) {
    Bitmap bitmap = null;
    try {
      bitmap = ImageLoaders.with(context)
          .load(toHttpsUrl(coverUrl))
          .getBitmap();
      if (bitmap == null) {
        throw new RuntimeException("load cover failed for cover_url:" + coverUrl);
      }
    } catch (Exception e) {
      PushReporter.reportActionWithProps("show_error_for_cover_load_failed", campaignId,
          new ReportPropertyBuilder()
              .setProperty("url", coverUrl));
      ProductionEnv.throwExceptForDebugging("Occurred in loadBigContentView", new RuntimeException(e));
    }

    // A recycled bitmap cannot be drawn, so it is skipped just like a failed load.
    if (bitmap != null && !bitmap.isRecycled()) {
      NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle()
          .bigPicture(bitmap)
          .bigLargeIcon((Bitmap) null);
      builder.setStyle(style);
    }
  }

  private static String toHttpsUrl(@NonNull String url) {
    if (!url.startsWith("http://")) {
      return url;
    }
    return url.replaceFirst("http://", "https://");
  }

  public static int toNotificationId(long num) {
    // Masks the value to 0..4095 and adds an offset, so ids fall in 100081..104176; for example
    // 4097 gives 100082, and a negative hash such as -1 gives 104176.
    return (int) (num & 0xFFF) + 100081;
  }
}
