/*
 * Checks that IntervalCommentMapper turns a tick count into a comment of the page and wraps around
 * after the last one.
 */
package com.landatec.em.api.proto;

import static org.junit.Assert.assertEquals;

import app.core.IntervalCommentMapper;

import java.util.Arrays;

import org.junit.Test;

public class WireMessagesTest {

  private static Comment comment(String id, String content) {
    // The user id and nickname are derived from the comment id, so each built comment is distinct.
    return new Comment.Builder().id(id).content(content)
        .userV2(new User.Builder().id("u" + id).nickname("n" + id).build()).build();
  }

  private static CommentPage page(Comment... comments) {
    return new CommentPage.Builder().comments(Arrays.asList(comments)).offset(20).build();
  }

  @Test
  public void intervalMapperWrapsTheTickOverThePage() {
    IntervalCommentMapper mapper = new IntervalCommentMapper(
        page(comment("1", "a"), comment("2", "b"), comment("3", "c")));

    assertEquals("1", mapper.call(0L).id);
    assertEquals("3", mapper.call(2L).id);
    // With three comments, tick 3 is past the last index, 2, and wraps back to the first comment.
    assertEquals("1", mapper.call(3L).id);
  }
}
