/*
 * Drives making and publishing a video under Robolectric against a class-wide FeedApiServer whose
 * UgcRoutes record uploads. A registered Media provider answers media queries with three files in
 * one Camera bucket, and Robolectric shadows supply their metadata and extractor tracks. setUp
 * resets process-wide singletons that would otherwise carry over between each test's new
 * application, then signs in. The publish helper walks the media, edit, effect and publish pages
 * in order. Tests then read the posts tab of user 1001's page and the server's records and stored
 * bytes, covering the topic entry, retry after a failed export or a refused publish, deletion, and
 * the template entry.
 */
package com.qualevik.premium.feature.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.qualevik.premium.feature.homepage.ui.activity.MainActivity;
import com.qualevik.premium.feature.login.LoginTest;
import com.qualevik.premium.feature.me.activity.PersonalPageActivity;
import com.qualevik.premium.feature.me.fragment.UGCPostsFragment;
import com.alvatix.exoplayer.impl.Topic;
import com.qualevik.premium.feature.topic.ui.TopicDetailActivity;
import com.qualevik.premium.feature.ugc.UGCHelper;
import com.qualevik.premium.feature.ugc.guide.CreatorGuideActivity;
import com.qualevik.premium.feature.ugc.ui.activity.UGCGuideActivity;
import com.qualevik.premium.feature.ugc.ui.activity.VideoWorkShopActivity;
import com.qualevik.premium.feature.ugc.ui.fragment.editor.MediaEditFragment;
import com.qualevik.premium.feature.ugc.ui.fragment.effect.MediaEffectFragment;
import com.qualevik.premium.feature.ugc.ui.fragment.publish.VideoPublishFragment;
import com.qualevik.premium.feature.ugc.ui.fragment.select.MediaTabFragment;
import com.qualevik.premium.feature.ugc.ui.fragment.template.MediaTemplateFragment;
import com.qualevik.premium.feature.ugc.widget.UGCUploadLoadingView;
import com.google.android.material.tabs.TabLayout;
import com.qualevik.premium.feature.ugc.view.music.entities.Music;
import com.alvatix.exoplayer.impl.Bgm;
import com.vstatus.premium.R;
import com.vstatus.premium.stub.AccountRoutes;
import com.vstatus.premium.stub.FeedApiServer;
import com.vstatus.premium.stub.TemplateRoutes;
import com.vstatus.premium.stub.UgcRoutes;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.core.AppNavigator;
import app.core.TopicApi;
import app.core.CardUtils;
import app.core.ServiceLocator;
import app.core.UgcVideoManager;
import app.core.UserComponent;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import java.util.Set;

/**
 * Making a video from the device's media and publishing it: the work shop's pages from
 * AppNavigator.openVideoWorkShop, the upload to the stand-in uploader service and the upload's card
 * on one's own page.
 */
@RunWith(RobolectricTestRunner.class)
public class UgcPublishTest {
  /**
   * Started once for the class; tests read uploads and set refusals through ugc.
   */
  private static FeedApiServer server;
  private static UgcRoutes ugc;
  private Application app;
  private MainActivity home;
  /**
   * Static so the static Media provider can read their paths and sizes; setUp makes them anew in
   * each test's cache folder.
   */
  private static File video;
  private static File photo;
  private static File party;

  /** The device's MediaStore: a video, a photo and a second video in the Camera folder. */
  public static class Media extends ContentProvider {
    @Override
    public boolean onCreate() {
      return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
      MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "mime_type", "_size", "duration", "_data",
          "bucket_id", "bucket_display_name", "media_type"});
      // The first video lasts 8000 ms and its size comes from the 64 KB written in setUp; the
      // photo has no duration.
      cursor.addRow(new Object[] {1L, "video/mp4", video.length(), 8000L, video.getPath(), "7", "Camera",
          MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO});
      cursor.addRow(new Object[] {2L, "image/jpeg", photo.length(), 0L, photo.getPath(), "7", "Camera",
          MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE});
      // The second video lasts 3000 ms; with the first this makes the 11000 ms the published
      // duration is checked against.
      cursor.addRow(new Object[] {3L, "video/mp4", party.length(), 3000L, party.getPath(), "7", "Camera",
          MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO});
      return cursor;
    }

    @Override
    public String getType(Uri uri) {
      // The provider only serves reads: no type, and inserts, deletes and updates change nothing.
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

  /** The server is pointed at before the application starts, as the start command does. */
  @BeforeClass
  public static void startServer() throws Exception {
    server = FeedApiServer.withHomeLists().start();
    ugc = server.routes(UgcRoutes.class);
    // Topic 7, named dance, is the one the topic links below open.
    server.addTopic(7, "dance", "# Dance", 1200);
    // The card menu offers the delete to a user of this name (MenuCardViewHolder.canDeleteVideo).
    server.routes(AccountRoutes.class).account("1001").nickname = "ugc";
    PersonalPageTest.pointAt(server);
    // The topic service's address is read once a process.
    Field url = TopicApi.ApiUrlHolder.getClass().getDeclaredField("onlineApiUrl");
    url.setAccessible(true);
    url.set(null, server.getBaseUrl());
  }

  @AfterClass
  public static void stopServer() {
    server.stop();
  }

  @Before
  public void setUp() throws Exception {
    // The UGC helper is one a process; each test's application is a new process.
    Field helper = UGCHelper.class.getDeclaredField("instance");
    helper.setAccessible(true);
    // Clearing the singleton makes its next use build a helper bound to this test's application.
    helper.set(null, null);
    app = RuntimeEnvironment.getApplication();
    // So are the upload manager, which takes this application's services, and the media cache's
    // folder lock.
    ((UserComponent) ServiceLocator.getUserScopeInjector(app)).inject(UgcVideoManager.getInstance());
    // SimpleCache keeps a static set of folders in use; clearing it lets this test's cache open a
    // folder an earlier test's cache had taken.
    Field locked = SimpleCache.class.getDeclaredField("lockedCacheDirs");
    locked.setAccessible(true);
    ((Set<?>) locked.get(null)).clear();
    video = new File(app.getCacheDir(), "clip.mp4");
    photo = new File(app.getCacheDir(), "photo.jpg");
    try (FileOutputStream out = new FileOutputStream(video)) {
      // 64 KB of zeros gives the first video a non-zero size for its MediaStore row.
      out.write(new byte[64 * 1024]);
    }
    photo.createNewFile();
    party = new File(app.getCacheDir(), "party.mp4");
    party.createNewFile();
    for (File file : new File[] {video, party}) {
      DataSource source = DataSource.toDataSource(file.getPath());
      // Durations of 8000 and 3000 ms and a 720 by 960 frame for the two videos, read back through
      // MediaMetadataRetriever.
      ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, file == video ? "8000" : "3000");
      ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
      ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "960");
    }
    // Registers Media under the media authority, so MediaStore queries reach it.
    Robolectric.setupContentProvider(Media.class, "media");
    // Storage, camera and microphone are granted up front so no permission prompt stops the work
    // shop.
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO);
    home = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Each test starts signed in; one test signs out again first.
    LoginTest.signInFromMeTab(app, home, R.id.btn_login_facebook);
  }

  private VideoWorkShopActivity publish(String title) throws Exception {
    // One tile: only the first video is picked.
    return publish(title, 1);
  }

  /**
   * Opens the work shop with music 21, picks the first tiles (the video first), goes through the
   * edit and effect pages and publishes the work.
   */
  private VideoWorkShopActivity publish(String title, int tiles) throws Exception {
    HashMap<String, Object> entry = new HashMap<>();
    Bgm bgm = new Bgm();
    bgm.setId(21);
    // The music goes in under key_music; the published video must then carry music id 21.
    entry.put("key_music", new Music(bgm));
    AppNavigator.INSTANCE.openVideoWorkShop(home, entry);
    // openVideoWorkShop only queues an intent; the activity is built from it by hand.
    Intent intent = shadowOf(app).getNextStartedActivity();
    VideoWorkShopActivity shop = Robolectric.buildActivity(VideoWorkShopActivity.class, intent).setup().get();

    // page returns the page the shop shows now; each step asserts its type before acting on it.
    Fragment tab = WorkShopPagesTest.page(shop);
    assertTrue(String.valueOf(tab), tab instanceof MediaTabFragment);
    // Next with nothing picked is refused with a toast, checked before any tile is chosen.
    tab.requireView().findViewById(R.id.tv_next).performClick();
    assertEquals("Pick a photo or video first", ShadowToast.getTextOfLatestToast());
    RecyclerView grid = tab.requireView().findViewById(R.id.media_grid);
    assertEquals(3, grid.getAdapter().getItemCount());
    // Each tile is picked by clicking its cell's second child; with tiles set to 3 that is the
    // video, the photo and the second video, in the provider's order.
    for (int i = 0; i < tiles; i++) {
      ((ViewGroup) grid.getChildAt(i)).getChildAt(1).performClick();
    }
    // The label counts the picks, for example Next (3) after three tiles.
    assertEquals("Next (" + tiles + ")", ((TextView) tab.requireView().findViewById(R.id.tv_next)).getText().toString());
    tab.requireView().findViewById(R.id.tv_next).performClick();

    Fragment edit = WorkShopPagesTest.page(shop);
    assertTrue(String.valueOf(edit), edit instanceof MediaEditFragment);
    ViewGroup toolbar = edit.requireView().findViewById(R.id.toolbar);
    // The edit page goes on through its toolbar's last child.
    toolbar.getChildAt(toolbar.getChildCount() - 1).performClick();

    Fragment effect = WorkShopPagesTest.page(shop);
    assertTrue(String.valueOf(effect), effect instanceof MediaEffectFragment);
    effect.requireView().findViewById(R.id.tv_next).performClick();

    Fragment publish = WorkShopPagesTest.page(shop);
    assertTrue(String.valueOf(publish), publish instanceof VideoPublishFragment);
    ((TextView) publish.requireView().findViewById(R.id.et_title)).setText(title);
    publish.requireView().findViewById(R.id.btn_publish).performClick();
    // Settles so the publish can finish the shop before isFinishing is read.
    PersonalPageTest.settle();
    assertTrue(shop.isFinishing());
    return shop;
  }

  /** Waits longer than LoginTest.await: an upload goes through export, storage and publish. */
  private static void awaitLong(java.util.function.BooleanSupplier condition) throws InterruptedException {
    // At most five rounds of LoginTest.await, stopping once the condition holds; it returns
    // without failing, so callers assert afterwards.
    for (int i = 0; i < 5 && !condition.getAsBoolean(); i++) {
      LoginTest.await(condition);
    }
  }

  /**
   * Depth-first search for a shown TextView whose text equals the given one exactly; returns the
   * first in child order or null, and skips hidden views so labels on pages not on screen are
   * never matched.
   */
  private static View find(View view, String text) {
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
  public void aTopicsPublishButtonShowsTheGuideOnceThenOpensTheWorkShopWithTheTopic() throws Exception {
    TopicDetailActivity topic = PersonalPageTest.openLink("phoenix://home.local/topic/detail?id=7&name=dance",
        TopicDetailActivity.class);
    View fab = topic.findViewById(R.id.fab);
    // The publish button appears only after the topic page has loaded.
    LoginTest.await(fab::isShown);
    // A topic's page first opens the creator guide, once.
    Intent creatorGuide = shadowOf(app).getNextStartedActivity();
    assertEquals(CreatorGuideActivity.class.getName(), creatorGuide.getComponent().getClassName());
    CreatorGuideActivity creator = Robolectric.buildActivity(CreatorGuideActivity.class, creatorGuide).setup().get();
    // Got it closes the creator guide before the publish button is tapped.
    find(creator.getWindow().getDecorView(), "Got it").performClick();
    assertTrue(creator.isFinishing());
    fab.performClick();
    PersonalPageTest.settle();

    Intent guideIntent = shadowOf(app).getNextStartedActivity();
    assertEquals(UGCGuideActivity.class.getName(), guideIntent.getComponent().getClassName());
    UGCGuideActivity guide = Robolectric.buildActivity(UGCGuideActivity.class, guideIntent).setup().get();
    // Three Next taps reach the guide's last page, where Start creating appears.
    for (int i = 0; i < 3; i++) {
      find(guide.getWindow().getDecorView(), "Next").performClick();
      PersonalPageTest.settle();
    }
    find(guide.getWindow().getDecorView(), "Start creating").performClick();
    PersonalPageTest.settle();
    assertTrue(guide.isFinishing());
    Intent shop = shadowOf(app).getNextStartedActivity();
    assertEquals(VideoWorkShopActivity.class.getName(), shop.getComponent().getClassName());
    // The shop's intent holds a serializable map under key_map whose key_topic is the topic
    // opened, id 7.
    assertEquals(7L, ((Topic) ((Map<?, ?>) shop.getSerializableExtra("key_map")).get("key_topic")).getId());

    // The guide shows once: the next tap opens the work shop at once.
    fab.performClick();
    PersonalPageTest.settle();
    assertEquals(VideoWorkShopActivity.class.getName(),
        shadowOf(app).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void aTopicOpenedSignedOutOffersItsPublishButtonOnceTheUserSignsIn() throws Exception {
    // Signs out the user from setUp; settle lets the sign-out reach its listeners.
    LoginTest.users(app).logout("test");
    PersonalPageTest.settle();
    // A start signed out: the helper is made anew, as in setUp.
    Field helper = UGCHelper.class.getDeclaredField("instance");
    helper.setAccessible(true);
    // Reset after sign-out so the helper is built with no user, as at a signed-out start.
    helper.set(null, null);
    TopicDetailActivity topic = PersonalPageTest.openLink("phoenix://home.local/topic/detail?id=7&name=dance",
        TopicDetailActivity.class);
    View fab = topic.findViewById(R.id.fab);
    // Signed out, the topic page hides its publish button.
    assertFalse(fab.isShown());
    // Drains every queued intent so none is mistaken for a later one.
    while (shadowOf(app).getNextStartedActivity() != null) {
      // the screens the start and the topic opened (the creator guide)
    }
    LoginTest.signInFromMeTab(app, home, R.id.btn_login_facebook);
    // Signing in again must show the button on the already open topic page without reopening it.
    LoginTest.await(fab::isShown);
    assertTrue(fab.isShown());
  }

  /** The cards of one's own posts tab: each card's type and title. */
  private static List<String> posts(PersonalPageActivity page) {
    // The posts tab is the first child fragment of the page's first fragment.
    UGCPostsFragment posts = (UGCPostsFragment) page.getSupportFragmentManager().getFragments().get(0)
        .getChildFragmentManager().getFragments().get(0);
    List<String> out = new ArrayList<>();
    for (Card card : posts.adapter.getCards()) {
      // Each entry is the card id, a space and the title, for example 40022 My first video.
      out.add(card.cardId + " " + CardUtils.getTitle(card));
    }
    return out;
  }

  @Test
  public void pickedVideosAndAPhotoAreJoinedUploadedWithTheMusicPublishedAndShownOnOnesOwnPage() throws Exception {
    // Counted first, since earlier tests in the class add to the same server list.
    int before = ugc.videos().size();
    // The platform's extractor can't read the videos yet: the export fails, and one's own page
    // shows the card with Retry.
    publish("My first video", 3);
    // User 1001 is the signed-in account, as the published userId below confirms, so this is one's
    // own page.
    PersonalPageActivity page = PersonalPageTest.openLink("phoenix://home.local/user_page?uid=1001", PersonalPageActivity.class);
    View posts = page.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(0).requireView();
    // Retry appears once the export has failed.
    LoginTest.await(() -> find(posts, "Retry") != null);
    // The videos' samples, as the platform's extractor reads them.
    ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getPath()),
        MediaFormat.createVideoFormat("video/avc", 720, 960), new byte[] {1, 1, 1});
    ShadowMediaExtractor.addTrack(DataSource.toDataSource(party.getPath()),
        MediaFormat.createVideoFormat("video/avc", 720, 960), new byte[] {2, 2});
    // Retry exports them again: the card's number takes each share the task reports, the
    // export's (a third of the whole) and then the upload's.
    UGCUploadLoadingView loading = WorkShopTrimTest.find(posts, UGCUploadLoadingView.class);
    // Gathers every text the loading view's percentage label takes, so the whole sequence can be
    // searched.
    StringBuilder shown = new StringBuilder();
    ((TextView) ((ViewGroup) loading.getChildAt(0)).getChildAt(1)).addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {}

      @Override
      public void afterTextChanged(Editable text) {
        // Each value is appended after a space, so " 11% 22% 33%" matches only three consecutive
        // updates.
        shown.append(' ').append(text);
      }
    });
    find(posts, "Retry").performClick();

    awaitLong(() -> ugc.videos().size() == before + 1);
    // Three export reports of a ninth each give 11, 22 and 33 percent, filling the export's third;
    // 67% falls in the upload's part.
    assertTrue(shown.toString(), shown.toString().contains(" 11% 22% 33%"));
    assertTrue(shown.toString(), shown.toString().contains(" 67%"));
    UgcRoutes.Video published = ugc.videos().get(before);
    assertEquals("My first video", published.title);
    assertEquals("1001", published.userId);
    // The videos' samples joined in order; the photo needs encoding and is left out.
    assertArrayEquals(new byte[] {1, 1, 1, 2, 2}, ugc.file(published.key));
    // 11000 ms is 8000 plus 3000, the two durations set in setUp.
    assertEquals(11000L, published.duration);
    assertEquals(720, published.width);
    assertEquals(Long.valueOf(21), published.musicId);
    // The posts tab must come to list the published card under 40022 with this title.
    awaitLong(() -> posts(page).contains("40022 My first video"));
    assertTrue(posts(page).toString(), posts(page).contains("40022 My first video"));
  }

  @Test
  public void aRefusedPublishShowsTheCardFailedAndItsRetryPublishes() throws Exception {
    int before = ugc.videos().size();
    // The server refuses the next publish request, so this work fails to publish.
    ugc.refusePublishes = 1;
    publish("Second try");

    PersonalPageActivity page = PersonalPageTest.openLink("phoenix://home.local/user_page?uid=1001", PersonalPageActivity.class);
    View posts = page.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(0).requireView();
    LoginTest.await(() -> find(posts, "Retry") != null);
    // The failed card is listed first under 40026, and the server holds no new video yet.
    assertEquals("40026 Second try", posts(page).get(0));
    assertEquals(before, ugc.videos().size());
    find(posts, "Retry").performClick();

    // After Retry the server holds one more video and the tab lists it under 40022.
    awaitLong(() -> ugc.videos().size() == before + 1 && posts(page).contains("40022 Second try"));
    assertEquals("Second try", ugc.videos().get(before).title);
    assertEquals("40022 Second try", posts(page).get(0));
    // No 40026 card remains once the retry has succeeded.
    assertTrue(posts(page).toString(), posts(page).stream().noneMatch(card -> card.startsWith("40026")));
  }

  @Test
  public void onesOwnVideoIsDeletedFromItsCardsMenuAndARefusedDeleteKeepsIt() throws Exception {
    int before = ugc.videos().size();
    publish("Delete me");
    publish("Keep it");
    // Waits until both uploads are on the server before opening the page.
    awaitLong(() -> ugc.videos().size() == before + 2);

    PersonalPageActivity page = PersonalPageTest.openLink("phoenix://home.local/user_page?uid=1001", PersonalPageActivity.class);
    UGCPostsFragment posts = (UGCPostsFragment) page.getSupportFragmentManager().getFragments().get(0)
        .getChildFragmentManager().getFragments().get(0);
    LoginTest.await(() -> find(posts.requireView(), "Delete me") != null);
    // A refused delete leaves the card and the video.
    ugc.refuseDeletes = 1;
    // With refuseDeletes at 1 this delete is refused, so the Keep it card and its video stay.
    deleteFromMenu(posts, "Keep it");
    PersonalPageTest.settle();
    assertTrue(posts(page).contains("40022 Keep it"));
    assertEquals(before + 2, ugc.videos().size());

    // The single refusal is spent, so this delete goes through.
    deleteFromMenu(posts, "Delete me");
    LoginTest.await(() -> !posts(page).contains("40022 Delete me"));
    assertTrue(posts(page).toString(), !posts(page).contains("40022 Delete me") && posts(page).contains("40022 Keep it"));
    assertTrue(ugc.videos().stream().noneMatch(v -> v.title.equals("Delete me")));
    // The next upload takes a number of its own: the kept video stays.
    publish("Next");
    // Back at before plus two: Delete me went, Next came, and Keep it is still there.
    awaitLong(() -> ugc.videos().size() == before + 2);
    assertTrue(ugc.videos().stream().anyMatch(v -> v.title.equals("Keep it")));
  }

  /** Long-presses the card of the title, picks Delete in its sheet and confirms. */
  private static void deleteFromMenu(UGCPostsFragment posts, String title) throws Exception {
    // Index of the first card in the adapter whose title matches.
    int position = 0;
    while (!title.equals(CardUtils.getTitle(posts.adapter.getCards().get(position)))) {
      position++;
    }
    RecyclerView list = posts.getRecyclerView();
    // Scrolls there and settles so the card's view holder is bound before it is fetched.
    list.scrollToPosition(position);
    PersonalPageTest.settle();
    View card = list.findViewHolderForAdapterPosition(position).itemView;
    // performLongClick returns true only when a listener handled it, so the card must react to the
    // long press.
    assertTrue(card.performLongClick());
    PersonalPageTest.settle();
    Fragment sheet = posts.getChildFragmentManager().findFragmentByTag("VideoOperationsDialogFragment");
    View delete = sheet.requireView().findViewById(R.id.vg_wrapper_delete);
    // The delete row must be visible, not merely present in the sheet.
    assertTrue(delete.isShown());
    delete.performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    PersonalPageTest.settle();
  }

  @Test
  public void aTemplateEntryShowsTheCategoriesPicksTheTemplateAndGoesOnToTheMedia() throws Exception {
    // One refused request makes the first category load fail and show the network error.
    server.routes(TemplateRoutes.class).refuseRequests = 1;
    // Adds Winter as the third category beside the two the server already lists; it holds no
    // templates.
    server.routes(TemplateRoutes.class).addCategory(3, "Winter");
    HashMap<String, Object> entry = new HashMap<>();
    // Template 102 is chosen in advance through key_template_id.
    entry.put("key_template_id", 102L);
    AppNavigator.INSTANCE.openVideoWorkShop(home, entry);
    // The controller is kept so the activity can be destroyed at the end.
    ActivityController<VideoWorkShopActivity> screen = Robolectric.buildActivity(VideoWorkShopActivity.class,
        shadowOf(app).getNextStartedActivity()).setup();
    VideoWorkShopActivity shop = screen.get();
    Fragment template = WorkShopPagesTest.page(shop);
    assertTrue(String.valueOf(template), template instanceof MediaTemplateFragment);
    // A failed load shows the network error; its retry loads the categories.
    View error = template.requireView().findViewById(R.id.tab_no_network_tips_view);
    LoginTest.await(error::isShown);
    assertTrue(error.isShown());
    assertReadable((TextView) find(error, "Network error, please check your connection"));
    // The refusal count was one, so the retried load succeeds.
    template.requireView().findViewById(R.id.retry_btn).performClick();

    TabLayout tabs = template.requireView().findViewById(R.id.tab_container);
    // Waits for all three tabs and for a template named Beach day to show.
    LoginTest.await(() -> tabs.getTabCount() == 3 && find(template.requireView(), "Beach day") != null);
    assertEquals("Travel", ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
    assertEquals("Birthday", ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());
    assertEquals("Winter", ((TextView) tabs.getTabAt(2).getCustomView()).getText().toString());
    assertTrue(find(template.requireView(), "Road trip") != null);
    // The template the entry names is picked; the page asks for its media.
    LoginTest.await(() -> find(template.requireView(), "Select 1 photo or video") != null);
    assertTrue(find(template.requireView(), "Select 1 photo or video") != null);
    // Another template picked in the list takes its place.
    View road = find(template.requireView(), "Road trip");
    // Climbs from the title to the RecyclerView's direct child, the list item, which takes the
    // click.
    while (!(road.getParent() instanceof RecyclerView)) {
      road = (View) road.getParent();
    }
    road.performClick();
    PersonalPageTest.settle();
    // Road trip asks for three media where template 102 asked for one.
    assertTrue(find(template.requireView(), "Select 3 photos or videos") != null);
    // Every text reads on what is drawn behind it; the selected tab is bold, the others are not.
    assertReadable(template.requireView().findViewById(R.id.description));
    assertReadable((TextView) find(template.requireView(), "Road trip"));
    for (int i = 0; i < tabs.getTabCount(); i++) {
      TextView tab = (TextView) tabs.getTabAt(i).getCustomView();
      assertReadable(tab);
      // The selected tab must be bold and every other tab not; the typeface is compared by
      // identity with the default bold one.
      assertEquals(tabs.getSelectedTabPosition() == i, tab.getTypeface() == Typeface.defaultFromStyle(Typeface.BOLD));
    }
    // An empty category says so.
    tabs.getTabAt(2).select();
    LoginTest.await(() -> find(template.requireView(), "No templates yet") != null);
    assertReadable((TextView) find(template.requireView(), "No templates yet"));

    ViewGroup toolbar = template.requireView().findViewById(R.id.toolbar);
    // The toolbar's last child leaves the template page for the media picker.
    toolbar.getChildAt(toolbar.getChildCount() - 1).performClick();
    assertTrue(String.valueOf(WorkShopPagesTest.page(shop)), WorkShopPagesTest.page(shop) instanceof MediaTabFragment);
    // The shop goes, and its template's effect list with it: no later test's effect page shows them.
    screen.destroy();
  }

  /**
   * The text's colour and the nearest opaque colour drawn behind it (its own background's, else
   * its parents', up to the window's) differ by at least half the brightness range.
   */
  private static void assertReadable(TextView text) {
    View view = text;
    // Climbs to the first view whose background is a fully opaque colour; translucent and
    // non-colour backgrounds are passed over.
    while (!(view.getBackground() instanceof ColorDrawable
        && Color.alpha(((ColorDrawable) view.getBackground()).getColor()) == 255)) {
      view = (View) view.getParent();
    }
    int background = ((ColorDrawable) view.getBackground()).getColor();
    int color = text.getCurrentTextColor();
    // The sum of the three channels, from 0 to 765.
    int brightness = Color.red(color) + Color.green(color) + Color.blue(color);
    int behind = Color.red(background) + Color.green(background) + Color.blue(background);
    // The sums must differ by at least 384, half the range: white text at 765 on black at 0
    // passes, and grey at 384 on black passes exactly.
    assertTrue(text.getText() + ": " + Integer.toHexString(color), Math.abs(brightness - behind) >= 3 * 128);
  }
}
