/*
 * Holds the data for creating a comment on a post as an immutable Wire protobuf message: the text,
 * the post id, a time value, the user id and an optional parent id. It follows the same Builder
 * and Adapter pattern as PostComment. Only postId, userId and parentId share tag numbers with
 * PostComment; content and commentTime use tags 1 and 3 here versus 6 and 11 there. Null fields
 * are not written and decode back as null.
 */
package com.landatec.em.api.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

/**
 * A new comment on a message-board post, sent to the server.
 */
public final class PostCommentParam extends Message<PostCommentParam, PostCommentParam.Builder> {
    public static final ProtoAdapter<PostCommentParam> ADAPTER = new Adapter();

    public final String content;
    public final Long postId;
    public final Long commentTime;
    public final String userId;
    public final Long parentId;

    public PostCommentParam(String content, Long postId, Long commentTime, String userId, Long parentId) {
        this(content, postId, commentTime, userId, parentId, ByteString.EMPTY);
    }

    /**
     * No field is checked. A param with postId null is still built and simply omits tag 2.
     */
    public PostCommentParam(String content, Long postId, Long commentTime, String userId, Long parentId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.content = content;
        this.postId = postId;
        this.commentTime = commentTime;
        this.userId = userId;
        this.parentId = parentId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.content = content;
        builder.postId = postId;
        builder.commentTime = commentTime;
        builder.userId = userId;
        builder.parentId = parentId;
        // Unknown fields are carried over, so a rebuilt param writes them out again.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (content != null) builder.append(", content=").append(content);
        if (postId != null) builder.append(", postId=").append(postId);
        if (commentTime != null) builder.append(", commentTime=").append(commentTime);
        if (userId != null) builder.append(", userId=").append(userId);
        if (parentId != null) builder.append(", parentId=").append(parentId);
        // With content="ok" and postId=12 the buffer is ", content=ok, postId=12" and the result
        // is PostCommentParam{content=ok, postId=12}. With nothing set the result is
        // PostCommentParam{}.
        return builder.replace(0, Math.min(2, builder.length()), "PostCommentParam{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PostCommentParam, Builder> {
        public String content;
        public Long postId;
        public Long commentTime;
        public String userId;
        public Long parentId;

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder postId(Long postId) {
            this.postId = postId;
            return this;
        }

        public Builder commentTime(Long commentTime) {
            this.commentTime = commentTime;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder parentId(Long parentId) {
            this.parentId = parentId;
            return this;
        }

        @Override
        public PostCommentParam build() {
            // Fields left unset stay null and are omitted by encode.
            return new PostCommentParam(content, postId, commentTime, userId, parentId, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<PostCommentParam> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, PostCommentParam.class);
        }

        @Override
        public int encodedSize(PostCommentParam value) {
            // Must match the bytes encode writes. For example, content "hello" costs a key byte, a
            // length byte and 5 bytes, 7 in all, and postId=12 adds 2, giving 9 plus any unknown
            // fields.
            return (value.content != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.content) : 0)
                    + (value.postId != null ? ProtoAdapter.INT64.encodedSizeWithTag(2, value.postId) : 0)
                    + (value.commentTime != null ? ProtoAdapter.INT64.encodedSizeWithTag(3, value.commentTime) : 0)
                    + (value.userId != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.userId) : 0)
                    + (value.parentId != null ? ProtoAdapter.INT64.encodedSizeWithTag(5, value.parentId) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PostCommentParam value) throws IOException {
            // Tag order and null checks here match encodedSize and decode.
            if (value.content != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.content);
            if (value.postId != null) ProtoAdapter.INT64.encodeWithTag(writer, 2, value.postId);
            if (value.commentTime != null) ProtoAdapter.INT64.encodeWithTag(writer, 3, value.commentTime);
            if (value.userId != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.userId);
            if (value.parentId != null) ProtoAdapter.INT64.encodeWithTag(writer, 5, value.parentId);
            // Unknown fields go last, after the known tags.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PostCommentParam decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Runs until nextTag returns -1 at the end of this message. A tag seen twice keeps its
            // last value.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // Tag 1 here is the text, whereas in PostComment tag 1 is the comment id.
                    case 1: builder.content(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.postId(ProtoAdapter.INT64.decode(reader)); break;
                    case 3: builder.commentTime(ProtoAdapter.INT64.decode(reader)); break;
                    case 4: builder.userId(ProtoAdapter.STRING.decode(reader)); break;
                    case 5: builder.parentId(ProtoAdapter.INT64.decode(reader)); break;
                    default:
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        // Tags other than 1 to 5 are read by their own encoding and kept, so
                        // encode writes them back out.
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                }
            }
            // Closes the message opened with this token, returning the reader to the enclosing
            // level.
            reader.endMessage(token);
            return builder.build();
        }
    }
}
