/*
 * Handles a user marking a feed card as not interesting. The static show method takes a URL from
 * the card's annotation 20019, builds a handler keyed by the card's description hash, and shows a
 * snackbar. The dislike is recorded as soon as the snackbar is requested, while the click report
 * and the removal event wait for the snackbar's dismissal. buildNotInterestedUrl is a separate
 * helper that assembles a reporting URL.
 */
package app.core;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;

import com.google.android.material.snackbar.Snackbar;
import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.qualevik.premium.core.mixed_list.core.entity.CardAnnotation;
import com.alvatix.premium.log.ReportPropertyBuilder;
import com.brarofen.base.utils.RxBus;

import javax.inject.Inject;
import javax.inject.Named;

import okhttp3.OkHttpClient;

public class NotInterestedHandler {
  @Nullable
  private Card currentCard;
  private Context context;
  private final String url;
  /**
   * Holds the card's description hash, not a list index; it is the id sent with both the dislike
   * callback and the removal event.
   */
  private int position;

  @Inject
  @Named("user")
  OkHttpClient userClient;
  @Inject
  CardDataCallback interestRepository;

  public static void show(Card card, Context context) {
    show(card, context, null);
  }

  public static void show(Card card, Context context, @Nullable Snackbar.Callback onSnackbarShown) {
    // A missing card, a missing annotation or an invalid URL ends the call silently, with nothing
    // reported and no snackbar shown.
    if (card == null) {
      return;
    }
    CardAnnotation cardAno = CardUtils.findAnnotation(card, 20019);
    if (cardAno == null) {
      return;
    }
    String url = cardAno.stringValue;
    if (!URLUtil.isValidUrl(url)) {
      return;
    }
    int descriptionHash = CardUtils.descriptionHash(card);
    NotInterestedHandler handler = new NotInterestedHandler(context, url, descriptionHash);
    handler.setCard(card);
    handler.showSnackbar(onSnackbarShown);
  }

  private NotInterestedHandler(Context context, String url, int descriptionHash) {
    this.context = context;
    this.url = url;
    this.position = descriptionHash;
    Injector injector = ServiceLocator.getService(context);
    injector.inject(this);
  }

  public void setCard(@Nullable Card card) {
    this.currentCard = card;
  }

  private void showSnackbar(@Nullable Snackbar.Callback onSnackbarShown) {
    reportDislike(position);
    SnackbarHelper.SnackbarWrapper snackbar =
        SnackbarHelper.makeSnackbar(context, AppResources.StringIds.not_interested_tips, Snackbar.LENGTH_SHORT);
    // If no snackbar can be made, the dislike above has already been reported, but the dismissal
    // callback never runs, so no click report or removal event follows.
    if (snackbar == null) {
      return;
    }
    snackbar.addCallback(new NotInterestedSnackbarCallback());
    if (onSnackbarShown != null) {
      snackbar.addCallback(onSnackbarShown);
    }
    snackbar.show();
  }

  private void reportDislike(int position) {
    interestRepository.onLoadSuccess(String.valueOf(position));
    RxBus.getInstance().send(new RxBus.Event(1013));
  }

  private void reportNotInterestedEvent() {
    ReportPropertyBuilder.builder()
        .setEventName("Click")
        .setAction("not_interested")
        .setVideoMeta(CardUtils.getVideoMeta(currentCard))
        .reportEvent();
  }

  private void postRemovedEvent() {
    RxBus.getInstance().send(new RxBus.Event(1009, position));
  }

  class NotInterestedSnackbarCallback extends Snackbar.Callback {

    private NotInterestedSnackbarCallback() {
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
      super.onDismissed(snackbar, event);
      // Dismissal by an action click or a manual dismiss call reports nothing, so only a swipe, a
      // timeout or replacement by another snackbar confirms the removal.
      if (event == DISMISS_EVENT_SWIPE || event == DISMISS_EVENT_TIMEOUT || event == DISMISS_EVENT_CONSECUTIVE) {
        reportNotInterestedEvent();
        postRemovedEvent();
      }
    }
  }

  public static String buildNotInterestedUrl(String vid, @Nullable String downloadInfo, String url,
      String pos) {
    Uri.Builder builder = new Uri.Builder().scheme("http").authority("stats.service.example")
        .path("video/nointerest")
        .appendQueryParameter("pos", pos)
        .appendQueryParameter("vid", vid)
        .appendQueryParameter("url", url);
    // Query order is pos, vid, url, and feedSourceId is appended only when downloadInfo is
    // non-empty.
    if (!TextUtils.isEmpty(downloadInfo)) {
      builder.appendQueryParameter("feedSourceId", downloadInfo);
    }
    return builder.build().toString();
  }

  public interface Injector {

    void inject(NotInterestedHandler notInterestedHandler);
  }
}
