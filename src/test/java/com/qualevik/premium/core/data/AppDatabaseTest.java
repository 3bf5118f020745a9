/*
 * Exercises the Room AppDatabase's DAOs, and SameCityStoreImpl on top of one of them, against a
 * file database named "test.db" in the test application's storage. The database is opened before
 * each test and closed after it. Each test inserts hand-picked rows and checks how conflicting
 * inserts behave, which rows the filtering queries and deletes select, and the counts they return.
 */
package com.qualevik.premium.core.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import androidx.room.Room;
import org.robolectric.RuntimeEnvironment;
import app.core.FilterVideo;
import app.core.LikedVideo;
import app.core.PlayedVideo;
import app.core.RecommendedFollowUser;
import app.core.SameCityStoreImpl;
import app.core.SearchHistory;
import com.alvatix.premium.fcm.folder.RestrictedPush;
import com.qualevik.premium.feature.advert.actionevent.AdEvent;
import com.qualevik.premium.feature.emoji.db.EmojiRecord;
import com.qualevik.premium.feature.follow.guide.entities.FollowGuideRecord;
import com.qualevik.premium.feature.follow.record.entities.FollowRecord;
import com.qualevik.premium.feature.history.entities.PlaybackHistory;
import com.qualevik.premium.feature.samecity.entities.SameCity;
import java.util.Arrays;
import java.util.Collections;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private AppDatabase db;

  @Before
  public void open() {
    // Room refuses queries on the main thread unless this is allowed, and Robolectric tests run
    // there.
    db = Room.databaseBuilder(context, AppDatabase.class, "test.db").allowMainThreadQueries().build();
  }

  @After
  public void close() {
    db.close();
  }

  @Test
  public void rowsAreKeptAcrossANewDatabaseInstance() {
    db.playedVideoDao().insert(new PlayedVideo("v1", 1, 100L, null));
    // The database is closed and reopened under the same name, so the row is read back from the
    // file and not from the earlier instance.
    db.close();
    db = Room.databaseBuilder(context, AppDatabase.class, "test.db").allowMainThreadQueries().build();
    assertEquals(1, db.playedVideoDao().getPlayedVideo("v1").getPlayedCount());
  }

  @Test
  public void filterVideoDeletesOnlyExpiredRowsOfTheType() {
    db.filterVideoDao().insert(new FilterVideo("old", "feed", 1000L));
    db.filterVideoDao().insert(new FilterVideo("new", "feed", 9000L));
    db.filterVideoDao().insert(new FilterVideo("other", "topic", 1000L));
    db.filterVideoDao().insert(new FilterVideo("untimed", "feed", null));
    // With these arguments only "old" is deleted. "new", with time 9000, is kept; "other" is of
    // another type; and the row with a null time is left alone, so the count is 1.
    assertEquals(1, db.filterVideoDao().deleteExpired("feed", 10000L, 3000L));
    assertNull(db.filterVideoDao().findVideoId("old"));
    assertEquals("new", db.filterVideoDao().findVideoId("new"));
    assertEquals("other", db.filterVideoDao().findVideoId("other"));
    assertEquals("untimed", db.filterVideoDao().findVideoId("untimed"));
  }

  @Test
  public void playedVideoIsReplacedAndLastPlayedIsTheLatestStart() {
    db.playedVideoDao().insert(new PlayedVideo("a", 1, 100L, null));
    db.playedVideoDao().insert(new PlayedVideo("b", 1, 300L, 350L));
    // Inserting "a" again replaces its first row, so its stop time is now 250. getLastPlayed
    // returns "b" because its start time, 300, is later than a's new 200.
    db.playedVideoDao().insert(new PlayedVideo("a", 2, 200L, 250L));
    assertEquals(Long.valueOf(250L), db.playedVideoDao().getPlayedVideo("a").getLastStopTime());
    assertEquals("b", db.playedVideoDao().getLastPlayed().getVid());
  }

  @Test
  public void playbackHistoryCountsOtherVideosOfTheOwnerPlayedPastTheRatio() {
    // countable: u1 watched v1 of o1 past half, after the cutoff
    db.playbackHistoryDao().insert(new PlaybackHistory("v1", null, "o1", "u1", 500L, 60L, 100L, 60L, 0L));
    db.playbackHistoryDao().insert(new PlaybackHistory("v1", null, "o1", "u1", 600L, 70L, 100L, 70L, 0L));
    db.playbackHistoryDao().insert(new PlaybackHistory("v2", null, "o1", "u1", 500L, 10L, 100L, 10L, 0L));
    db.playbackHistoryDao().insert(new PlaybackHistory("v3", null, "o1", "u1", 100L, 90L, 100L, 90L, 0L));
    db.playbackHistoryDao().insert(new PlaybackHistory("v4", null, "o1", "u1", 500L, 90L, 0L, 90L, 0L));
    db.playbackHistoryDao().insert(new PlaybackHistory("v5", null, "o1", "u1", 500L, 90L, 100L, 90L, 0L));
    // Excluding v0, the expected count is 2. v2's 10 of 100 is under the 0.5 ratio, v3's time of
    // 100 is before the 400 cutoff, and v4 has 0 where the others have 100. That leaves v1,
    // counted once for its two rows, and v5. Excluding v5 leaves 1, and a null user matches
    // nothing.
    assertEquals(2, db.playbackHistoryDao().countRecentHistory("u1", "o1", "v0", 0.5f, 400L));
    assertEquals(1, db.playbackHistoryDao().countRecentHistory("u1", "o1", "v5", 0.5f, 400L));
    assertEquals(0, db.playbackHistoryDao().countRecentHistory(null, "o1", "v0", 0.5f, 400L));
  }

  @Test
  public void followRecordsAndGuideRecordsAreCountedPerLoginUser() {
    db.followRecordDao().insert(new FollowRecord(0, "u1", "t1", true, 100L));
    db.followRecordDao().insert(new FollowRecord(0, "u1", "t1", false, 200L));
    // Both rows for the same user and target are counted, whatever their follow flag. A different
    // login user gets 0.
    assertEquals(2, db.followRecordDao().countFollowRecords("t1", "u1"));
    assertEquals(0, db.followRecordDao().countFollowRecords("t1", "u2"));

    db.followGuideRecordDao().insertRecord(new FollowGuideRecord("u1", "t1", 100L));
    db.followGuideRecordDao().insertRecord(new FollowGuideRecord("u1", "t1", 300L));
    db.followGuideRecordDao().insertRecord(new FollowGuideRecord("u1", "t2", 200L));
    // Three inserts name two targets and the count is 2. t1's two inserts give a per-target count
    // of 1. Of the times 100, 300 and 200, only one counts as since 200.
    assertEquals(2, db.followGuideRecordDao().countRecords("u1"));
    assertEquals(1, db.followGuideRecordDao().countRecordsForTarget("u1", "t1"));
    assertEquals(1, db.followGuideRecordDao().countRecordsSince("u1", 200L));
  }

  @Test
  public void recommendedFollowUsersAreReplacedByKeyAndDeletedByPair() {
    db.recommendedFollowUserDao().insert(Arrays.asList(
        new RecommendedFollowUser("me", "a", "{}", 1L), new RecommendedFollowUser("me", "b", "{}", 1L)));
    // Inserting the (me, a) pair again replaces that row, so the count stays 2 and the newer JSON
    // string is read back.
    db.recommendedFollowUserDao().insert(Collections.singletonList(new RecommendedFollowUser("me", "a", "{\"x\":1}", 2L)));
    assertEquals(2, db.recommendedFollowUserDao().countUsers("me"));
    assertEquals("{\"x\":1}", db.recommendedFollowUserDao().getUser("me", "a").getGsonString());
    db.recommendedFollowUserDao().deleteUser("me", "b");
    assertEquals(1, db.recommendedFollowUserDao().getUsers("me").size());
    assertNull(db.recommendedFollowUserDao().getUser("me", "b"));
  }

  @Test
  public void searchHistoryIsNewestFirstAndMatchesSubstrings() {
    db.searchHistoryDao().insert(new SearchHistory("cat video", 1L));
    db.searchHistoryDao().insert(new SearchHistory("dog", 2L));
    db.searchHistoryDao().insert(new SearchHistory("cat video", 3L));
    // "cat video" appears once and comes first, since its newest time, 3, is later than dog's 2.
    // "at v" matches in the middle of the string.
    assertEquals(Arrays.asList("cat video", "dog"), db.searchHistoryDao().getAllQueries());
    assertEquals(Collections.singletonList("cat video"), db.searchHistoryDao().searchQueries("at v"));
    // The row is removed by its query text; the 0 time in the key object does not have to match
    // the stored 2.
    db.searchHistoryDao().delete(new SearchHistory("dog", 0L));
    assertEquals(Collections.singletonList("cat video"), db.searchHistoryDao().getAllQueries());
  }

  @Test
  public void emojiAndLikedVideoAndRestrictedPushRecords() {
    db.emojiDao().insert(new EmojiRecord(0, 1, 1, "smile", null, "/f", "http://e/1.png", ":)", false),
        new EmojiRecord(0, 1, 1, "wink", 7L, "/g", null, ";)", true));
    assertEquals(2, db.emojiDao().getAll().size());
    assertEquals("smile", db.emojiDao().getNotUpdated().get(0).getKey());
    db.emojiDao().deleteAll();
    // On an empty table getFirst returns null rather than throwing.
    assertNull(db.emojiDao().getFirst());

    // The second record with the same video id is dropped and the first one's info is kept. The
    // delete that follows matches on the id alone.
    db.likedVideoDao().insert(new LikedVideo("v1", "first"), new LikedVideo("v1", "second"));
    assertEquals("first", db.likedVideoDao().getAll().get(0).getVideoInfo());
    db.likedVideoDao().delete(new LikedVideo("v1", null));
    assertEquals(0, db.likedVideoDao().getAll().size());

    db.favoriteDao().insert(new RestrictedPush("c1", true, "video", "night", "{}", 5L));
    db.favoriteDao().insert(new RestrictedPush("c2", false, "video", "quota", "{}", 6L));
    assertEquals("c1", db.favoriteDao().getByRestrictedType("night").get(0).getCampaignId());
    // Deleting by restricted type removes only the "night" row; the "quota" row stays.
    db.favoriteDao().deleteByRestrictedType("night");
    assertEquals(0, db.favoriteDao().getByRestrictedType("night").size());
    assertEquals(1, db.favoriteDao().getByRestrictedType("quota").size());
  }

  @Test
  public void adEventsCountDistinctResponsesSinceADate() {
    db.adEventDao().insert(new AdEvent(0, "Click", "feed", "p1", "r1", 100L));
    db.adEventDao().insert(new AdEvent(0, "Click", "feed", "p1", "r1", 200L));
    db.adEventDao().insert(new AdEvent(0, "EarnedReward", "splash", "p1", "r2", 300L));
    db.adEventDao().insert(new AdEvent(0, "Exposure", "feed", "p1", "r3", 400L));
    db.adEventDao().insert(new AdEvent(0, "Click", "feed", "p1", "r4", 50L));
    // Since date 60, the Click and EarnedReward actions come from r1 (twice) and r2, which is 2
    // distinct responses. r3 is an Exposure, and r4's date, 50, is too early. The latest "feed"
    // date is r3's 400, and a placement with no rows gives 0.
    assertEquals(2, db.adEventDao().countDistinctActions(new String[] {"Click", "EarnedReward"}, 60L));
    assertEquals(400L, db.adEventDao().getLastCreateDate("feed"));
    assertEquals(0L, db.adEventDao().getLastCreateDate("none"));
  }

  @Test
  public void sameCityStoreKeepsTheSelectedCityWhenTheListIsSavedAgain() {
    // toBlocking().single() waits for each Rx result, so every save has finished before the next
    // step.
    SameCityStoreImpl store = new SameCityStoreImpl(db.sameCityDao());
    store.saveCities(Arrays.asList(new SameCity("Lisbon", false), new SameCity("Porto", true))).toBlocking().single();
    store.saveCity(new SameCity("Lisbon", false)).toBlocking().single();
    // Saving the list again, with Porto flagged, should not displace Lisbon, which saveCity
    // selected. The two cities are not duplicated either.
    store.saveCities(Arrays.asList(new SameCity("Lisbon", false), new SameCity("Porto", true))).toBlocking().single();
    assertEquals("Lisbon", store.getCurrentCity().toBlocking().single().getName());
    assertEquals(2, store.getNearbyCities(0, 0).toBlocking().single().size());
  }
}
