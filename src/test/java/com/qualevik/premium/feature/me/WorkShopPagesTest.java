/*
 * Exercises the video work shop pages on Robolectric, backed by a stub feed and music server, a
 * stub MediaStore provider and shadowed media metadata. setUp clears the work shop's shared
 * singletons, writes a 64 KiB file to stand in for the device's video, and registers its duration
 * and size along with the length of the recommended music. Most tests start from toEffectPage,
 * which walks from the media tab through the edit page to the effect page. From there they go on
 * to the music, publish and cover pages. The tree walkers collect, find and texts locate views by
 * id or text, because the pages' views are nested.
 */
package com.qualevik.premium.feature.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.qualevik.premium.feature.login.LoginTest;
import com.qualevik.premium.feature.ugc.UGCHelper;
import com.qualevik.premium.feature.ugc.ui.activity.VideoWorkShopActivity;
import com.qualevik.premium.feature.ugc.ui.fragment.editor.MediaEditFragment;
import com.qualevik.premium.feature.ugc.ui.fragment.effect.MediaEffectFragment;
import com.qualevik.premium.feature.ugc.ui.fragment.music.MusicWorldFragment;
import com.qualevik.premium.feature.ugc.ui.fragment.select.MediaTabFragment;
import com.qualevik.premium.feature.ugc.view.music.entities.Music;
import com.vstatus.premium.R;
import com.vstatus.premium.stub.FeedApiServer;
import com.vstatus.premium.stub.MusicRoutes;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import android.content.Intent;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.qualevik.premium.feature.applink.ui.AppLinkActivity;
import com.qualevik.premium.feature.homepage.ui.activity.MainActivity;
import com.qualevik.premium.feature.ugc.ui.activity.UGCVideoPreviewActivity;
import com.qualevik.premium.feature.ugc.ui.fragment.feed.UGCFeedVideosFragment;
import com.vstatus.premium.stub.UgcRoutes;
import java.util.Set;
import com.qualevik.premium.feature.ugc.ui.fragment.preview.MediaPreviewFragment;
import org.robolectric.shadows.ShadowToast;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import javax.imageio.ImageIO;
import androidx.appcompat.widget.Toolbar;
import com.qualevik.premium.feature.ugc.ui.fragment.select.CoverSelectFragment;
import static org.junit.Assert.assertSame;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import app.core.AppNavigator;
import app.core.ServiceLocator;
import app.core.UgcVideoManager;
import app.core.UserComponent;
import app.core.BgmDownloadManager;
import app.core.SelectionManager;
import app.core.StoragePaths;
import app.core.WorkShopViewModel;
import android.media.MediaFormat;
import com.qualevik.premium.feature.ugc.ui.view.editor.MusicWaveView;
import org.robolectric.shadows.ShadowMediaExtractor;

/**
 * Pages of the work shop and of its uploads, from AppNavigator.openVideoWorkShop through the media,
 * edit and effect pages: the music page, whose list shows the music service's music by category (a
 * tap downloads the music and makes it the work's, whose waveform the effect page shows for its
 * trim), and an upload's card in a list link's
 * user-made videos, whose tap previews the exported file.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkShopPagesTest {
  /**
   * Started once for the class; each test's routes change its answers.
   */
  private static FeedApiServer server;
  /**
   * Rewritten in each setUp; Media reads it, so its rows point at this test's file.
   */
  private static File video;

  /** The device's MediaStore: one video in the Camera folder and one photo in Screenshots, by bucket. */
  public static class Media extends ContentProvider {
    @Override
    public boolean onCreate() {
      return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
      // The columns the media pages read: id, type, size, duration, path, folder and media kind.
      MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "mime_type", "_size", "duration", "_data",
          "bucket_id", "bucket_display_name", "media_type"});
      // The folder filter is the third selection argument when there is one. With no filter, as
      // for the All album, both rows come back; with "8" only the Screenshots photo does.
      String bucket = args != null && args.length > 2 ? args[2] : null;
      if (bucket == null || bucket.equals("7")) {
        cursor.addRow(new Object[] {1L, "video/mp4", video.length(), 8000L, video.getPath(), "7", "Camera",
            MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO});
      }
      if (bucket == null || bucket.equals("8")) {
        // The photo row has size 0 and a path that does not exist; its content is served through
        // the content resolver in the tile test.
        cursor.addRow(new Object[] {2L, "image/png", 0L, 0L, video.getPath() + ".png", "8", "Screenshots",
            MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE});
      }
      return cursor;
    }

    /**
     * The remaining operations do nothing: no type, no insert, and zero rows changed.
     */
    @Override
    public String getType(Uri uri) {
      return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
      return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
      return 0;
    }
  }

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
    // UGCHelper keeps a static instance; clearing it by reflection makes each test build one for
    // its own application.
    Field helper = UGCHelper.class.getDeclaredField("instance");
    helper.setAccessible(true);
    helper.set(null, null);
    // Clears picks left by an earlier test, so the Next count starts from zero.
    SelectionManager.getInstance().reset();
    Application app = RuntimeEnvironment.getApplication();
    video = new File(app.getCacheDir(), "clip.mp4");
    try (FileOutputStream out = new FileOutputStream(video)) {
      // The bytes are zeros; the pages take duration and size from the shadowed retriever below,
      // not from the file.
      out.write(new byte[64 * 1024]);
    }
    DataSource source = DataSource.toDataSource(video.getPath());
    // 8000 ms matches the duration in the Media row; 720 by 960 is the video's frame size.
    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "960");
    // The music folder is kept a process; each test's application is a new process.
    BgmDownloadManager.downloadDir = new File(StoragePaths.Companion.getMusicDir(app));
    // The engine reads the recommended music's length from the downloaded file.
    ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(
        StoragePaths.Companion.getMusicFilePath(app, "11_11.wav")), MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
    Robolectric.setupContentProvider(Media.class, "media");
    // All three permissions are granted so the shop opens its pages; the tile test later denies
    // them to check the refusal path.
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO);
  }

  /**
   * Settles pending work first, so the fragment in the content container is the page most recently
   * shown.
   */
  static Fragment page(VideoWorkShopActivity shop) throws InterruptedException {
    PersonalPageTest.settle();
    return shop.getSupportFragmentManager().findFragmentById(android.R.id.content);
  }

  /** Opens the work shop from the navigator and goes with the device's video to the effect page. */
  static VideoWorkShopActivity toEffectPage(HashMap<String, Object> entry) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // The navigator only starts an intent; Robolectric records it, and the test builds the
    // activity from that intent.
    AppNavigator.INSTANCE.openVideoWorkShop(app, entry);
    VideoWorkShopActivity shop = Robolectric.buildActivity(VideoWorkShopActivity.class,
        shadowOf(app).getNextStartedActivity()).setup().get();
    Fragment tab = page(shop);
    assertTrue(String.valueOf(tab), tab instanceof MediaTabFragment);
    // The grid's first tile is the video row. Clicking its second child picks it before Next is
    // tapped.
    RecyclerView grid = tab.requireView().findViewById(R.id.media_grid);
    ((ViewGroup) grid.getChildAt(0)).getChildAt(1).performClick();
    tab.requireView().findViewById(R.id.tv_next).performClick();
    Fragment edit = page(shop);
    assertTrue(String.valueOf(edit), edit instanceof MediaEditFragment);
    ViewGroup toolbar = edit.requireView().findViewById(R.id.toolbar);
    // The last child of the edit page's toolbar is the control that moves on to the effect page.
    toolbar.getChildAt(toolbar.getChildCount() - 1).performClick();
    // The effect page arrives asynchronously, so the test waits for it before checking it.
    LoginTest.await(() -> shop.getSupportFragmentManager().findFragmentById(android.R.id.content)
        instanceof MediaEffectFragment);
    assertTrue(String.valueOf(page(shop)), page(shop) instanceof MediaEffectFragment);
    return shop;
  }

  /** The names shown by the tiles of the music list. */
  private static List<String> names(View root) {
    return texts(root, R.id.name_tv);
  }

  private static List<String> texts(View root, int id) {
    List<String> out = new ArrayList<>();
    collect(root, id, out);
    return out;
  }

  /**
   * Collects depth-first, so the texts come out in layout order, and only from shown views. Every
   * view with this id must be a TextView, or the cast fails.
   */
  private static void collect(View view, int id, List<String> out) {
    if (view.getId() == id && view.isShown()) {
      out.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), id, out);
      }
    }
  }

  /**
   * Returns the first depth-first match, or null. Unlike collect and the text-only find below, it
   * does not check whether the view is shown.
   */
  private static View find(View view, int id, String text) {
    if (view.getId() == id && text.equals(((TextView) view).getText().toString())) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), id, text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  @Test
  public void theMusicPageListsTheServicesMusicByCategoryAndATapMakesItTheWorksMusic() throws Exception {
    // An empty entry map opens the shop with no preset work.
    VideoWorkShopActivity shop = toEffectPage(new HashMap<>());
    // The work's state lives in the shop's view model, which the later pages share.
    WorkShopViewModel work = shop.pugcTypeViewModel;
    // Without a music the edit page's Next loaded the recommended one.
    assertEquals("Sunny day", work.getCurrentMusic().getBgm().getName());

    page(shop).requireView().findViewById(R.id.btn_music).performClick();
    Fragment world = page(shop);
    assertTrue(String.valueOf(world), world instanceof MusicWorldFragment);
    View root = world.requireView();
    // Waits both for all four tiles and for the categories, which load separately.
    LoginTest.await(() -> names(root).size() == 4 && find(root, R.id.music_category_name, "Calm") != null);
    // Before a category is tapped, the list holds every piece of music.
    assertEquals(List.of("Sunny day", "Jump", "Rain", "Night"), names(root));
    // The work's music shows picked.
    assertTrue(find(root, R.id.name_tv, "Sunny day").isSelected());

    // A category's tap lists its music.
    View calm = find(root, R.id.music_category_name, "Calm");
    ((View) calm.getParent()).performClick();
    LoginTest.await(() -> names(root).equals(List.of("Rain", "Night")));
    assertEquals(List.of("Rain", "Night"), names(root));

    // A tap downloads the music and makes it the work's; the one before is dropped.
    ((View) find(root, R.id.name_tv, "Rain").getParent()).performClick();
    LoginTest.await(() -> find(root, R.id.name_tv, "Rain").isSelected());
    Music rain = work.getCurrentMusic();
    assertEquals("Rain", rain.getBgm().getName());
    assertTrue(find(root, R.id.name_tv, "Rain").isSelected());
    // The file on disk has the size the service declared, so the download finished before the
    // music was set.
    assertEquals(rain.getBgm().getFile_size(), new File(rain.getFilePath()).length());

    // Back on the effect page, the work keeps it and shows its waveform (the file's samples, as the
    // platform's extractor reads them); its start handle dragged to 5 s is where the work's music starts.
    ShadowMediaExtractor.addTrack(DataSource.toDataSource(rain.getFilePath()),
        MediaFormat.createAudioFormat("audio/raw", 8000, 1), new byte[15 * 8000 * 2]);
    // Going back from the music page returns to the effect page without resetting the work's
    // music.
    shop.onNavigationClick();
    assertTrue(page(shop) instanceof MediaEffectFragment);
    assertEquals("Rain", work.getCurrentMusic().getBgm().getName());
    MusicWaveView wave = page(shop).requireView().findViewById(R.id.music_wave);
    // The waveform fills in after the file's samples are read, so the test waits for at least one
    // gain.
    LoginTest.await(() -> wave.getGainCount() > 0);
    assertTrue(wave.isShown());
    // The added track is 15 s of 8000 Hz mono 16-bit audio (15 × 8000 × 2 bytes). The target x
    // lies a third of the way across the width left after 24 px on each side, and a third of 15 s
    // is 5 s.
    WorkShopTrimTest.drag(wave, 20, 13, 24 + (wave.getWidth() - 48) / 3f);
    // The trim is in microseconds, 5_000_000 for 5 s, and a 0.1 s tolerance absorbs pixel
    // rounding.
    assertEquals(5_000_000, ((MediaEffectFragment) page(shop)).getWorkData().getMusic().getTrimInPosition(), 100_000);
  }

  @Test
  public void aFailedUploadLeadsTheUserMadeVideosAndItsTapPreviewsTheFile() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    ((UserComponent) ServiceLocator.getUserScopeInjector(app)).inject(UgcVideoManager.getInstance());
    // SimpleCache's static set of locked folders survives between tests; clearing it lets this
    // test's application open the cache folder again.
    Field locked = SimpleCache.class.getDeclaredField("lockedCacheDirs");
    locked.setAccessible(true);
    ((Set<?>) locked.get(null)).clear();
    List<String> published = new ArrayList<>();
    // Records each Publish analytics event as action, status and " timed" when a time_consumption
    // property is present; for example "upload.meta failed timed".
    SensorsDataAPI.sharedInstance(app).addEventInterceptor((type, name, properties, id) -> {
      if ("Publish".equals(name)) {
        published.add(properties.optString("action") + " " + properties.optString("action_status")
            + (properties.has("time_consumption") ? " timed" : ""));
      }
    });
    MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
    LoginTest.signInFromMeTab(app, home, R.id.btn_login_facebook);
    // The server refuses exactly one publish, so this upload fails and stays in the uploads list.
    server.routes(UgcRoutes.class).refusePublishes = 1;
    // A 9 by 16 frame at position 0 is what the cover shows; the width check below relies on it.
    ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(video.getPath()), 0, Bitmap.createBitmap(9, 16, Bitmap.Config.ARGB_8888));
    VideoWorkShopActivity shop = toEffectPage(new HashMap<>());
    // Next on the effect page leads to the publish page, where the title is typed.
    page(shop).requireView().findViewById(R.id.tv_next).performClick();
    Fragment publish = page(shop);
    ((TextView) publish.requireView().findViewById(R.id.et_title)).setText("Not yet");
    publish.requireView().findViewById(R.id.btn_publish).performClick();
    PersonalPageTest.settle();

    // The link's show_ugc_uploading_video flag asks the list to show the user's uploads above its
    // videos.
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("phoenix://home.local/list/home/hot?show_ugc_uploading_video=true"))
        .setPackage(app.getPackageName());
    Robolectric.buildActivity(AppLinkActivity.class, link).setup();
    // AppLinkActivity forwards the link by starting another activity; the test builds whatever
    // activity class that intent names.
    Intent started = shadowOf(app).getNextStartedActivity();
    androidx.fragment.app.FragmentActivity list = (androidx.fragment.app.FragmentActivity) Robolectric
        .buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(android.app.Activity.class), started)
        .setup().get();
    PersonalPageTest.settle();
    UGCFeedVideosFragment feed = null;
    // Keeps the last UGCFeedVideosFragment among the activity's fragments.
    for (Fragment f : list.getSupportFragmentManager().getFragments()) {
      if (f instanceof UGCFeedVideosFragment) {
        feed = (UGCFeedVideosFragment) f;
      }
    }
    View cards = feed.requireView();
    // The failed upload's card appears after the list loads, so the test waits for its Retry text.
    LoginTest.await(() -> find(cards, "Retry") != null);
    // The failed upload's card comes first, above the list's videos.
    RecyclerView rv = feed.getRecyclerView();
    assertTrue(find(rv.getChildAt(0), "Retry") != null);
    // It shows the work's title and cover (the frame at its cover position).
    assertTrue(find(rv.getChildAt(0), "Not yet") != null);
    // Width 9 is the frame registered above, so the cover was taken from the video.
    assertEquals(9, ((BitmapDrawable) ((ImageView) rv.getChildAt(0).findViewById(R.id.cover)).getDrawable()).getBitmap().getWidth());
    // More than one card means the list's own videos follow the upload's card.
    assertTrue(feed.getAdapter().getCardCount() > 1);

    rv.getChildAt(0).performClick();
    Intent preview = shadowOf(app).getNextStartedActivity();
    assertEquals(UGCVideoPreviewActivity.class.getName(), preview.getComponent().getClassName());
    // The preview receives the exported file's path, and that file must not be empty.
    String path = preview.getStringExtra("key_video_path");
    assertTrue(path, new File(path).length() > 0);
    UGCVideoPreviewActivity player = Robolectric.buildActivity(UGCVideoPreviewActivity.class, preview).setup().get();
    assertEquals("Not yet", ((Toolbar) player.findViewById(R.id.toolbar)).getTitle().toString());
    assertTrue(player.findViewById(R.id.iv_play).isShown() && player.findViewById(R.id.seek_bar).isShown());

    // Cancel drops the failed upload from the list and from the uploads.
    find(rv.getChildAt(0), "Cancel").performClick();
    PersonalPageTest.settle();
    // Cancel leaves the upload manager with no cards.
    assertEquals(List.of(), UgcVideoManager.getInstance().getCards());
    // The refused publish was reported with its time, as was the cancel.
    assertTrue(published.toString(), published.contains("upload.meta failed timed"));
    // The cancel event has no status, so its record ends with the space before the empty status.
    assertTrue(published.toString(), published.contains("publish.fail.cancel "));
  }

  /**
   * Finds the first shown TextView with this exact text, depth-first, or returns null; the id is
   * not checked.
   */
  public static View find(View view, String text) {
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  @Test
  public void aTileOpensItsPreviewWhereItIsPickedAndDeniedPermissionsCloseTheShop() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // The photo's content, as the MediaStore gives it.
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    // An 8 by 8 PNG is the photo's content; the supplier records each time it is opened.
    ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
    Uri photoUri = Uri.parse("content://media/external/images/media/2");
    List<Uri> opened = new ArrayList<>();
    shadowOf(app.getContentResolver()).registerInputStreamSupplier(photoUri, () -> {
      opened.add(photoUri);
      return new ByteArrayInputStream(png.toByteArray());
    });
    AppNavigator.INSTANCE.openVideoWorkShop(app, new HashMap<>());
    VideoWorkShopActivity shop = Robolectric.buildActivity(VideoWorkShopActivity.class,
        shadowOf(app).getNextStartedActivity()).setup().get();
    Fragment tab = page(shop);
    RecyclerView grid = tab.requireView().findViewById(R.id.media_grid);
    // Two tiles, one for each row the Media provider returns when no folder is chosen.
    assertEquals(2, grid.getAdapter().getItemCount());
    // Square tiles, each showing the thumbnail of its content.
    View tile = grid.getChildAt(0);
    // Tiles are square and wider than 100 px.
    assertTrue(tile.getWidth() + "x" + tile.getHeight(), tile.getWidth() > 100 && tile.getWidth() == tile.getHeight());
    // The second tile is the photo; its first child is the thumbnail image.
    ImageView photo = (ImageView) ((ViewGroup) grid.getChildAt(1)).getChildAt(0);
    LoginTest.await(() -> photo.getDrawable() != null);
    // The thumbnail was read through the content URI, not the photo row's path.
    assertTrue(opened.contains(photoUri));
    assertTrue(photo.getDrawable() != null);
    // The albums: all media, then each folder; a folder's tap shows its media alone.
    TextView album = tab.requireView().findViewById(R.id.tv_album);
    album.performClick();
    PersonalPageTest.settle();
    // The album list shows All first, then one entry per folder in the provider's order.
    assertEquals(List.of("All", "Camera", "Screenshots"), texts(tab.requireView(), R.id.album_name));
    ((View) find(tab.requireView(), R.id.album_name, "Screenshots").getParent()).performClick();
    PersonalPageTest.settle();
    assertEquals("Screenshots", album.getText().toString());
    // Choosing Screenshots filters the grid to its one photo and closes the album list.
    assertEquals(1, grid.getAdapter().getItemCount());
    assertEquals(List.of(), texts(tab.requireView(), R.id.album_name));
    album.performClick();
    PersonalPageTest.settle();
    ((View) find(tab.requireView(), R.id.album_name, "Camera").getParent()).performClick();
    PersonalPageTest.settle();
    assertEquals(1, grid.getAdapter().getItemCount());
    grid.getChildAt(0).performClick();
    Fragment preview = page(shop);
    assertTrue(String.valueOf(preview), preview instanceof MediaPreviewFragment);
    View select = preview.requireView().findViewById(R.id.tv_select);
    assertEquals("Select", ((TextView) preview.requireView().findViewById(R.id.tv_select_status)).getText().toString());
    ((View) select.getParent()).performClick();
    // The select control shows the pick's number, 1 for the first pick.
    assertEquals("1", ((TextView) select).getText().toString());
    assertEquals("Selected", ((TextView) preview.requireView().findViewById(R.id.tv_select_status)).getText().toString());
    shop.onNavigationClick();
    tab = page(shop);
    assertTrue(String.valueOf(tab), tab instanceof MediaTabFragment);
    // Back on the tab, Next counts the picks.
    assertEquals("Next (1)", ((TextView) tab.requireView().findViewById(R.id.tv_next)).getText().toString());

    // Without the camera, microphone and storage permissions the shop asks for them; a denial closes it.
    shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO);
    AppNavigator.INSTANCE.openVideoWorkShop(app, new HashMap<>());
    VideoWorkShopActivity denied = Robolectric.buildActivity(VideoWorkShopActivity.class,
        shadowOf(app).getNextStartedActivity()).setup().get();
    PersonalPageTest.settle();
    // While the permissions are still being asked for, the shop shows no page.
    assertEquals(null, denied.getSupportFragmentManager().findFragmentById(android.R.id.content));
    // Answers request code 1 with -1, the platform's PERMISSION_DENIED, for all three permissions.
    denied.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, new int[] {-1, -1, -1});
    assertEquals("Permissions were denied, the video editor can't open", ShadowToast.getTextOfLatestToast());
    assertTrue(denied.isFinishing());
  }

  @Test
  public void theCoverPagesSavedFrameBecomesThePublishPagesCover() throws Exception {
    // This frame at position 0 is what both the publish page and the cover page show.
    Bitmap frame = Bitmap.createBitmap(9, 16, Bitmap.Config.ARGB_8888);
    ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(video.getPath()), 0, frame);
    VideoWorkShopActivity shop = toEffectPage(new HashMap<>());
    page(shop).requireView().findViewById(R.id.tv_next).performClick();
    Fragment publish = page(shop);
    ImageView cover = publish.requireView().findViewById(R.id.iv_cover);
    // Tapping the cover opens the cover selection page.
    cover.performClick();
    Fragment select = page(shop);
    assertTrue(String.valueOf(select), select instanceof CoverSelectFragment);
    // The page shows the frame at the work's position.
    Bitmap shown = ((BitmapDrawable) ((ImageView) select.requireView().findViewById(R.id.iv_cover)).getDrawable()).getBitmap();
    assertEquals(9, shown.getWidth());
    Toolbar toolbar = select.requireView().findViewById(R.id.toolbar);
    // Saving from the toolbar menu returns to the publish page.
    assertTrue(toolbar.getMenu().performIdentifierAction(R.id.menu_item_save, 0));
    // The same publish fragment instance comes back, not a new one.
    assertSame(publish, page(shop));
    cover = publish.requireView().findViewById(R.id.iv_cover);
    // The publish page shows the very bitmap the cover page displayed.
    assertSame(shown, ((BitmapDrawable) cover.getDrawable()).getBitmap());
  }

  @Test
  public void aFailedMusicRequestShowsTheErrorAndItsTapLoadsAgain() throws Exception {
    VideoWorkShopActivity shop = toEffectPage(new HashMap<>());
    // Only the first music request is refused, so the retry below succeeds.
    server.routes(MusicRoutes.class).refuseRequests = 1;
    page(shop).requireView().findViewById(R.id.btn_music).performClick();
    View root = page(shop).requireView();
    View error = root.findViewById(R.id.list_no_network_tips_view);
    // The error view appears once the failed request comes back.
    LoginTest.await(error::isShown);
    assertTrue(error.isShown());
    assertEquals(List.of(), names(root));

    // Tapping the error view requests the music again.
    error.performClick();
    LoginTest.await(() -> names(root).size() == 4);
    assertEquals(List.of("Sunny day", "Jump", "Rain", "Night"), names(root));
  }
}
