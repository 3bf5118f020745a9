/*
 * Opens c1's message board through MessageBoardTest.openBoard and taps a message card to open its
 * reply page. It then taps a reply there to open the chat page. Each of these is found by its tag
 * in the child fragment manager of the fragment before it. The chat page must show the comment
 * that was answered and the reply to it, and leave out another comment on the same message. The
 * class runs on a fixed 360 by 800 dp screen.
 */
package com.qualevik.premium.feature.me;

import static com.qualevik.premium.feature.me.MessageBoardTest.holder;
import static com.qualevik.premium.feature.me.MessageBoardTest.openBoard;
import static com.qualevik.premium.feature.me.PersonalPageTest.pointAt;
import static com.qualevik.premium.feature.me.PersonalPageTest.settle;
import static com.qualevik.premium.feature.me.PersonalPageTest.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brarofen.base.config.ApiConfig;
import com.qualevik.premium.feature.me.dialog.MessageBoardChatFragment;
import com.qualevik.premium.feature.me.dialog.MessageBoardReplyFragment;
import com.qualevik.premium.feature.me.fragment.UserMessageBoardFragment;
import com.vstatus.premium.R;
import com.vstatus.premium.stub.FeedApiServer;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The chat page of a message board comment, opened from a reply on the message's reply page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class MessageBoardChatTest {
  /**
   * Started once for the class and stopped after its only test.
   */
  private static FeedApiServer server;

  @BeforeClass
  public static void startServer() throws Exception {
    server = FeedApiServer.withHomeLists().start();
    // The app's API host is the local server's port on the loopback address.
    ApiConfig.setHost("127.0.0.1:" + server.getPort());
  }

  @AfterClass
  public static void stopServer() {
    server.stop();
  }

  @Test
  public void aReplyOnTheReplyPageOpensItsConversation() throws Exception {
    // pointAt runs before the board opens, so the page's requests use this server.
    pointAt(server);
    UserMessageBoardFragment board = openBoard("c1");
    // holder searches only the rows currently laid out, so the message must be visible on the
    // board's first screen.
    holder(board.getRecyclerView(), "Tell me which dance comes next!").itemView.performClick();
    settle();
    MessageBoardReplyFragment replies = (MessageBoardReplyFragment) board.getChildFragmentManager()
        .findFragmentByTag("MessageBoardReplyFragment");
    holder(replies.getView().findViewById(android.R.id.list), "Good idea").itemView.performClick();
    settle();

    // The chat fragment is a child of the reply page, not of the board, so it is looked up through
    // the reply page's own child fragment manager.
    MessageBoardChatFragment chat = (MessageBoardChatFragment) replies.getChildFragmentManager()
        .findFragmentByTag("MessageBoardChatFragment");
    // Null here means the tap on the reply opened no chat page.
    assertNotNull(chat);
    List<String> shown = texts(chat.getView());
    // The comment answered and its reply; the message's other comments are no part of it.
    assertTrue(shown.toString(), shown.contains("The tango") && shown.contains("Good idea"));
    assertFalse(shown.toString(), shown.contains("Salsa please"));
  }
}
