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
 * template) over time ranges.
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
  }

  private static TimelineTrimSpan trimSpan(View view) {
    if (view instanceof TimelineTrimSpan) {
      return (TimelineTrimSpan) view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        TimelineTrimSpan found = trimSpan(((ViewGroup) view).getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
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

  private static void next(VideoWorkShopActivity shop, Fragment edit) throws Exception {
    ViewGroup toolbar = edit.requireView().findViewById(R.id.toolbar);
    toolbar.getChildAt(toolbar.getChildCount() - 1).performClick();
  }

  @Test
  public void theTrimmedPartIsTheClipOfTheWorkThatIsExportedAndPublished() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    ((UserComponent) ServiceLocator.getUserScopeInjector(app)).inject(UgcVideoManager.getInstance());
    Field locked = SimpleCache.class.getDeclaredField("lockedCacheDirs");
    locked.setAccessible(true);
    ((Set<?>) locked.get(null)).clear();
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
    TimelineTrimSpan span = trimSpan(edit.requireView().findViewById(R.id.timeline_container));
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
    controller.pause().stop().destroy();
  }

  @Test
  public void aClipsOwnEditKeepsItsPartInTheWorkAndAWorkLeftTooShortIsRefused() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    AppNavigator.INSTANCE.openVideoWorkShop(app, new HashMap<>());
    ActivityController<VideoWorkShopActivity> controller = Robolectric.buildActivity(
        VideoWorkShopActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    VideoWorkShopActivity shop = controller.get();
    Fragment tab = WorkShopPagesTest.page(shop);
    RecyclerView grid = tab.requireView().findViewById(R.id.media_grid);
    ((ViewGroup) grid.getChildAt(0)).getChildAt(1).performClick();
    ((ViewGroup) grid.getChildAt(1)).getChildAt(1).performClick();
    tab.requireView().findViewById(R.id.tv_next).performClick();
    MediaEditFragment edit = (MediaEditFragment) WorkShopPagesTest.page(shop);

    // The strip of the picked video and photo: a tap on the video opens its own edit, whose kept
    // part (1 s to 4 s) goes into the work when it closes.
    RecyclerView strip = edit.requireView().findViewById(R.id.rv_media);
    strip.getChildAt(0).performClick();
    Fragment single = WorkShopPagesTest.page(shop);
    assertTrue(String.valueOf(single), single instanceof MediaSingleEditFragment);
    trimSpan(single.requireView()).getChangeListener().onRangeChanged(0, 1_000_000L, 4_000_000L, 3_000_000L, 0L);
    shop.onNavigationClick();
    assertSame(edit, WorkShopPagesTest.page(shop));
    List<NvsTimeline.Clip> clips = edit.getWorkData().getTimeline().getClips();
    assertEquals(2, clips.size());
    assertEquals(1_000_000L, clips.get(0).trimIn);
    assertEquals(4_000_000L, clips.get(0).trimOut);
    // The video's 3 s and the photo's are shorter than the work's least length: Next says so.
    next(shop, edit);
    assertSame(edit, WorkShopPagesTest.page(shop));
    assertEquals(app.getString(R.string.ugc_duration_too_short, 6L), ShadowToast.getTextOfLatestToast());
    controller.pause().stop().destroy();
  }
}
