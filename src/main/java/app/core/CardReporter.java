/*
 * Builds analytics events for feed cards, passes them to an EventReporter2, and keeps a running
 * duration total per card id. The click and exposure entry points check the card on the caller's
 * thread. They then build a ReportPropertyBuilder inside a low-priority ThreadPool task.
 * fillCardProperties is the shared step that copies fields from the card, from its action Intent
 * and from that Intent's data URI. Exposure of a card whose id passes ErrorCodes.isTimeoutCode
 * recurses into its subcards. Their positions come from computeVisibleIndex, which also backs
 * getCardPosition.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.alvatix.exoplayer.impl.VideoDetailInfo;
import com.alvatix.premium.log.ReportPropertyBuilder;
import com.alvatix.util.ProductionEnv;
import com.brarofen.base.utils.TextUtil;
import com.brarofen.base.utils.ThreadPool;

import java.util.List;

import rx.functions.Action2;

public class CardReporter {
  private static final String ACTION_CLICK = "Click";
  private static final String ACTION_EXPOSURE = "Exposure";

  /**
   * A static running total per card id, alive as long as the class: addDuration adds to it,
   * getDuration reads it and removeDuration clears it.
   */
  private static final SparseArray<Long> durations = new SparseArray<Long>();

  /**
   * Adds to the existing total or starts a new one; for example, addDuration(5, 300) then
   * addDuration(5, 200) leaves 500 under id 5.
   */
  public static void addDuration(int cardId, long duration) {
    Long currentDuration = durations.get(cardId);
    durations.put(cardId, currentDuration != null ? currentDuration + duration : duration);
  }

  /**
   * Returns 0 for an id with no recorded total, so a missing id reads the same as a zero total.
   */
  public static long getDuration(int cardId) {
    Long duration = durations.get(cardId);
    return duration == null ? 0 : duration;
  }

  public static void removeDuration(int cardId) {
    durations.delete(cardId);
  }

  /**
   * Shorthand with exposure time 0, card position -1 and fromFeedPlay false; the -1 means card_pos
   * is left out of the event.
   */
  public static void reportClick(@Nullable final Card card, @NonNull final EventReporter2 eventReporter) {
    reportClick(card, eventReporter, 0, -1, false);
  }

  public static void reportClick(@Nullable final Card card,
                                 @NonNull final EventReporter2 eventReporter,
                                 final long exposureDuration,
                                 final int cardPos) {
    reportClick(card, eventReporter, exposureDuration, cardPos, false);
  }

  /**
   * Only the null and id checks run on the calling thread; the event is built and reported later
   * in a ThreadPool task, so card fields are read as they are when that task runs.
   */
  public static void reportClick(@Nullable final Card card,
                                 @NonNull final EventReporter2 eventReporter,
                                 final long exposureDuration,
                                 final int cardPos,
                                 final boolean fromFeedPlay) {
    if (card == null) {
      return;
    }

    // Cards whose id passes ErrorCodes.isAuthCode produce no click event.
    if (ErrorCodes.isAuthCode(card.cardId)) {
      return;
    }

    ThreadPool.execute(new Runnable() {
      @Override
      public void run() {
        ReportEvent builder = new ReportPropertyBuilder();
        builder.setEventName(ACTION_CLICK);
        fillCardProperties(card, builder);
        // exposure_time is added only when CardUtils.getDescription returns a non-empty string for
        // the card.
        if (!TextUtils.isEmpty(CardUtils.getDescription(card)))
          builder.setProperty("exposure_time", exposureDuration);

        if (cardPos >= 0)
          builder.setProperty("card_pos", String.valueOf(cardPos));

        if (fromFeedPlay)
          builder.setProperty("is_feed_playback_click", true);

        eventReporter.report(builder);
      }
    }, ThreadPool.Priority.LOW);
  }

  /**
   * Reports one card's exposure. For an id accepted by ErrorCodes.isTimeoutCode it first reports
   * each subcard through reportSubCardExposures, which calls back into this method once per
   * subcard.
   */
  public static void reportExposure(@Nullable Card card,
                                    @NonNull EventReporter2 eventReporter,
                                    @NonNull ExposureReporter2 exposureReporter,
                                    int cardPos,
                                    @Nullable String scene,
                                    @Nullable final OnExposureListener listener,
                                    @Nullable final Action2<Card, ReportEvent> processor) {
    if (card == null) {
      return;
    }
    // A card that has subcards but whose id isTimeoutCode rejects is handed as an
    // IllegalStateException to ProductionEnv.throwExceptForDebugging; its subcards are not
    // reported.
    if (!ErrorCodes.isTimeoutCode(card.cardId) && card.subcards != null && !card.subcards.isEmpty()) {
      ProductionEnv.throwExceptForDebugging(new IllegalStateException("Card id: " + card.cardId + " is not container card but have subcards"));
    }
    if (ErrorCodes.isTimeoutCode(card.cardId)) {
      reportSubCardExposures(card, eventReporter, exposureReporter, scene, listener, processor);
    }
    // For ids accepted by isRecoverableCode the card itself gets no listener call and no event,
    // though its subcards were already reported above.
    if (ErrorCodes.isRecoverableCode(card.cardId)) {
      return;
    }
    // The listener runs on the caller's thread, before the event task is queued.
    if (listener != null) listener.onExposure(card);
    ThreadPool.execute(() -> sendExposureEvent(card, processor, scene, cardPos, eventReporter, exposureReporter), ThreadPool.Priority.LOW);
  }

  /**
   * Fills the event in a fixed order: card properties, then the optional processor, then scene,
   * card_pos and the extra fields for ids accepted by isDeniedCode. Keys set after the processor
   * are written later than anything it adds.
   */
  private static void sendExposureEvent(Card card,
                                        Action2<Card, ReportEvent> processor,
                                        String scene,
                                        int cardPos, EventReporter2 eventReporter,
                                        ExposureReporter2 exposureReporter) {
    ReportEvent builder = new ReportPropertyBuilder();
    builder.setEventName(ACTION_EXPOSURE);
    fillCardProperties(card, builder);
    if (processor != null) {
      processor.call(card, builder);
    }
    if (!TextUtils.isEmpty(scene))
      builder.setProperty("scene", scene);

    if (cardPos >= 0)
      builder.setProperty("card_pos", String.valueOf(cardPos));
    // The duration text is turned into seconds by TextUtil.parseFormatTimeForSeconds, and music_id
    // is added only when CardUtils.getBgmId is not negative.
    if (ErrorCodes.isDeniedCode(card.cardId)) {
      builder.setProperty("video_duration", TextUtil.parseFormatTimeForSeconds(CardUtils.getDurationText(card)));
      builder.setProperty("is_immersive", CardUtils.isImmersive(card));
      long bgmId = CardUtils.getBgmId(card);
      if (bgmId >= 0)
        builder.setProperty("music_id", bgmId);
    }
    eventReporter.report(builder);
    // content_id comes from the videoId query parameter copied in fillCardProperties, or from the
    // processor, so it can be null or empty.
    String videoId = (String) builder.getProperties().get("content_id");
    if (isExposureEnabled() && !TextUtils.isEmpty(videoId)) {
      exposureReporter.reportExposure(videoId);
    }
  }

  /**
   * Visits subcards in list order. Each position is computeVisibleIndex over the subcard list, so
   * it counts only earlier subcards whose id passes isDeniedCode, and it is -1 for a subcard whose
   * own id fails that check.
   */
  private static void reportSubCardExposures(@Nullable Card card,
                                             @NonNull EventReporter2 eventReporter,
                                             @NonNull ExposureReporter2 exposureReporter,
                                             @Nullable String scene,
                                             @Nullable final OnExposureListener listener,
                                             @Nullable final Action2<Card, ReportEvent> processor) {
    if (card == null) {
      return;
    }
    if (card.subcards == null || card.subcards.isEmpty()) {
      return;
    }
    for (int i = 0; i < card.subcards.size(); i++) {
      int cardPos = computeVisibleIndex(card.subcards, card.subcards.get(i), i);
      reportExposure(card.subcards.get(i), eventReporter, exposureReporter, cardPos, scene, listener, processor);
    }
  }

  /**
   * Always copies card_id and title. If card.action parses to an Intent via IntentHelper2, it also
   * copies the pos and report_meta extras. The URI query fields, the per-id extras and the topic
   * fields are added only when that Intent also carries data.
   */
  private static ReportEvent fillCardProperties(@NonNull Card card, ReportEvent builder) {
    builder.setProperty("card_id", card.cardId);
    builder.setProperty("title", CardUtils.getTitle(card));

    Intent intent = IntentHelper2.parseIntent(card.action);
    if (intent != null) {
      builder.setProperty("position_source", intent.getStringExtra("pos"));
      builder.setReportMeta(intent.getStringExtra("report_meta"));
    }

    if (intent != null && intent.getData() != null) {
      Uri uri = intent.getData();

      builder.setProperty("content_url", uri.getQueryParameter("url"));
      builder.setProperty("snap_list_id", uri.getQueryParameter("snaplistId"));
      builder.setProperty("content_id", uri.getQueryParameter("videoId"));
      builder.setProperty("server_tag", uri.getQueryParameter("serverTag"));
      builder.setProperty("refer_url", uri.getQueryParameter("refer_url"));
      builder.setProperty("width", intent.getIntExtra("width", -1));
      builder.setProperty("height", intent.getIntExtra("height", -1));

      // producer_id
      String producerId = uri.getQueryParameter("creatorId");
      // producer_id falls back to the intent's user_id extra when creatorId is missing or empty.
      if (TextUtils.isEmpty(producerId)) {
        producerId = intent.getStringExtra("user_id");
      }
      builder.setProperty("producer_id", producerId);
      // end producer_id

      switch (card.cardId) {
        case 1163:
        case 40004:
        case 40010:
        case 40021:
        case 40024:
          builder.setProperty("user_type", CardUtils.getAnnotationTextOrDefault(card, 70010, "unknown"));
          break;
        case 1500:
          builder.setProperty("mini_banner_id", uri.getQueryParameter("mini_banner_id"));
          break;
        // For this id the action is set, the full URI is stored as url, and the title written
        // earlier is replaced by annotation text.
        case 1501:
          builder.setAction("category_hashtag_redirect")
              .setProperty("url", uri.toString());
          builder.setProperty("title", CardUtils.getAnnotationText(card, 20016));
          break;
        case 1502:
          builder.setProperty("fixed_icon_id", uri.getQueryParameter("fixed_icon_id"));
          break;
        case 40011:
        case 40013:
          builder.setProperty("comment_id", intent.getStringExtra("comment_id"));
          break;
        default:
          break;
      }

      // VideoDetailMapper2.fromCard may return null, and then no topic keys are added.
      VideoDetailInfo videoDetailInfo = VideoDetailMapper2.fromCard(card);
      if (videoDetailInfo != null) {
        if (videoDetailInfo.fromTopic != null) {
          builder.setProperty("page_topic", videoDetailInfo.fromTopic.getName());
        }
        if (videoDetailInfo.topics != null && !videoDetailInfo.topics.isEmpty()) {
          builder.setProperty("topic_name", TopicUtil.formatTopicNames(videoDetailInfo.topics));
        }
      }
    }

    return builder;
  }

  /**
   * Returns the card's position among the adapter's cards whose id passes isDeniedCode. It returns
   * -1 when the card's own id fails that check, the adapter or its list is missing, cardPos is out
   * of range, or the list holds a different instance at cardPos.
   */
  public static int getCardPosition(BaseCardViewHolder holder, Card card, int cardPos) {
    if (!ErrorCodes.isDeniedCode(card.cardId)) {
      return -1;
    }
    CardAdapter adapter = holder.getAdapter();
    if (adapter == null || adapter.getCards() == null) {
      return -1;
    }
    List<Card> cards = adapter.getCards();
    if (cardPos < 0 || cardPos >= cards.size()) {
      return -1;
    }
    // Identity comparison: an equal but distinct Card object at that index still yields -1.
    if (cards.get(cardPos) != card) {
      return -1;
    }
    return computeVisibleIndex(cards, card, cardPos);
  }

  /**
   * Walks back from originCardPos and subtracts one for every earlier card whose id fails
   * isDeniedCode. Example: for cards A (passes), B (fails), C (passes) and origin 2, B lowers it
   * to 1 and A leaves it, so C gets 1.
   */
  private static int computeVisibleIndex(List<Card> cards, Card card, int originCardPos) {
    if (!ErrorCodes.isDeniedCode(card.cardId)) {
      return -1;
    }
    if (cards == null || cards.isEmpty()) {
      return -1;
    }
    if (originCardPos < 0 || originCardPos >= cards.size()) {
      return -1;
    }
    for (int i = originCardPos - 1; i >= 0; i--) {
      Card previousCard = cards.get(i);
      if (!ErrorCodes.isDeniedCode(previousCard.cardId)) {
        originCardPos--;
      }
    }
    return originCardPos;
  }

  private static boolean isExposureEnabled() {
    return false;
  }

  public interface OnExposureListener {
    void onExposure(Card card);
  }
}
