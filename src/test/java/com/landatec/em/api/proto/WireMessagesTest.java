package com.landatec.em.api.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.core.IntervalCommentMapper;

import com.squareup.wire.FieldEncoding;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okio.Buffer;

import org.junit.Test;

public class WireMessagesTest {

  private static Comment comment(String id, String content) {
    return new Comment.Builder().id(id).content(content)
        .userV2(new User.Builder().id("u" + id).nickname("n" + id).build()).build();
  }

  private static CommentPage page(Comment... comments) {
    return new CommentPage.Builder().comments(Arrays.asList(comments)).offset(20).build();
  }

  @Test
  public void commentPageComesBackFromItsBytesWithNestedUsersAndUnknownFields() throws IOException {
    CommentPage sent = page(comment("1", "a"), comment("2", "b")).newBuilder()
        .addUnknownField(9, FieldEncoding.VARINT, 7L).build();

    CommentPage got = CommentPage.ADAPTER.decode(CommentPage.ADAPTER.encode(sent));

    assertEquals(2, got.comments.size());
    assertEquals("b", got.comments.get(1).content);
    assertEquals("n2", got.comments.get(1).userV2.nickname);
    assertEquals(Integer.valueOf(20), got.offset);
    assertNull(got.comments.get(0).parentId);
    assertEquals(sent.unknownFields(), got.unknownFields());
  }

  @Test
  public void bannerKeepsItsReportMapAndMessageSkipsFieldsItDoesNotKnow() throws IOException {
    Map<String, String> meta = new HashMap<>();
    meta.put("k1", "v1");
    meta.put("k2", "v2");
    Banner banner = new Banner(5L, "cover", "action", meta);
    assertEquals(meta, Banner.ADAPTER.decode(Banner.ADAPTER.encode(banner)).meta_data);

    // A newer server adds field 11 to a notification; the known fields still decode.
    Buffer buffer = new Buffer().write(Message.ADAPTER.encode(
        new Message.Builder().id(3L).notification_type("like").build()));
    buffer.writeByte((11 << 3) | 2).writeByte(2).writeUtf8("xy");
    Message message = Message.ADAPTER.decode(buffer);
    assertEquals("like", message.notification_type);
    assertEquals(Long.valueOf(3L), message.id);
  }

  @Test
  public void intervalMapperWrapsTheTickOverThePage() {
    IntervalCommentMapper mapper = new IntervalCommentMapper(
        page(comment("1", "a"), comment("2", "b"), comment("3", "c")));

    assertEquals("1", mapper.call(0L).id);
    assertEquals("3", mapper.call(2L).id);
    assertEquals("1", mapper.call(3L).id);
  }
}
