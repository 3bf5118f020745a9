package com.qualevik.premium.feature.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.meicam.sdk.NvsTimeline;
import com.qualevik.premium.feature.login.LoginTest;
import com.qualevik.premium.feature.ugc.ui.activity.VideoWorkShopActivity;
import com.qualevik.premium.feature.ugc.ui.fragment.editor.MediaEditFragment;
import com.qualevik.premium.feature.ugc.ui.fragment.editor.MediaSingleEditFragment;
import com.qualevik.premium.feature.ugc.ui.fragment.effect.MediaEffectFragment;
import com.qualevik.premium.feature.ugc.ui.fragment.select.MediaTabFragment;
import com.qualevik.premium.feature.ugc.ui.view.editor.TimelineTrimSpan;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import app.core.TimelineUiConfigs;
import com.meicam.sdk.NvsTimelineCaption;
import com.qualevik.premium.feature.ugc.ui.fragment.editor.VideoCaptionEditFragment;
import com.qualevik.premium.feature.ugc.ui.view.editor.DrawRect;
import com.qualevik.premium.feature.ugc.ui.view.editor.TimelineSpan;
import com.vstatus.premium.R;
import com.vstatus.premium.stub.FeedApiServer;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Set;
import java.util.HashMap;
import java.util.List;
import android.os.Looper;
import android.view.MotionEvent;
import com.meicam.sdk.NvsTimelineVideoFx;
import com.qualevik.premium.feature.ugc.ui.fragment.editor.VideoFxEditFragment;
import com.qualevik.premium.feature.ugc.ui.fragment.effect.MediaFilterListFragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.media.MediaFormat;
import app.core.AppNavigator;
import app.core.ServiceLocator;
import app.core.UgcVideoManager;
import app.core.UserComponent;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.qualevik.premium.feature.homepage.ui.activity.MainActivity;
import com.vstatus.premium.stub.UgcRoutes;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

/**
 * From AppNavigator.openVideoWorkShop: the edit page's trim (the kept part of the picked video, set
 * on the timeline's trim span and refused below the work's least length, is the clip of the work
 * that the effect and publish pages hand on, cut from the file on export), and the effect page's effects (those of the work's
 * template) over time ranges, each shown as a span over its range; a clip's own trim page (its Rotate
 * and Delete, and a photo's page) and a clip
 * added with "+" on the edit page; the caption of the work's template, edited from the edit page's
 * preview.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkShopTrimTest {
  private static FeedApiServer server;

  @BeforeClass
  public static void startServer() throws Exception {
    server = FeedApiServer.withHomeLists().start();
    PersonalPageTest.pointAt(server);
  }

  @AfterClass
  public static void stopServer() {
    server.stop();
  }

  @Before
  public void setUp() throws Exception {
    new WorkShopPagesTest().setUp();
    // The players' cache folders are locked a process; each test's application is a new process.
    Field locked = SimpleCache.class.getDeclaredField("lockedCacheDirs");
    locked.setAccessible(true);
    ((Set<?>) locked.get(null)).clear();
  }

  static <T extends View> T find(View view, Class<T> type) {
    if (type.isInstance(view)) {
      return type.cast(view);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        T found = find(((ViewGroup) view).getChildAt(i), type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** A finger's drag along the view at y from x to x (a tap where they are the same), on the view as drawn. */
  static void drag(View view, float y, float from, float to) {
    view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888)));
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, y, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, to, y, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to, y, 0));
  }

  /** A finger's tap on the cell of the edit page's strip at the position, which has a size to tap. */
  static void tapCell(Fragment edit, int position) {
    RecyclerView strip = edit.requireView().findViewById(R.id.rv_media);
    View cell = strip.getChildAt(position);
    assertTrue(cell.getWidth() + "x" + cell.getHeight(), cell.getWidth() > 0 && cell.getHeight() > 0);
    drag(strip, cell.getY() + cell.getHeight() / 2f, cell.getX() + cell.getWidth() / 2f, cell.getX() + cell.getWidth() / 2f);
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The device's media of WorkShopPagesTest, and a 3 s video, party.mp4, in its Camera folder. */
  public static class MoreMedia extends WorkShopPagesTest.Media {
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
      MatrixCursor cursor = (MatrixCursor) super.query(uri, projection, selection, args, sort);
      if (args == null || args.length <= 2 || args[2].equals("7")) {
        cursor.addRow(new Object[] {3L, "video/mp4", 1L, 3000L, "/sdcard/party.mp4", "7", "Camera",
            MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO});
      }
      return cursor;
    }
  }

  /** Opens the work shop from the navigator and goes with the device's video to the edit page. */
  private static ActivityController<VideoWorkShopActivity> toEditPage() throws Exception {
    return toEditPage(new HashMap<>());
  }

  /** The same with the shop's entry; an entry with a template goes on from its picked template. */
  private static ActivityController<VideoWorkShopActivity> toEditPage(HashMap<String, Object> entry) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    AppNavigator.INSTANCE.openVideoWorkShop(app, entry);
    ActivityController<VideoWorkShopActivity> controller = Robolectric.buildActivity(
        VideoWorkShopActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    if (entry.containsKey("key_template_id")) {
      Fragment template = WorkShopPagesTest.page(controller.get());
      TextView description = template.requireView().findViewById(R.id.description);
      LoginTest.await(() -> description.getText().length() > 0);
      next(controller.get(), template);
    }
    Fragment tab = WorkShopPagesTest.page(controller.get());
    assertTrue(String.valueOf(tab), tab instanceof MediaTabFragment);
    RecyclerView grid = tab.requireView().findViewById(R.id.media_grid);
    ((ViewGroup) grid.getChildAt(0)).getChildAt(1).performClick();
    tab.requireView().findViewById(R.id.tv_next).performClick();
    return controller;
  }

  /** Opens the work shop over MoreMedia and goes with its first count media to the edit page. */
  private static ActivityController<VideoWorkShopActivity> toEditPageWithMoreMedia(int count) throws Exception {
    Robolectric.setupContentProvider(MoreMedia.class, "media");
    Application app = RuntimeEnvironment.getApplication();
    AppNavigator.INSTANCE.openVideoWorkShop(app, new HashMap<>());
    ActivityController<VideoWorkShopActivity> controller = Robolectric.buildActivity(
        VideoWorkShopActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    Fragment tab = WorkShopPagesTest.page(controller.get());
    RecyclerView grid = tab.requireView().findViewById(R.id.media_grid);
    for (int i = 0; i < count; i++) {
      ((ViewGroup) grid.getChildAt(i)).getChildAt(1).performClick();
    }
    tab.requireView().findViewById(R.id.tv_next).performClick();
    return controller;
  }

  private static void next(VideoWorkShopActivity shop, Fragment edit) throws Exception {
    ViewGroup toolbar = edit.requireView().findViewById(R.id.toolbar);
    toolbar.getChildAt(toolbar.getChildCount() - 1).performClick();
  }

  @Test
  public void theTrimmedPartIsTheClipOfTheWorkThatIsExportedAndPublished() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    ((UserComponent) ServiceLocator.getUserScopeInjector(app)).inject(UgcVideoManager.getInstance());
    LoginTest.signInFromMeTab(app, Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.btn_login_facebook);
    // The video file's samples, as the platform's extractor reads them.
    byte[] samples = new byte[48 * 1024];
    ShadowMediaExtractor.addTrack(DataSource.toDataSource(new File(app.getCacheDir(), "clip.mp4").getPath()),
        MediaFormat.createVideoFormat("video/avc", 720, 960), samples);
    ActivityController<VideoWorkShopActivity> controller = toEditPage();
    VideoWorkShopActivity shop = controller.get();
    MediaEditFragment edit = (MediaEditFragment) WorkShopPagesTest.page(shop);

    // A drag of the span's handles, as the span tells it. 2 s to 6 s of the 8 s video is shorter
    // than the work's least length (6 s): Next stays on the page and says so.
    TimelineTrimSpan span = find(edit.requireView().findViewById(R.id.timeline_container), TimelineTrimSpan.class);
    span.getChangeListener().onRangeChanged(0, 2_000_000L, 6_000_000L, 2_000_000L, 0L);
    ViewGroup toolbar = edit.requireView().findViewById(R.id.toolbar);
    toolbar.getChildAt(toolbar.getChildCount() - 1).performClick();
    assertSame(edit, WorkShopPagesTest.page(shop));
    assertEquals(app.getString(R.string.ugc_duration_too_short, 6L), ShadowToast.getTextOfLatestToast());

    span.getChangeListener().onTouchDown(0);
    span.getChangeListener().onRangeChanged(0, 1_000_000L, 7_000_000L, 1_000_000L, 0L);
    span.getChangeListener().onTouchUp(0);
    Thread.sleep(1100); // Next takes one click a second.
    toolbar.getChildAt(toolbar.getChildCount() - 1).performClick();
    LoginTest.await(() -> shop.getSupportFragmentManager().findFragmentById(android.R.id.content)
        instanceof MediaEffectFragment);

    // The effect page's work is what its Next hands the publish page (and the export) on.
    NvsTimeline work = ((MediaEffectFragment) WorkShopPagesTest.page(shop)).getWorkData().getTimeline();
    assertEquals(1, work.getClips().size());
    assertEquals(1_000_000L, work.getClips().get(0).trimIn);
    assertEquals(7_000_000L, work.getClips().get(0).trimOut);
    assertEquals(6_000_000L, work.getDuration());

    // Published, the kept part is cut from the file into the exported video that is uploaded.
    UgcRoutes ugc = server.routes(UgcRoutes.class);
    int before = ugc.videos().size();
    WorkShopPagesTest.page(shop).requireView().findViewById(R.id.tv_next).performClick();
    Fragment publish = WorkShopPagesTest.page(shop);
    ((TextView) publish.requireView().findViewById(R.id.et_title)).setText("Cut");
    publish.requireView().findViewById(R.id.btn_publish).performClick();
    for (int i = 0; i < 5 && ugc.videos().size() == before; i++) {
      LoginTest.await(() -> ugc.videos().size() > before);
    }
    UgcRoutes.Video published = ugc.videos().get(before);
    assertEquals("Cut", published.title);
    assertEquals(6000L, published.duration);
    assertEquals(samples.length, ugc.file(published.key).length);
    // The shop leaves the event bus, which outlives the test's application.
    controller.pause().stop().destroy();
  }

  @Test
  public void anEffectOfTheWorksTemplateHeldOnTheEffectPageIsLaidOnTheWorkOverTheHeldRange() throws Exception {
    HashMap<String, Object> entry = new HashMap<>();
    entry.put("key_template_id", 102L);
    ActivityController<VideoWorkShopActivity> controller = toEditPage(entry);
    VideoWorkShopActivity shop = controller.get();
    next(shop, WorkShopPagesTest.page(shop));
    LoginTest.await(() -> shop.getSupportFragmentManager().findFragmentById(android.R.id.content)
        instanceof MediaEffectFragment);
    WorkShopPagesTest.page(shop).requireView().findViewById(R.id.btn_effects).performClick();
    Fragment fx = WorkShopPagesTest.page(shop);
    assertTrue(String.valueOf(fx), fx instanceof VideoFxEditFragment);
    MediaFilterListFragment list = null;
    for (Fragment f : fx.getChildFragmentManager().getFragments()) {
      if (f instanceof MediaFilterListFragment) {
        list = (MediaFilterListFragment) f;
      }
    }
    // The list offers the effects of the template the work was made from.
    ViewGroup row = (ViewGroup) ((ViewGroup) ((ViewGroup) list.requireView()).getChildAt(1)).getChildAt(0);
    assertEquals(2, row.getChildCount());
    assertEquals("Blur", ((TextView) row.getChildAt(1)).getText().toString());
    View glow = row.getChildAt(0);
    glow.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
    glow.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    PersonalPageTest.settle();

    List<NvsTimelineVideoFx> laid = ((VideoFxEditFragment) fx).getWorkData().getTimeline().getTimelineVideoFxs();
    assertEquals(1, laid.size());
    assertEquals("glow-102", laid.get(0).getBuiltinTimelineVideoFxName());
    assertEquals(0L, laid.get(0).getInPoint());
    assertTrue(String.valueOf(laid.get(0).getOutPoint()), laid.get(0).getOutPoint() >= 2_000_000L);
    // Its span shows over that range on the effect timeline.
    TimelineSpan span = find(fx.requireView(), TimelineSpan.class);
    assertTrue(span.getTrimOutX() > span.getTrimInX());
    assertTrue(span.getWidth() >= span.getLeftPadding() + span.getTrimOutX());
    controller.pause().stop().destroy();
  }

  @Test
  public void aTemplatesCaptionTappedOnTheEditPreviewOpensItsEditorAndTheEditedTextStaysInTheWork() throws Exception {
    HashMap<String, Object> entry = new HashMap<>();
    entry.put("key_template_id", 102L);
    ActivityController<VideoWorkShopActivity> controller = toEditPage(entry);
    VideoWorkShopActivity shop = controller.get();
    Fragment edit = WorkShopPagesTest.page(shop);
    // The template's caption lies over the work: a tap on it selects it, another opens its editor.
    DrawRect rect = edit.requireView().findViewById(R.id.draw_rect);
    drag(rect, rect.getHeight() / 2f, rect.getWidth() / 2f, rect.getWidth() / 2f);
    drag(rect, rect.getHeight() / 2f, rect.getWidth() / 2f, rect.getWidth() / 2f);
    Fragment caption = WorkShopPagesTest.page(shop);
    assertTrue(String.valueOf(caption), caption instanceof VideoCaptionEditFragment);
    EditText text = caption.requireView().findViewById(R.id.et_caption);
    assertEquals("Sun and sea", text.getText().toString());
    text.setText("Sun, sea and sand");
    shop.onNavigationClick();
    next(shop, WorkShopPagesTest.page(shop));
    LoginTest.await(() -> shop.getSupportFragmentManager().findFragmentById(android.R.id.content)
        instanceof MediaEffectFragment);
    List<NvsTimelineCaption> captions = ((MediaEffectFragment) WorkShopPagesTest.page(shop)).getWorkData()
        .getTimeline().getCaptions();
    assertEquals(1, captions.size());
    assertEquals("Sun, sea and sand", captions.get(0).getText());
    controller.pause().stop().destroy();
  }

  @Test
  public void aClipsOwnEditKeepsItsDraggedPartAndAClipAddedWithPlusGoesIntoTheWork() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    ActivityController<VideoWorkShopActivity> controller = toEditPageWithMoreMedia(2);
    VideoWorkShopActivity shop = controller.get();
    MediaEditFragment edit = (MediaEditFragment) WorkShopPagesTest.page(shop);

    // The strip of the picked video and photo, each a cell to tap: a tap on the video opens its own
    // edit, where its handles dragged from the ends of its 8 s to 4 s and 1 s keep that part, which
    // goes into the work when it closes.
    RecyclerView strip = edit.requireView().findViewById(R.id.rv_media);
    assertEquals(3, strip.getChildCount());
    assertTrue(strip.getChildAt(1).getWidth() > 0 && strip.getChildAt(1).getHeight() > 0);
    tapCell(edit, 0);
    Fragment single = WorkShopPagesTest.page(shop);
    assertTrue(String.valueOf(single), single instanceof MediaSingleEditFragment);
    TimelineTrimSpan span = find(single.requireView(), TimelineTrimSpan.class);
    float handle = TimelineUiConfigs.INSTANCE.getNarrowConfig().getHandlerWidth();
    float second = (span.getWidth() - 2 * handle) / 8;
    drag(span, 20, handle + 8 * second + handle / 2, handle + 4 * second);
    drag(span, 20, 1, handle + second);
    shop.onNavigationClick();
    assertSame(edit, WorkShopPagesTest.page(shop));
    List<NvsTimeline.Clip> clips = edit.getWorkData().getTimeline().getClips();
    assertEquals(2, clips.size());
    assertEquals(1_000_000, clips.get(0).trimIn, 1_000);
    assertEquals(4_000_000, clips.get(0).trimOut, 1_000);
    // Opened again, its page shows that part, and closed untouched the work keeps it.
    tapCell(edit, 0);
    single = WorkShopPagesTest.page(shop);
    assertEquals("Selected 3.0s", ((TextView) single.requireView().findViewById(R.id.trim_duration)).getText().toString());
    shop.onNavigationClick();
    assertSame(edit, WorkShopPagesTest.page(shop));
    clips = edit.getWorkData().getTimeline().getClips();
    assertEquals(1_000_000, clips.get(0).trimIn, 1_000);
    assertEquals(4_000_000, clips.get(0).trimOut, 1_000);
    // The video's 3 s and the photo's are shorter than the work's least length: Next says so.
    next(shop, edit);
    assertSame(edit, WorkShopPagesTest.page(shop));
    assertEquals(app.getString(R.string.ugc_duration_too_short, 6L), ShadowToast.getTextOfLatestToast());

    // "+" adds party.mp4 to the picked media: the kept range takes it in, and Next takes it on; the
    // video keeps its part.
    tapCell(edit, 2);
    Fragment tab = WorkShopPagesTest.page(shop);
    RecyclerView grid = tab.requireView().findViewById(R.id.media_grid);
    ((ViewGroup) grid.getChildAt(2)).getChildAt(1).performClick();
    tab.requireView().findViewById(R.id.tv_next).performClick();
    assertSame(edit, WorkShopPagesTest.page(shop));
    Thread.sleep(1100); // Next takes one click a second.
    next(shop, edit);
    LoginTest.await(() -> shop.getSupportFragmentManager().findFragmentById(android.R.id.content)
        instanceof MediaEffectFragment);
    NvsTimeline work = ((MediaEffectFragment) WorkShopPagesTest.page(shop)).getWorkData().getTimeline();
    assertEquals(3, work.getClips().size());
    assertEquals("/sdcard/party.mp4", work.getClips().get(2).path);
    assertEquals(1_000_000, work.getClips().get(0).trimIn, 1_000);
    assertEquals(4_000_000, work.getClips().get(0).trimOut, 1_000);
    assertEquals(edit.getWorkData().getTimeline().getDuration(), work.getDuration());
    controller.pause().stop().destroy();
  }

  @Test
  public void aPhotosOwnPageShowsItsTimeInTheWorkAndDeletesItAndAVideosRotatesIt() throws Exception {
    ActivityController<VideoWorkShopActivity> controller = toEditPageWithMoreMedia(3);
    VideoWorkShopActivity shop = controller.get();
    MediaEditFragment edit = (MediaEditFragment) WorkShopPagesTest.page(shop);

    // The photo's cell opens its page: the photo for its 2 s in the work, with its two buttons;
    // Delete takes it out, and the edit page counts the 8 s video and party.mp4's 3 s.
    tapCell(edit, 1);
    Fragment single = WorkShopPagesTest.page(shop);
    assertTrue(String.valueOf(single), single instanceof MediaSingleEditFragment);
    assertEquals("Selected 2.0s", ((TextView) single.requireView().findViewById(R.id.trim_duration)).getText().toString());
    assertEquals("Rotate", ((TextView) single.requireView().findViewById(R.id.iv_media_rotate)).getText().toString());
    TextView delete = single.requireView().findViewById(R.id.iv_media_delete);
    assertEquals("Delete", delete.getText().toString());
    drag(delete, delete.getHeight() / 2f, delete.getWidth() / 2f, delete.getWidth() / 2f);
    shadowOf(Looper.getMainLooper()).idle();
    assertSame(edit, WorkShopPagesTest.page(shop));
    assertEquals(3, ((RecyclerView) edit.requireView().findViewById(R.id.rv_media)).getChildCount());
    assertEquals("Selected 11.0s", ((TextView) edit.requireView().findViewById(R.id.trim_duration)).getText().toString());

    // Rotate on the video's page turns it a quarter turn in the work, which Next hands on.
    tapCell(edit, 0);
    TextView rotate = WorkShopPagesTest.page(shop).requireView().findViewById(R.id.iv_media_rotate);
    drag(rotate, rotate.getHeight() / 2f, rotate.getWidth() / 2f, rotate.getWidth() / 2f);
    shadowOf(Looper.getMainLooper()).idle();
    shop.onNavigationClick();
    assertSame(edit, WorkShopPagesTest.page(shop));
    next(shop, edit);
    LoginTest.await(() -> shop.getSupportFragmentManager().findFragmentById(android.R.id.content)
        instanceof MediaEffectFragment);
    List<NvsTimeline.Clip> clips = ((MediaEffectFragment) WorkShopPagesTest.page(shop)).getWorkData().getTimeline().getClips();
    assertEquals(2, clips.size());
    assertEquals(1, clips.get(0).getExtraVideoRotation());
    assertEquals("/sdcard/party.mp4", clips.get(1).path);
    assertEquals(0, clips.get(1).getExtraVideoRotation());
    controller.pause().stop().destroy();
  }
}
