/*
 * Tests two features of the started app under Robolectric, against a local FeedApiServer. The
 * first is the invitation to follow the app's social accounts, which the home shows when the
 * fetched remote config asks for it. The second is the share guide that a download-complete
 * notification opens. Each test gets a fresh server and has WhatsApp registered as a share target.
 * Teardown clears FileProvider's cached roots and the fetched config so that neither carries into
 * the next test. The helpers find dialogs by their fragment tags, and startHome gives the social
 * dialog time to appear before its callers assert on it.
 */
package com.qualevik.premium.feature.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.os.Environment;
import app.core.DownloadTask;
import app.core.LocalConfigTest;
import com.alvatix.exoplayer.impl.VideoDetailInfo;
import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.qualevik.premium.core.mixed_list.core.entity.VideoCardData;
import com.qualevik.premium.feature.download.log.VideoDownloadInfo;
import com.qualevik.premium.feature.download.notify.DownloadNotifyActivity;
import java.io.File;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import android.content.Intent;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import app.core.AppComponent;
import app.core.ConfigStore;
import app.core.FirebaseInitiator;
import app.core.ServiceLocator;
import com.brarofen.base.config.ApiConfig;
import com.qualevik.premium.feature.homepage.ui.activity.MainActivity;
import com.qualevik.premium.feature.search.SearchScreenTest;
import com.vstatus.premium.R;
import com.vstatus.premium.stub.FeedApiServer;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The share flow's guides and invitations, from the started app, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ShareGuidesTest {
  /**
   * The remote config body holds one key whose value is itself JSON, so its quotes are escaped
   * twice. It sets a 7-day interval and two entries: Instagram with an intent URL plus a web
   * fallback_url, and Facebook with a web URL.
   */
  private static final String SOCIAL = "{\"KEY_SOCIAL_DIVERSION_CONFIG\":\"{\\\"days\\\":7,\\\"infos\\\":["
      + "{\\\"text\\\":\\\"Our Instagram\\\",\\\"url\\\":\\\"intent://instagram.com/_u/app#Intent;package=com.instagram.android;scheme=https;end;\\\","
      + "\\\"fallback_url\\\":\\\"https://www.instagram.com/app\\\"},"
      + "{\\\"text\\\":\\\"Our Facebook\\\",\\\"url\\\":\\\"https://m.facebook.com/app\\\"}]}\"}";
  private final Application app = RuntimeEnvironment.getApplication();
  private FeedApiServer server;

  @Before
  public void setUp() throws Exception {
    server = FeedApiServer.withHomeLists().start();
    ApiConfig.setHost("127.0.0.1:" + server.getPort());
    // WhatsApp is registered here, and the guide test removes it again for its last case.
    ShareSheetTest.installShareTarget(app, ShareSheetTest.WHATSAPP);
  }

  @After
  public void tearDown() throws Exception {
    server.stop();
    // The guide test repoints external storage, so roots cached by an earlier test must not
    // survive into the next.
    forgetFileProviderRoots();
    LocalConfigTest.forgetFetchedConfig(app);
  }

  @Test
  public void whenTheConfigAsksTheHomeInvitesToFollowTheAppsSocialAccounts() throws Exception {
    ConfigStore config = ServiceLocator.<AppComponent>getService(app).getConfigStore();
    config.putInt2("KEY_AGREE_PRIVACY_POLICY_VERSION", 4);
    // Without the config's entry no invitation shows.
    assertNull(socialDialogOf(startHome()));

    // Only after this fetch does the config hold the social entry, so the next home shows the
    // dialog.
    ShareSheetTest.fetchConfig(server, app, SOCIAL);
    MainActivity home = startHome();
    DialogFragment dialog = socialDialogOf(home);
    // The row texts come from the entries' text fields: the first entry fills the Instagram row
    // and the second fills the Facebook row.
    assertEquals("Our Instagram", ((TextView) dialog.requireView().findViewById(R.id.tv_follow_instagram)).getText().toString());
    assertEquals("Our Facebook", ((TextView) dialog.requireView().findViewById(R.id.tv_follow_facebook)).getText().toString());
    // The app isn't installed: the follow opens the account's web page, and the dialog closes.
    dialog.requireView().findViewById(R.id.btn_follow_instagram).performClick();
    Intent opened = shadowOf(home).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, opened.getAction());
    assertEquals("https://www.instagram.com/app", opened.getDataString());
    SearchScreenTest.settle(() -> !dialog.isAdded());
    // Closing stores the close time. A value above 0 shows the dismissal was recorded, and that
    // record is what holds the dialog back on the next start.
    assertTrue(config.getLong2("KEY_LAST_CLOSE_SOCIAL_DIVERSION_TIME", 0) > 0);
    // It comes again only after the config's 7 days.
    assertNull(socialDialogOf(startHome()));
    // Backdating the close time by 8 days puts it past the config's 7, so the next home shows the
    // dialog again.
    config.putLong2("KEY_LAST_CLOSE_SOCIAL_DIVERSION_TIME", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8));
    MainActivity later = startHome();
    DialogFragment again = socialDialogOf(later);
    // Closed with its close button, it stays away.
    again.requireView().findViewById(R.id.btn_close).performClick();
    SearchScreenTest.settle(() -> !again.isAdded());
    // With the stored close time reset to 0, the null that follows shows that a close-button
    // dismissal keeps the dialog away even without that timestamp.
    config.putLong2("KEY_LAST_CLOSE_SOCIAL_DIVERSION_TIME", 0L);
    assertNull(socialDialogOf(startHome()));
  }

  @Test
  public void anInvitationNamingOneAccountTakesATapOnTheOtherRowWithoutOpeningAnything() throws Exception {
    ServiceLocator.<AppComponent>getService(app).getConfigStore().putInt2("KEY_AGREE_PRIVACY_POLICY_VERSION", 4);
    // A config with a single Instagram entry, so nothing in the config backs the Facebook row.
    ShareSheetTest.fetchConfig(server, app, "{\"KEY_SOCIAL_DIVERSION_CONFIG\":\"{\\\"days\\\":7,\\\"infos\\\":["
        + "{\\\"text\\\":\\\"Our Instagram\\\",\\\"url\\\":\\\"https://www.instagram.com/app\\\"}]}\"}");
    MainActivity home = startHome();
    DialogFragment dialog = socialDialogOf(home);
    // The Facebook row keeps its layout's look; a tap on it has no account to open.
    dialog.requireView().findViewById(R.id.btn_follow_facebook).performClick();
    // No activity starts and the dialog stays added, unlike the Instagram tap in the test above,
    // which closed it.
    assertNull(shadowOf(home).getNextStartedActivity());
    assertTrue(dialog.isAdded());
  }

  @Test
  public void theDownloadNotificationOffersToShareTheFileToWhatsappOrThroughTheShareSheet() throws Exception {
    // Serves 32 KiB of zero bytes for any /video/ path. Returning false hands other paths on to
    // the server's remaining routes.
    server.addRoutes((s, exchange, path, query) -> {
      if (!path.startsWith("/video/")) {
        return false;
      }
      FeedApiServer.send(exchange, 200, new byte[32 * 1024]);
      return true;
    });
    File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    // Puts external storage at the parent of the downloads folder, so the download lands in this
    // test's own directory.
    ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
    // Gives the downloads folder a filesystem of 100,000 blocks, all free and available, for any
    // space query the download makes.
    ShadowStatFs.registerStats(downloads, 100_000, 100_000, 100_000);
    // The storage root has just changed, so FileProvider's cached roots are dropped before it
    // builds a URI for the new file.
    forgetFileProviderRoots();
    VideoDetailInfo video = new VideoDetailInfo();
    video.videoId = "9";
    video.videoUrl = server.getBaseUrl() + "video/9.mp4";
    video.title = "Beach day";
    Card card = new Card.Builder().cardId(1005).data(new VideoCardData(video)).build();
    VideoDownloadInfo info = new VideoDownloadInfo();
    info.setContentId("9");
    info.setTitle("Beach day");
    info.setContentUrl(video.videoUrl);
    info.setDownloadUrl(video.videoUrl);
    // A download in notify mode ends with the download-complete notification, whose tap opens the guide.
    new DownloadTask(app, null).download(info, true, card, 0L);
    // The download runs asynchronously. The wait ends once 9.mp4, named after the URL's last
    // segment, exists and the first notification carries its content intent.
    SearchScreenTest.settle(() -> new File(downloads, "9.mp4").exists() && !shadowOf(app.getSystemService(NotificationManager.class))
        .getAllNotifications().isEmpty() && shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()
        .get(0).contentIntent != null);
    // The intent saved in that notification's PendingIntent is reused below to start
    // DownloadNotifyActivity three times.
    Intent tap = shadowOf(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0).contentIntent).getSavedIntent();

    DownloadNotifyActivity guideHost = Robolectric.buildActivity(DownloadNotifyActivity.class, tap).setup().get();
    SearchScreenTest.settle(() -> guideOf(guideHost) != null);
    assertEquals("Beach day", ((TextView) guideOf(guideHost).requireView().findViewById(R.id.tv_title)).getText().toString());
    // The WhatsApp icon sends ACTION_SEND directly to WhatsApp, with text starting with the title
    // and the file as the stream, and then the host finishes.
    guideOf(guideHost).requireView().findViewById(R.id.iv_share_whatsapp).performClick();
    Intent sent = shadowOf(guideHost).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, sent.getAction());
    assertEquals(ShareSheetTest.WHATSAPP, sent.getComponent());
    assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Beach day"));
    assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
    SearchScreenTest.settle(guideHost::isFinishing);
    assertTrue(guideHost.isFinishing());

    // "More" opens the video's share sheet; the screen closes with it.
    DownloadNotifyActivity more = Robolectric.buildActivity(DownloadNotifyActivity.class, tap).setup().get();
    SearchScreenTest.settle(() -> guideOf(more) != null);
    guideOf(more).requireView().findViewById(R.id.iv_share_more).performClick();
    // Unlike the WhatsApp path, the host stays open while the sheet shows and finishes only once
    // the sheet is dismissed.
    SearchScreenTest.settle(() -> more.getSupportFragmentManager().findFragmentByTag("video_share") != null);
    assertFalse(more.isFinishing());
    ((DialogFragment) more.getSupportFragmentManager().findFragmentByTag("video_share")).dismiss();
    SearchScreenTest.settle(more::isFinishing);
    assertTrue(more.isFinishing());

    // Without WhatsApp the guide says so and sends nothing.
    shadowOf(app.getPackageManager()).removeActivity(ShareSheetTest.WHATSAPP);
    DownloadNotifyActivity none = Robolectric.buildActivity(DownloadNotifyActivity.class, tap).setup().get();
    SearchScreenTest.settle(() -> guideOf(none) != null);
    guideOf(none).requireView().findViewById(R.id.iv_share_whatsapp).performClick();
    assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(none).getNextStartedActivity());
  }

  /**
   * The file provider keeps the roots it read once a process; each test has its own storage
   * folder.
   */
  public static void forgetFileProviderRoots() throws Exception {
    // FileProvider's private static sCache is reached by reflection, read with get(null) because
    // it is static, and emptied so the next lookup reads roots from the current storage.
    Field cache = FileProvider.class.getDeclaredField("sCache");
    cache.setAccessible(true);
    ((java.util.Map<?, ?>) cache.get(null)).clear();
  }

  private static DialogFragment guideOf(DownloadNotifyActivity host) {
    // The guide is found by its fragment tag. This returns null until the host has added it, which
    // is what the settle calls wait on.
    return (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("ShareVideoGuideDialogFragment");
  }

  private MainActivity startHome() {
    MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Waits for the social dialog to appear. When a home shows none, this only delays, and callers
    // assert on the result themselves.
    SearchScreenTest.settle(() -> socialDialogOf(home) != null);
    return home;
  }

  private static DialogFragment socialDialogOf(MainActivity home) {
    return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("SocialDiversionDialogFragment");
  }
}
