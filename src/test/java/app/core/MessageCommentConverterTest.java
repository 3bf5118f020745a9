/*
 * Checks two paths that turn comment data into UI content. The first is the converter that maps a
 * page of a message's comments to list cards. The second is the parser that turns text holding a
 * mention span into the string a comment posts. The converter test covers top-level comments, a
 * reply, the owner's comment, focus and paging; the mention test looks only at the link form
 * around the mentioned name.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.SpannableStringBuilder;

import com.brarofen.base.config.GlobalConfig;
import com.landatec.em.api.proto.GuestBook;
import com.landatec.em.api.proto.GuestBookCommentPage;
import com.landatec.em.api.proto.PostComment;
import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse;
import com.qualevik.premium.core.mixed_list.core.entity.MessageBoardCommentCardData;
import com.qualevik.premium.core.mixed_list.feature.messageboard.MessageBoardDetailInfo;
import com.qualevik.premium.feature.span.MentionUserSpan;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The reply page's cards from a page of a message's comments, and the text a comment posts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoreTestApp.class)
public class MessageCommentConverterTest {
  private Application app;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    GlobalConfig.setAppContext(app);
  }

  /**
   * Every comment belongs to post 7 with owner "owner"; a null parentId makes a top-level comment
   * and a set one makes a reply to that id.
   */
  private static PostComment comment(long id, Long parentId, String userId) {
    return new PostComment.Builder().id(id).postId(7L).parentId(parentId).userId(userId)
        .ownerId("owner").content("c" + id).commentTime(0L).build();
  }

  @Test
  public void repliesFollowTheirCommentAndKeepItAsParent() {
    GuestBook message = new GuestBook.Builder().postId(7L).ownerId("owner").build();
    MessageBoardDetailInfo detail = new MessageBoardDetailInfo(message, null, true, false);
    // Comment 2 replies to comment 1; the 10 is the page's next offset, returned as the string
    // "10".
    GuestBookCommentPage page = new GuestBookCommentPage(Arrays.asList(
        comment(1, null, "owner"), comment(2, 1L, "guest"), comment(3, null, "guest")), 10);

    // The last argument "3" matches comment 3's id, and only that comment's card reports focus.
    ListPageResponse response = MessageCommentConverter.toListPageResponse(page, detail, "3");

    assertEquals(3, response.card.size());
    assertEquals(Integer.valueOf(40069), response.card.get(0).cardId);
    assertEquals(Integer.valueOf(40076), response.card.get(1).cardId);
    assertEquals(Integer.valueOf(40069), response.card.get(2).cardId);
    MessageBoardCommentCardData first = (MessageBoardCommentCardData) response.card.get(0).data;
    // Comment 1's user is the message's owner, so its detail marks it as the owner's comment.
    assertTrue(first.getMessageBoardCommentDetailInfo().isOwnerComment());
    assertFalse(first.getMessageBoardCommentDetailInfo().isFocus());
    Card reply = response.card.get(1);
    // The reply card keeps the comment it answers, id 1, as its parent.
    assertEquals(Long.valueOf(1), CardVideoExtractor.extractChildCommentDetailInfo(reply).getPostComment().id);
    assertTrue(CardVideoExtractor.extractCommentDetailInfo(response.card.get(2)).isFocus());
    assertEquals("10", response.nextOffset);

    ListPageResponse last = MessageCommentConverter.toListPageResponse(
        new GuestBookCommentPage(Collections.emptyList(), null), detail, null);
    assertTrue(last.card.isEmpty());
    assertNull(last.nextOffset);
  }

  @Test
  public void mentionsArePostedAsLinks() {
    SpannableStringBuilder text = new SpannableStringBuilder("hi ");
    text.append(new MentionUserSpan(app, new MentionUserSpan.MentionUser("u1", "Ann"), new AccentBoldStyle(app)).build());
    text.append(" there ");

    // The mention span becomes a link whose text is "@" plus the name and whose target carries
    // uid=u1; the plain text around it is kept as typed.
    String posted = AtFriendParserKt.toCommentContent(text);

    assertTrue(posted, posted.startsWith("hi [@Ann]("));
    assertTrue(posted, posted.contains("uid=u1"));
    assertTrue(posted, posted.endsWith(") there"));
  }
}
