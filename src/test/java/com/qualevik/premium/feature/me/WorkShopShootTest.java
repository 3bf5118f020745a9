/*
 * Drives the video work shop's shooting flow under Robolectric, against a feed server that is
 * started once for the class while each test gets a fresh application. setUp layers a camera
 * feature with a back and a front camera and an analytics interceptor over WorkShopPagesTest's own
 * setup. The interceptor collects the shooting events into a list. Each test drives pages through
 * the activity and advances the main looper's clock to let recording timers fire. It then checks
 * the streaming engine's state, toasts, the shoot_ files in the UGC folder and the collected
 * events. tearDown clears the camera infos and stops the shared engine.
 */
package com.qualevik.premium.feature.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.meicam.sdk.NvsStreamingContext;
import com.qualevik.premium.feature.login.LoginTest;
import com.qualevik.premium.feature.ugc.ui.activity.VideoWorkShopActivity;
import com.qualevik.premium.feature.ugc.ui.fragment.editor.MediaEditFragment;
import com.qualevik.premium.feature.ugc.ui.fragment.select.MediaTabFragment;
import com.qualevik.premium.feature.ugc.ui.fragment.shoot.VideoShootFragment;
import com.qualevik.premium.feature.ugc.ui.fragment.publish.VideoPublishFragment;
import com.qualevik.premium.feature.ugc.ui.fragment.publish.VideoPublishPreviewFragment;
import com.qualevik.premium.feature.ugc.data.VideoWorkData;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.vstatus.premium.R;
import com.vstatus.premium.stub.FeedApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.core.AppNavigator;
import app.core.StoragePaths;

/**
 * The shooting page, from AppNavigator.openVideoWorkShop through the media picker's camera tile (a
 * device with a back and a front camera): the engine's camera preview, Record and Stop, the flip,
 * a recording too short or with no video in it, and a recorded clip that becomes the work; and the
 * publish page's preview of the work.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkShopShootTest {
  /**
   * Shared by every test in the class; started before the first test and stopped after the last.
   */
  private static FeedApiServer server;
  /**
   * A copy-on-write list lets the interceptor append while a test's await loop reads the list,
   * without a ConcurrentModificationException.
   */
  private final List<String> events = new CopyOnWriteArrayList<>();
  /**
   * Set by openShootPage; the third test sets it from WorkShopPagesTest.toEffectPage instead.
   */
  private VideoWorkShopActivity shop;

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
    // Runs WorkShopPagesTest's per-test setup first, so the camera and analytics setup below is
    // added on top of it.
    new WorkShopPagesTest().setUp();
    Application app = RuntimeEnvironment.getApplication();
    // Only this test class declares the camera feature; the third test turns it off again before
    // opening the shop.
    shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
    // One CameraInfo per facing, keyed by the facing constant, so camera ids 0 (back) and 1
    // (front) exist; the first test expects 0 to be opened, and the flip expects 1.
    for (int facing : new int[] {Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
      Camera.CameraInfo info = new Camera.CameraInfo();
      info.facing = facing;
      ShadowCamera.addCameraInfo(facing, info);
    }
    // Keeps only "Publish" events whose action contains "shoot", which also matches
    // "enter.shooting_page". Action, finish_reason and video_duration are joined by spaces and
    // trimmed, so absent properties (optString gives "") drop off the end: "shoot.start" versus
    // "shoot.finish manual 7".
    SensorsDataAPI.sharedInstance(app).addEventInterceptor((type, name, properties, id) -> {
      if ("Publish".equals(name) && properties.optString("action").contains("shoot")) {
        events.add((properties.optString("action") + " " + properties.optString("finish_reason") + " "
            + properties.optString("video_duration")).trim());
      }
    });
  }

  @After
  public void tearDown() {
    // The shadow's camera infos are static, so they are cleared before the next test's setUp adds
    // them again.
    ShadowCamera.clearCameraInfo();
    // Tests end in preview or playback, so the engine is stopped here rather than left running
    // into the next test.
    NvsStreamingContext.getInstance().stop();
  }

  /** Opens the shop from the navigator and its shooting page from the picker's first tile. */
  private VideoShootFragment openShootPage() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // An empty entry has no template, so the shop opens on the media picker.
    AppNavigator.INSTANCE.openVideoWorkShop(app, new HashMap<>());
    // The navigator only starts an intent; the activity is built from the intent Robolectric
    // recorded and taken through its setup lifecycle.
    shop = Robolectric.buildActivity(VideoWorkShopActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    Fragment tab = WorkShopPagesTest.page(shop);
    RecyclerView grid = tab.requireView().findViewById(R.id.media_grid);
    // The camera's tile leads the device's two media.
    assertEquals(3, grid.getAdapter().getItemCount());
    assertEquals("Camera", ((TextView) grid.getChildAt(0)).getText().toString());
    // The click swaps the shop's current page, and the camera preview must already be running when
    // the shooting page shows.
    grid.getChildAt(0).performClick();
    Fragment page = WorkShopPagesTest.page(shop);
    assertTrue(String.valueOf(page), page instanceof VideoShootFragment);
    assertEquals(NvsStreamingContext.STREAMING_ENGINE_STATE_CAPTUREPREVIEW, engineState());
    return (VideoShootFragment) page;
  }

  private static int engineState() {
    return NvsStreamingContext.getInstance().getStreamingEngineState();
  }

  private static void elapse(long millis) {
    // idleFor moves the paused main looper's clock forward and runs each task due within the span;
    // this is how recording time passes here.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  private static File[] shots() {
    // listFiles returns null when the folder does not exist, and that case is mapped to an empty
    // array so the length checks hold before any recording.
    File[] files = new File(StoragePaths.Companion.getUgcDir(RuntimeEnvironment.getApplication()))
        .listFiles((dir, name) -> name.startsWith("shoot_"));
    return files == null ? new File[0] : files;
  }

  @Test
  public void aClipShotOnTheCameraBecomesTheWorkOnTheEditPageAndATooShortOneIsDropped() throws Exception {
    VideoShootFragment page = openShootPage();
    // Without a flip, the back camera (id 0) is the one opened.
    assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    TextView record = page.requireView().findViewById(R.id.btn_record);
    TextView time = page.requireView().findViewById(R.id.tv_shoot_time);

    // A recording stopped before the work's least length (6 s) is dropped.
    record.performClick();
    assertEquals(NvsStreamingContext.STREAMING_ENGINE_STATE_CAPTURERECORDING, engineState());
    assertEquals("Stop", record.getText().toString());
    // 2.1 s rather than 2 s gives the timer's tick at 2 s room to run before the label is read.
    elapse(2_100);
    assertEquals("00:02", time.getText().toString());
    // Stopping at 2 s, under the 6 s floor, shows the toast, returns to preview and leaves no
    // shoot_ file behind.
    record.performClick();
    assertEquals("The video must be at least 6 seconds long", ShadowToast.getTextOfLatestToast());
    assertEquals("Record", record.getText().toString());
    assertEquals(NvsStreamingContext.STREAMING_ENGINE_STATE_CAPTUREPREVIEW, engineState());
    assertEquals(0, shots().length);

    // The camera writes its video into the recording's file; stopped after 7 s it becomes the work.
    record.performClick();
    // The test relies on the recording's shoot_ file existing once Record is clicked; 32 KiB is
    // written into it so the file has content.
    File clip = shots()[0];
    try (FileOutputStream out = new FileOutputStream(clip)) {
      out.write(new byte[32 * 1024]);
    }
    // Metadata is registered against this path: 7000 ms long, 720 by 1280.
    DataSource source = DataSource.toDataSource(clip.getPath());
    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "7000");
    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
    // 7 s passes the 6 s floor, so the next Stop keeps the clip.
    elapse(7_000);
    record.performClick();
    Fragment edit = WorkShopPagesTest.page(shop);
    assertTrue(String.valueOf(edit), edit instanceof MediaEditFragment);
    VideoWorkData work = ((MediaEditFragment) edit).getWorkData();
    assertEquals(2, work.getCreateType());
    assertEquals(clip.getPath(), work.getTimeline().getClips().get(0).path);
    // The timeline counts microseconds, so the 7000 ms of metadata becomes 7_000_000.
    assertEquals(7_000_000L, work.getTimeline().getDuration());
    // The events may arrive after the page change, so the test waits for all five before
    // comparing.
    LoginTest.await(() -> events.size() >= 5);
    assertEquals(List.of("enter.shooting_page", "shoot.start", "shoot.finish.early", "shoot.start",
        "shoot.finish manual 7"), events);
  }

  @Test
  public void theFlipOpensTheOtherCameraAndARecordingWithoutVideoStopsAtTheLongestLengthWithItsError()
      throws Exception {
    VideoShootFragment page = openShootPage();
    page.requireView().findViewById(R.id.btn_flip).performClick();
    // The flip reopens the front camera (id 1) and stays in preview.
    assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    assertEquals(NvsStreamingContext.STREAMING_ENGINE_STATE_CAPTUREPREVIEW, engineState());

    // The camera writes nothing; the recording stops by itself at the longest length (60 s).
    TextView record = page.requireView().findViewById(R.id.btn_record);
    record.performClick();
    // 61 s runs 1 s past the 60 s limit; because nothing was written to the file, the stop ends in
    // the error toast and no shoot_ file is left.
    elapse(61_000);
    assertEquals("The video could not be recorded", ShadowToast.getTextOfLatestToast());
    assertEquals("Record", record.getText().toString());
    assertTrue(WorkShopPagesTest.page(shop) instanceof VideoShootFragment);
    assertEquals(0, shots().length);

    // Back leaves the page and lets the camera go.
    shop.onNavigationClick();
    assertTrue(WorkShopPagesTest.page(shop) instanceof MediaTabFragment);
    assertEquals(NvsStreamingContext.STREAMING_ENGINE_STATE_STOPPED, engineState());
    LoginTest.await(() -> events.size() >= 6);
    // The timeout is logged with its 60 s before the error, and leaving the page adds shoot.quit.
    assertEquals(List.of("enter.shooting_page", "shoot.camera.flip", "shoot.start", "shoot.finish timeout 60",
        "shoot.error", "shoot.quit"), events);
    // Back from the shooting page returns to the picker instead of finishing the activity.
    assertFalse(shop.isFinishing());
  }

  @Test
  public void thePublishPagesPreviewPlaysTheWorkInALoopAndBackLetsItGo() throws Exception {
    // Turns off, for this test only, the camera feature that setUp declared, before the shop is
    // opened.
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, false);
    shop = WorkShopPagesTest.toEffectPage(new HashMap<>());
    WorkShopPagesTest.page(shop).requireView().findViewById(R.id.tv_next).performClick();
    Fragment publish = WorkShopPagesTest.page(shop);
    assertTrue(String.valueOf(publish), publish instanceof VideoPublishFragment);
    // The publish page's preview button opens the preview page over it.
    publish.requireView().findViewById(R.id.tv_preview).performClick();
    Fragment preview = WorkShopPagesTest.page(shop);
    assertTrue(String.valueOf(preview), preview instanceof VideoPublishPreviewFragment);
    NvsStreamingContext engine = NvsStreamingContext.getInstance();
    VideoWorkData work = ((VideoPublishPreviewFragment) preview).getWorkData();
    // The first frame shown takes the cover away; the work's 8 s play again from the start.
    assertEquals(View.GONE, preview.requireView().findViewById(R.id.iv_cover).getVisibility());
    assertEquals(NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK, engineState());
    // Positions are in microseconds like durations; a position under 2 s after 6.5 s of clock
    // means playback went back to the start, while the engine still reports playback rather than
    // having stopped at the end.
    elapse(6_500);
    long position = engine.getTimelineCurrentPosition(work.getTimeline());
    assertTrue(String.valueOf(position), position < 2_000_000L);
    assertEquals(NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK, engineState());

    // Back from the preview returns to the publish page and stops the engine's playback.
    shop.onNavigationClick();
    assertTrue(WorkShopPagesTest.page(shop) instanceof VideoPublishFragment);
    assertEquals(NvsStreamingContext.STREAMING_ENGINE_STATE_STOPPED, engineState());
  }
}
