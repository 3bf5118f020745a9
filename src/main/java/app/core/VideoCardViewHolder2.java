/*
 * Binds a Card to a list-item view by matching the card's annotations, looked up by numeric id, to
 * views found in the layout, and tracks how long the card stays on screen. findViews runs once per
 * layout and maps the views that exist to annotation entries. bindCard then indexes the card's
 * annotations by id and pushes each value through bindView, which dispatches to text, hypertext or
 * image binding; bindPayloads applies partial updates the same way. Exposure time is measured
 * between onExposureStart and onExposureEnd and summed in CardReporter under a key derived from
 * the card description. The click path reports that sum and then clears it.
 */
package app.core;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.qualevik.premium.core.IFilterVideoPool;
import com.qualevik.premium.core.mixed_list.business.entity.AnnotationEntry;
import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.qualevik.premium.core.mixed_list.core.entity.CardAnnotation;
import com.qualevik.premium.core.mixed_list.core.entity.VideoCardData;
import com.qualevik.premium.core.mixed_list.core.platform.widget.FixedAspectRatioCardView;
import com.qualevik.premium.core.ui.widget.at.HyperContentTextView;
import com.alvatix.exoplayer.impl.VideoDetailInfo;
import com.alvatix.premium.log.ReportPropertyBuilder;
import com.alvatix.util.ProductionEnv;
import com.trello.rxlifecycle.components.RxFragment;
import com.brarofen.base.config.GlobalConfig;
import com.brarofen.base.utils.TextUtil;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class VideoCardViewHolder2 extends BaseCardViewHolder
    implements View.OnClickListener, View.OnLongClickListener, Exposable {
  /**
   * Shared by all instances; each entry pairs a view id with the annotation id whose value it
   * shows and the type used to read that value.
   */
  private static final List<AnnotationEntry> ANNOTATION_ENTRIES = new LinkedList<>();

  public Card card;
  /**
   * Zero means not yet computed; -1 means the card has no description, so exposure timing is
   * skipped.
   */
  private int exposureKeyCache;
  /**
   * Wall-clock millis when the current visible span began; zero while no span is running.
   */
  private long exposureStartTime;
  /**
   * Built lazily by createHyperTextSpanFactory and then reused for every bind on this holder.
   */
  private HyperContentTextView.HyperTextRenderer hyperTextSpanFactory;

  /**
   * Filled by findViews with only the views present in the inflated layout.
   */
  private final Map<View, AnnotationEntry> viewAnnotations = new HashMap<>();
  private final Map<View, AnnotationEntry> actionViews = new HashMap<>();
  /**
   * Rebuilt from the current card's annotations on every bind so lookups by id need no scan.
   */
  private final SparseArray<CardAnnotation> annotationsById = new SparseArray<>();
  /**
   * Passed to CardReporter.reportExposure so an exposed video card can be added to the filter
   * pool.
   */
  private CardReporter.OnExposureListener videoPoolCallback =
      VideoCardViewHolder2::addVideoToPool;

  /**
   * Each label's startPos is read as an annotation id, endPos as a view id and text as the bound
   * URL; the list belongs to this instance, so writing text here is not shared.
   */
  private final List<IndexedLabel> downloadImages = new LinkedList<>();

  static {
    // The order of these entries only sets the order in which findViews looks views up; binding
    // iterates a HashMap, so it follows no fixed order.
    ANNOTATION_ENTRIES.add(new AnnotationEntry(ViewId.title, 20001,
        AnnotationEntry.AnnotationValueType.STRING));
    ANNOTATION_ENTRIES.add(new AnnotationEntry(ViewId.hyper_content_title,
        70024, AnnotationEntry.AnnotationValueType.STRING));
    ANNOTATION_ENTRIES.add(new AnnotationEntry(ViewId.cover, 20002,
        AnnotationEntry.AnnotationValueType.STRING));
    ANNOTATION_ENTRIES.add(new AnnotationEntry(ViewId.iv_banner, 70018,
        AnnotationEntry.AnnotationValueType.STRING));
    ANNOTATION_ENTRIES.add(new AnnotationEntry(ViewId.name, 20005,
        AnnotationEntry.AnnotationValueType.STRING));
    ANNOTATION_ENTRIES.add(new AnnotationEntry(ViewId.icon, 20006,
        AnnotationEntry.AnnotationValueType.STRING));
    ANNOTATION_ENTRIES.add(new AnnotationEntry(ViewId.round_icon, 20026,
        AnnotationEntry.AnnotationValueType.STRING));
    ANNOTATION_ENTRIES.add(new AnnotationEntry(ViewId.iv_avatar, 20087,
        AnnotationEntry.AnnotationValueType.STRING));
    ANNOTATION_ENTRIES.add(new AnnotationEntry(ViewId.iv_avatar1, 20088,
        AnnotationEntry.AnnotationValueType.STRING));
    ANNOTATION_ENTRIES.add(new AnnotationEntry(ViewId.duration, 20004,
        AnnotationEntry.AnnotationValueType.STRING));
    ANNOTATION_ENTRIES.add(new AnnotationEntry(ViewId.description, 20003,
        AnnotationEntry.AnnotationValueType.STRING));
    ANNOTATION_ENTRIES.add(new AnnotationEntry(ViewId.sub_title, 20008,
        AnnotationEntry.AnnotationValueType.STRING));
    ANNOTATION_ENTRIES.add(new AnnotationEntry(ViewId.text, 20016,
        AnnotationEntry.AnnotationValueType.STRING));
    ANNOTATION_ENTRIES.add(new AnnotationEntry(ViewId.tv_hypertext, 20089,
        AnnotationEntry.AnnotationValueType.HYPERTEXT));
    ANNOTATION_ENTRIES.add(new AnnotationEntry(ViewId.source_icon,
        20023, AnnotationEntry.AnnotationValueType.STRING));
    ANNOTATION_ENTRIES.add(new AnnotationEntry(ViewId.source_name,
        20024, AnnotationEntry.AnnotationValueType.STRING));
    ANNOTATION_ENTRIES.add(new AnnotationEntry(ViewId.video_meta, 20092,
        AnnotationEntry.AnnotationValueType.STRING));
    ANNOTATION_ENTRIES.add(new AnnotationEntry(ViewId.favorite_count,
        20085,
        AnnotationEntry.AnnotationValueType.STRING));
    ANNOTATION_ENTRIES.add(new AnnotationEntry(ViewId.translation,
        70004,
        AnnotationEntry.AnnotationValueType.STRING));
    ANNOTATION_ENTRIES.add(new AnnotationEntry(ViewId.iv_identity, 70014,
        AnnotationEntry.AnnotationValueType.STRING));
    ANNOTATION_ENTRIES.add(new AnnotationEntry(ViewId.iv_identity1, 70015,
        AnnotationEntry.AnnotationValueType.STRING));

    ANNOTATION_ENTRIES.add(new AnnotationEntry(ViewId.count, 10001,
        AnnotationEntry.AnnotationValueType.LONG));
    ANNOTATION_ENTRIES.add(new AnnotationEntry(ViewId.time, 20086,
        AnnotationEntry.AnnotationValueType.STRING));
    ANNOTATION_ENTRIES.add(new AnnotationEntry(ViewId.comment_count,
        70000, AnnotationEntry.AnnotationValueType.LONG));
    ANNOTATION_ENTRIES.add(new AnnotationEntry(ViewId.share_count,
        70008, AnnotationEntry.AnnotationValueType.LONG));
    ANNOTATION_ENTRIES.add(new AnnotationEntry(ViewId.downloaded_count,
        70012, AnnotationEntry.AnnotationValueType.LONG));

    ANNOTATION_ENTRIES.add(new AnnotationEntry(ViewId.indicator, 2,
        AnnotationEntry.AnnotationValueType.INT));
    ANNOTATION_ENTRIES.add(new AnnotationEntry(ViewId.badge, 20025,
        AnnotationEntry.AnnotationValueType.INT));
    ANNOTATION_ENTRIES.add(new AnnotationEntry(ViewId.local_icon,
        10, AnnotationEntry.AnnotationValueType.INT));
    ANNOTATION_ENTRIES.add(new AnnotationEntry(ViewId.vg_selected_video,
        70023, AnnotationEntry.AnnotationValueType.INT));
  }

  /**
   * Created per instance because bindCard writes entry.value into these entries, so instances must
   * not share them.
   */
  private final List<AnnotationEntry> actionEntries;
  private final List<AnnotationEntry> annotationEntries;

  public VideoCardViewHolder2(RxFragment fragment, View itemView,
                              CardClickListener actionListener) {
    super(fragment, itemView, actionListener);

    downloadImages.add(new IndexedLabel(30001,
        ViewId.download_image, null));

    actionEntries = new LinkedList<>();
    actionEntries.add(new AnnotationEntry(ViewId.action_text1, 20009,
        AnnotationEntry.AnnotationValueType.STRING));
    actionEntries.add(new AnnotationEntry(ViewId.action_text2, 20010,
        AnnotationEntry.AnnotationValueType.STRING));

    // Shallow copy of the shared table: the list is new, but the entries are shared objects and
    // must not be mutated.
    annotationEntries = new LinkedList<>(ANNOTATION_ENTRIES);
  }

  /**
   * Missing view ids are skipped, so one table of entries serves every layout variant that uses
   * this holder.
   */
  @Override
  public void findViews(int viewType, View itemView) {
    super.findViews(viewType, itemView);

    for (AnnotationEntry entry : annotationEntries) {
      View view = itemView.findViewById(entry.viewId);
      if (view == null) {
        continue;
      }
      viewAnnotations.put(view, entry);
    }

    // The label is stored as the view's tag so the click handler can read the URL that bindCard
    // last wrote into it.
    for (IndexedLabel index : downloadImages) {
      View view = itemView.findViewById(index.endPos);
      if (view == null) continue;

      view.setTag(index);
      view.setOnClickListener(this::onDownloadTagClick);
    }

    // Action views are tagged with their own entry; bindCard later stores the annotation text in
    // entry.value, which the click handler passes on as a URL.
    for (AnnotationEntry entry : actionEntries) {
      View view = itemView.findViewById(entry.viewId);
      if (view == null) {
        continue;
      }
      actionViews.put(view, entry);
      view.setTag(entry);
      view.setOnClickListener(this::onActionTagClick);
    }

    // Whole-card taps go to onClick; long presses go to onLongClick, which does nothing.
    itemView.setOnClickListener(this);
    itemView.setOnLongClickListener(this);
  }

  /**
   * Does nothing when the tag is not an IndexedLabel; otherwise it hands the URL from the latest
   * bind, possibly null, to handleCardUrl.
   */
  private void onDownloadTagClick(View view) {
    Object tag = view.getTag();
    if (!(tag instanceof IndexedLabel)) return;

    String downloadUrl = ((IndexedLabel) tag).text;
    handleCardUrl(view.getContext(), this, card, downloadUrl);
  }

  private void onActionTagClick(View view) {
    Object tag = view.getTag();
    if (!(tag instanceof AnnotationEntry)) {
      return;
    }

    String url = ((AnnotationEntry) tag).value;
    handleCardUrl(view.getContext(), this, card, url);
  }

  /**
   * Example: card id 1001 gives a 16:9 cover, 1002 gives 165:80, and any id not listed falls back
   * to 1:1; layouts without cover_layout are left alone.
   */
  public void updateCoverAspectRatio(int cardId, View itemView) {
    FixedAspectRatioCardView coverFrame = itemView.findViewById(ViewId.cover_layout);
    if (coverFrame == null) {
      return;
    }

    int widthRatio;
    int heightRatio;
    switch (cardId) {
      case 1001:
      case 1003:
      case 1503:
      case 10000:
      case 10002:
      case 40006:
      case 15:
      case 1159:
        heightRatio = 9;
        widthRatio = 16;
        break;

      case 1002:
      case 1005:
        widthRatio = 165;
        heightRatio = 80;
        break;

      default:
        widthRatio = 1;
        heightRatio = 1;
        break;
    }

    coverFrame.setAspectRatio(widthRatio, heightRatio);
  }

  /**
   * Does nothing without a card or with an empty action string; an action that fails to parse also
   * stops here after being reported through throwExceptForDebugging.
   */
  @Override
  public void onClick(View view) {
    if (card == null || TextUtils.isEmpty(card.action)) {
      return;
    }

    int pos = CardReporter.getCardPosition(this, getCard(), getAdapterPosition());

    Intent intent = null;
    try {
      intent = CardUtils.createActionIntent(card);
    } catch (URISyntaxException e) {
      ProductionEnv.throwExceptForDebugging(new RuntimeException(
          "Convert intent failed, card : " + card.toString(), e));
    }
    if (intent == null) {
      return;
    }
    // Subclasses may swap or extend the intent before the position is appended.
    intent = decorateIntent(intent);

    // -1 means CardReporter could not resolve a position, so no position extra is added.
    if (pos != -1) {
      CardUtils.appendCardPosition(intent, pos);
    }
    handleCardIntent(view.getContext(), this, card, intent);
    // The click must be reported before resetExposure, because reportClick reads the accumulated
    // exposure time that resetExposure then clears.
    reportClick(pos);
    resetExposure();
  }

  protected void reportClick(int cardPos) {
    CardReporter.reportClick(card, eventReporter, getExposureDuration(), cardPos);
  }

  /**
   * Closes any running visible span so the time spent so far is stored before the page goes away.
   */
  @Override
  public void onPause() {
    super.onPause();
    onExposureEnd();
  }

  /**
   * Hook for subclasses to adjust the click intent; returns it unchanged by default.
   */
  protected Intent decorateIntent(@NonNull Intent intent) {
    return intent;
  }

  /**
   * Hook for subclasses to add report properties; does nothing by default.
   */
  protected void fillReportProperties(@NonNull Card card, @NonNull ReportEvent event) {
  }

  /**
   * Adds the running span to the stored total, e.g. a start at 1,000 ms, now at 4,000 ms and a
   * stored 2,000 ms give 5,000 ms; with no description the result is 0.
   */
  protected long getExposureDuration() {
    if (getExposureKey() == -1) {
      return 0L;
    }
    return (exposureStartTime == 0L ? 0L : System.currentTimeMillis() - exposureStartTime)
        + CardReporter.getDuration(getExposureKey());
  }

  /**
   * Stops the running span and removes the stored total, so the next click starts counting from
   * zero.
   */
  private void resetExposure() {
    if (getExposureKey() == -1) {
      return;
    }
    exposureStartTime = 0L;
    CardReporter.removeDuration(getExposureKey());
  }

  /**
   * The exposed flag lives on the card, so a card is reported once even if it moves between
   * holders, until onViewRecycled clears the flag.
   */
  @Override
  public void onExposed() {
    if (isExposed()) {
      return;
    }
    setExposed(true);

    int cardPos = CardReporter
        .getCardPosition(this, getCard(), getAdapterPosition());
    CardReporter.reportExposure(card, eventReporter, exposureReporter, cardPos,
        getScene(), videoPoolCallback, this::fillReportProperties);
  }

  /**
   * Returns null unless the owning fragment implements ExposureReporter, in which case its page
   * name is the scene.
   */
  public String getScene() {
    if (!(fragment instanceof ExposureReporter)) {
      return null;
    }
    return ((ExposureReporter) fragment).getPageName();
  }

  @Override
  public void onExposureCancelled() {
  }

  /**
   * Ignores cards whose data is not VideoCardData; otherwise it adds the video info to the pool as
   * an exposure entry.
   */
  private static void addVideoToPool(Card card) {
    if (!(card.data instanceof VideoCardData)) return;

    VideoDetailInfo info = ((VideoCardData) card.data).getVideoInfo();

    FilterVideoHelper.getInstance(GlobalConfig.getAppContext())
        .addToPool(info, IFilterVideoPool.Type.EXPOSURE);
  }

  @Override
  public void onExposureUpdated() {
    // ignore
  }

  /**
   * Repeated starts keep the first timestamp, so overlapping visibility callbacks do not restart
   * the clock.
   */
  @Override
  public void onExposureStart() {
    if (getExposureKey() == -1) {
      return;
    }

    if (exposureStartTime == 0L) {
      exposureStartTime = System.currentTimeMillis();
      if (ProductionEnv.isLoggable()) {
        Log.d("exposure", "onExposureStart. total exposure time: " + CardReporter
            .getDuration(getExposureKey()) + ", video: " + CardUtils.getSingleLineTitle(card));
      }
    }
  }

  /**
   * Adds the elapsed span to CardReporter under the description key and clears the start time; it
   * returns early when no span is running or there is no card.
   */
  @Override
  public void onExposureEnd() {
    if (card == null || exposureStartTime == 0L) {
      return;
    }

    int key = getExposureKey();
    if (key == -1) {
      return;
    }

    long currentDuration = System.currentTimeMillis() - exposureStartTime;
    // Totals are keyed by description hash, so holders showing cards with the same description add
    // to one shared total.
    CardReporter.addDuration(key, currentDuration);
    exposureStartTime = 0L;
    if (ProductionEnv.isLoggable()) {
      Log.d("exposure", "onExposureEnd. current exposure time: " + currentDuration
          + ", total exposure time: " + CardReporter.getDuration(getExposureKey())
          + ", video: " + CardUtils.getSingleLineTitle(card));
    }
  }

  /**
   * Returned to the exposure tracker as the minimum visible time, one second.
   */
  @Override
  public long getExposureThresholdMs() {
    return 1000L;
  }

  /**
   * Derives the key from the card description; a description whose hash is zero is recomputed on
   * each call, because zero marks an empty cache.
   */
  private int getExposureKey() {
    if (exposureKeyCache != 0) {
      return exposureKeyCache;
    }

    String description = CardUtils.getDescription(card);
    if (TextUtils.isEmpty(description)) {
      exposureKeyCache = -1;
      return -1;
    }
    exposureKeyCache = description.hashCode();
    return exposureKeyCache;
  }

  /**
   * Clears the card's exposed flag so the card can be reported again after it is bound anew.
   */
  @Override
  public void onViewRecycled() {
    super.onViewRecycled();

    // clean exposure state
    card.exposed = false;
  }

  /**
   * Returns early when the same card instance is bound again, so scroll rebinding does not restart
   * exposure or rebind views.
   */
  @Override
  public void bindCard(Card card) {
    super.bindCard(card);
    if (card == null || this.card == card) {
      return;
    }
    // The old card's span is closed first, while card and key still point at it, so its time is
    // not credited to the new card.
    onExposureEnd();
    // Forces getExposureKey to recompute from the new card's description.
    exposureKeyCache = 0;
    this.card = card;
    rebuildAnnotationIndex();
    // Views whose annotation is missing fall back to the entry's default visibility; a failure
    // while binding one view is reported and does not stop the rest.
    for (View view : viewAnnotations.keySet()) {
      AnnotationEntry entry = viewAnnotations.get(view);
      CardAnnotation annotation = findAnnotation(entry.annotationId);
      if (annotation == null) {
        view.setVisibility(entry.defaultVisibility);
        continue;
      }
      Object value = entry.valueType.getAnnotationValue(annotation);
      try {
        bindView(view, entry, value);
      } catch (Throwable throwable) {
        ProductionEnv.throwExceptForDebugging(new RuntimeException(
            "Error occurs when update fields, entry = "
                + entry.toString() + ", throwable = " + throwable.getMessage()));
      }
    }

    // Stores the download URL on the label for the click handler; an empty or missing URL sets the
    // view's visibility to the label's spanCount instead of VISIBLE.
    for (IndexedLabel index : downloadImages) {
      CardAnnotation annotation = findAnnotation(index.startPos);

      index.text = annotation != null ? annotation.stringValue : null;
      View view = itemView.findViewById(index.endPos);
      if (view == null) continue;

      view.setVisibility(TextUtils.isEmpty(index.text) ? index.spanCount : View.VISIBLE);
    }

    for (View view: actionViews.keySet()) {
      AnnotationEntry entry = actionViews.get(view);
      CardAnnotation annotation = findAnnotation(entry.annotationId);
      if (annotation == null) {
        view.setVisibility(entry.defaultVisibility);
        continue;
      }
      Object value = entry.valueType.getAnnotationValue(annotation);
      try {
        bindView(view, entry, value);
      } catch (Throwable throwable) {
        ProductionEnv.throwExceptForDebugging(new RuntimeException(
            "Error occurs when update fields, entry = "
                + entry.toString() + ", throwable = " + throwable.getMessage()));
      }

      // The entry keeps the plain-text form of the annotation, which the click handler reads, and
      // an empty value hides the view with the default visibility.
      entry.value = annotation.charSequenceValue != null ? annotation.charSequenceValue.toString() : annotation.stringValue;
      view.setVisibility(TextUtils.isEmpty(entry.value) ? entry.defaultVisibility : View.VISIBLE);
    }
    // Runs last so the cover frame gets the ratio that matches the new card id.
    updateCoverAspectRatio(card.cardId, itemView);
  }

  /**
   * Unlike bindCard, this does not touch exposure state; it only refreshes the index and applies
   * each changed value.
   */
  @Override
  public void bindPayloads(Card card, List<Object> payloads) {
    this.card = card;
    rebuildAnnotationIndex();

    for (Object payload : payloads) {
      // Every payload is expected to be a CardPayload whose map is keyed by annotation id.
      CardPayload cardPayload = (CardPayload) payload;
      for (Map.Entry<Integer, Object> entry : cardPayload.getValues().entrySet()) {
        applyAnnotation(entry.getKey(), entry.getValue());
      }
    }
  }

  /**
   * With no card or no annotations the index is left empty, so every findAnnotation call returns
   * null.
   */
  public final void rebuildAnnotationIndex() {
    annotationsById.clear();
    if (card == null) {
      return;
    }

    List<CardAnnotation> annotations = card.annotations;
    if (annotations == null || annotations.isEmpty()) {
      return;
    }
    for (CardAnnotation annotation : annotations) {
      // SparseArray.append falls back to put for a key that is already present, so with duplicate
      // ids the last annotation wins.
      annotationsById.append(annotation.annotationId, annotation);
    }
  }

  // binds a single payload value to the first view showing that annotation
  public void applyAnnotation(int annotationId, Object value) {
    // Only the first match in HashMap order is bound, and action views are not searched.
    for (Map.Entry<View, AnnotationEntry> entry : viewAnnotations.entrySet()) {
      if (entry.getValue().annotationId == annotationId) {
        bindView(entry.getKey(), entry.getValue(), value);
        return;
      }
    }
  }

  /**
   * Visibility is reset to VISIBLE first so a view hidden by an earlier card is shown again.
   */
  protected void bindView(View view, AnnotationEntry entry, Object value) {
    view.setVisibility(View.VISIBLE);

    // set visibility first if field can be hidden.
    if (isHiddenWhenZero(entry) && value != null) {
      // For the indicator, badge and selected-video entries only visibility changes: a value of 0
      // or less hides the view, e.g. a badge of 0 becomes GONE, and no content is bound.
      view.setVisibility((Integer) value <= 0 ? View.GONE : View.VISIBLE);
      return;
    }

    if (view instanceof HyperContentTextView) {
      bindHyperText((HyperContentTextView) view, entry, value);
    } else if (view instanceof TextView) {
      bindText((TextView) view, entry, value);
    } else if (view instanceof ImageView) {
      bindImage((ImageView) view, entry, value);
    }
  }

  /**
   * The three renderers handle mentions, replies and topics; the style hooks below are called only
   * when this is first built.
   */
  @NonNull
  private HyperContentTextView.HyperTextRenderer createHyperTextSpanFactory() {
    if (hyperTextSpanFactory == null) {
      hyperTextSpanFactory = new HyperContentRenderer.Builder()
                                 .addRenderer(new MentionUserRenderer(getContext(),
                                     getActionListener(), createLinkDecorator()))
                                 .addRenderer(new ReplyUserRenderer(getContext(),
                                     getActionListener(), createMentionDecorator()))
                                 .addRenderer(new TopicRenderer(getContext(), getActionListener(),
                                     createTopicDecorator(), this::onTopicClick))
                                 .build();
    }

    return hyperTextSpanFactory;
  }

  /**
   * Reports a topic click with the position source, topic name and, for video cards, the video id;
   * it always returns false.
   */
  private Boolean onTopicClick(TopicLinkSpan topic) {
    boolean consumed = false;
    ReportEvent event = ReportPropertyBuilder.newEvent()
                            .setEventName("Click")
                            .setAction("click.topic.inplay")
                            .setProperty("position_source", getPositionSource())
                            .setProperty("topic_name", topic.getTopic().getTopicName());
    if (card.data instanceof VideoCardData) {
      VideoDetailInfo videoInfo = ((VideoCardData) card.data).getVideoInfo();
      if (videoInfo != null) {
        event.setProperty("content_id", videoInfo.videoId);
      }
    }
    event.reportEvent();
    return consumed;
  }

  /**
   * A null value is shown as an empty string.
   */
  protected void bindHyperText(HyperContentTextView view, AnnotationEntry entry, Object value) {
    view.setHyperText((String) (value != null ? value : ""), createHyperTextSpanFactory());
  }

  @NonNull
  protected TextStyle createTopicDecorator() {
    return new AccentTopicStyle(getContext());
  }

  @NonNull
  protected TextStyle createMentionDecorator() {
    return new AccentBoldStyle(getContext());
  }

  @NonNull
  protected TextStyle createLinkDecorator() {
    return new DefaultTextStyle(getContext());
  }

  @NonNull
  protected String getPositionSource() {
    ProductionEnv.throwExceptForDebugging(new IllegalStateException(
        "ViewHolderScene can't be null"));
    return "unknown";
  }

  /**
   * A value that fails hasValue clears the text and applies the entry's default visibility.
   */
  protected void bindText(TextView view, AnnotationEntry entry, Object value) {
    if (!hasValue(entry, value)) {
      view.setText(null);
      view.setVisibility(entry.defaultVisibility);
      return;
    }

    // The id mapped to share_count is shown only when the flag store contains the share-icon key;
    // otherwise its view is hidden.
    if (entry.annotationId == 70008
        && !flagStore.contains("KEY_ENABLE_SHARE_ICON_OPTIMIZATION")) {
      view.setVisibility(View.GONE);
      return;
    }

    // For the translation entry, the parsed title gets a background colour span over its full
    // length.
    if (entry.annotationId == 70004) {
      String parsedText = ContentParser.INSTANCE.extractTitle((String) value);
      SpannableString spannableString =
          new SpannableString(parsedText);
      spannableString.setSpan(
          new BackgroundColorSpan(
              view.getContext().getResources().getColor(
                  AppResources.ColorIds.background_primary_border_color)),
          0, parsedText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      view.setText(spannableString);
      return;
    }

    CharSequence text;
    // Long and Integer values are formatted as numbers, Spannables are used as they are, and
    // anything else is cast to String and parsed.
    if (value instanceof Long || value instanceof Integer) {
      text = TextUtil.formatNumberWithDecimal(((Number) value).longValue());
    } else if (value instanceof Spannable) {
      text = (Spannable) value;
    } else {
      text = ContentParser.INSTANCE.extractTitle((String) value);
    }

    if (text != null) {
      view.setText(text);
    }
  }

  /**
   * The three count ids bound as LONG require a value above zero, e.g. a comment count of 0 is
   * treated as absent; any other non-null value counts.
   */
  private boolean hasValue(AnnotationEntry entry, Object value) {
    if (value == null) {
      return false;
    }

    if (entry.annotationId == 70000
        || entry.annotationId == 70008
        || entry.annotationId == 70012) {
      return ((Number) value).longValue() > 0L;
    } else {
      return true;
    }
  }

  /**
   * String values are treated as URLs and Integer values as resource ids; other types leave the
   * view unchanged.
   */
  protected void bindImage(ImageView view, AnnotationEntry entry, Object value) {
    if (!hasValue(entry, value)) {
      view.setVisibility(entry.defaultVisibility);
      return;
    }

    if (value instanceof String) {
      loadImage(view, entry, (String) value);
    } else if (value instanceof Integer) {
      bindImageResource(view, entry, (Integer) value);
    }
  }

  /**
   * The placeholder depends on the layout position and on whether the id is one of the
   * circle-cropped ones.
   */
  protected void loadImage(ImageView imageView, AnnotationEntry entry, String url) {
    int loadingResource;
    if (isCircleImageKey(entry.annotationId)) {
      loadingResource = CardUtils.getRoundLoadingBackground(getLayoutPosition());
    } else {
      loadingResource = CardUtils.getLoadingBackground(getLayoutPosition());
    }
    // An empty URL shows the placeholder, and the round_icon view is hidden.
    if (TextUtils.isEmpty(url)) {
      if (imageView.getId() == ViewId.round_icon) {
        imageView.setVisibility(View.GONE);
      }
      imageView.setImageResource(loadingResource);
    } else {
      // Circle images cancel any running animation, then fade in from alpha 0 to 1 over 500 ms
      // once loaded.
      if (isCircleImageKey(entry.annotationId)) {
        imageView.animate()
            .cancel();
        ImageLoaders.with(fragment)
            .load(url)
            .circleCrop()
            .placeholder(loadingResource)
            .transform(new NoOpImageLoadListener() {
              @Override
              public void onResourceReady(DataSource dataSource) {
                imageView.setAlpha(0f);
                imageView.animate()
                    .alpha(1f)
                    .setDuration(500)
                    .start();
              }
            })
            .into(imageView);
      } else {
        loadImageUrl(url, imageView, loadingResource);
      }
    }
  }

  /**
   * A CoverLoadingReporter is attached as the transform with the card, and corners are rounded
   * when the card has annotation 40004.
   */
  protected void loadImageUrl(String url, ImageView imageView, int loadingResource) {
    CoverLoadingReporter loadingReporter = new CoverLoadingReporter(eventReporter, card, imageView);

    ImageRequestBuilder requestBuilder = ImageLoaders
        .with(fragment)
        .load(url)
        .placeholder(loadingResource)
        .transform(loadingReporter);

    CardAnnotation roundRadius = findAnnotation(40004);
    if (roundRadius != null) {
      requestBuilder = requestBuilder.roundedCorners(roundRadius.intValue);
    }

    requestBuilder.into(imageView);
  }

  /**
   * The value is used directly as a drawable resource id.
   */
  protected void bindImageResource(ImageView view, AnnotationEntry entry, Integer value) {
    view.setImageResource(value);
  }

  /**
   * These ids match the indicator, badge and selected-video entries in the static table.
   */
  private boolean isHiddenWhenZero(AnnotationEntry entry) {
    return entry.annotationId == 2
            || entry.annotationId == 20025
            || entry.annotationId == 70023;
  }

  public Card getCard() {
    return card;
  }

  @Nullable
  protected CardAnnotation findAnnotation(int annotationId) {
    return annotationsById.get(annotationId);
  }

  @Override
  public boolean onLongClick(View v) {
    // no-op
    return false;
  }

  /**
   * Reads the flag from the card, so a holder without a card always reports false.
   */
  @Override
  public boolean isExposed() {
    if (card == null) return false;

    return card.exposed;
  }

  @Override
  public void setExposed(boolean exposed) {
    if (card != null) {
      card.exposed = exposed;
    }
  }

  @Override
  public void onDetached() {
    super.onDetached();
  }

  /**
   * These ids belong to round_icon, source_icon and both avatar entries in the static table.
   */
  private boolean isCircleImageKey(int annotationId) {
    return annotationId == 20026
        || annotationId == 20023
        || annotationId == 20087
        || annotationId == 20088;
  }

}
