/*
 * Represents one comment on a post as an immutable Wire protobuf message with twelve optional
 * fields: numeric ids, string user ids, the text and a translated text, details of the commenting
 * user, a time value and a child count. Three constructors lead to one full constructor, and the
 * two shorter ones leave childCount null. Builder and newBuilder() move values in each direction.
 * The nested Adapter sizes, writes and reads tags 1 to 12 with the same null checks and keeps
 * unrecognized fields.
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
 * A comment on a message-board post.
 */
public final class PostComment extends Message<PostComment, PostComment.Builder> {
    public static final ProtoAdapter<PostComment> ADAPTER = new Adapter();

    public final Long id;
    /**
     * postId and parentId are INT64 on the wire like id, while ownerId and userId are strings.
     * Changing a Java type here also means changing the adapter for its tag in encodedSize, encode
     * and decode.
     */
    public final Long postId;
    public final String ownerId;
    public final String userId;
    public final Long parentId;
    public final String content;
    public final String translatedContent;
    public final String commentUserNickName;
    /**
     * A Boolean, so an unset value (null) differs from false. Only null is left off the wire.
     */
    public final Boolean commentUserIsSpFans;
    public final String commentUserAvatar;
    /**
     * Sent as INT64 under tag 11; the code attaches no unit to it.
     */
    public final Long commentTime;
    /** How many replies the comment has. */
    public final Integer childCount;

    /**
     * Leaves childCount null and unknown fields empty, so a message made this way writes no tag
     * 12.
     */
    public PostComment(Long id, Long postId, String ownerId, String userId, Long parentId, String content, String translatedContent, String commentUserNickName, Boolean commentUserIsSpFans, String commentUserAvatar, Long commentTime) {
        this(id, postId, ownerId, userId, parentId, content, translatedContent, commentUserNickName, commentUserIsSpFans, commentUserAvatar, commentTime, null, ByteString.EMPTY);
    }

    public PostComment(Long id, Long postId, String ownerId, String userId, Long parentId, String content, String translatedContent, String commentUserNickName, Boolean commentUserIsSpFans, String commentUserAvatar, Long commentTime, ByteString unknownFields) {
        // Same as the full constructor with childCount null.
        this(id, postId, ownerId, userId, parentId, content, translatedContent, commentUserNickName, commentUserIsSpFans, commentUserAvatar, commentTime, null, unknownFields);
    }

    public PostComment(Long id, Long postId, String ownerId, String userId, Long parentId, String content, String translatedContent, String commentUserNickName, Boolean commentUserIsSpFans, String commentUserAvatar, Long commentTime, Integer childCount, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.id = id;
        this.postId = postId;
        this.ownerId = ownerId;
        this.userId = userId;
        this.parentId = parentId;
        this.content = content;
        this.translatedContent = translatedContent;
        this.commentUserNickName = commentUserNickName;
        this.commentUserIsSpFans = commentUserIsSpFans;
        this.commentUserAvatar = commentUserAvatar;
        this.commentTime = commentTime;
        this.childCount = childCount;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = id;
        builder.postId = postId;
        builder.ownerId = ownerId;
        builder.userId = userId;
        builder.parentId = parentId;
        builder.content = content;
        builder.translatedContent = translatedContent;
        builder.commentUserNickName = commentUserNickName;
        builder.commentUserIsSpFans = commentUserIsSpFans;
        builder.commentUserAvatar = commentUserAvatar;
        builder.commentTime = commentTime;
        // childCount is copied as well, so a message from either shorter constructor yields a
        // builder whose childCount is null.
        builder.childCount = childCount;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (id != null) builder.append(", id=").append(id);
        if (postId != null) builder.append(", postId=").append(postId);
        if (ownerId != null) builder.append(", ownerId=").append(ownerId);
        if (userId != null) builder.append(", userId=").append(userId);
        if (parentId != null) builder.append(", parentId=").append(parentId);
        if (content != null) builder.append(", content=").append(content);
        if (translatedContent != null) builder.append(", translatedContent=").append(translatedContent);
        if (commentUserNickName != null) builder.append(", commentUserNickName=").append(commentUserNickName);
        if (commentUserIsSpFans != null) builder.append(", commentUserIsSpFans=").append(commentUserIsSpFans);
        if (commentUserAvatar != null) builder.append(", commentUserAvatar=").append(commentUserAvatar);
        if (commentTime != null) builder.append(", commentTime=").append(commentTime);
        if (childCount != null) builder.append(", childCount=").append(childCount);
        // With id=5 and childCount=0 the buffer is ", id=5, childCount=0" and the result is
        // PostComment{id=5, childCount=0}. A zero count still shows because only null is skipped.
        return builder.replace(0, Math.min(2, builder.length()), "PostComment{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PostComment, Builder> {
        public Long id;
        public Long postId;
        public String ownerId;
        public String userId;
        public Long parentId;
        public String content;
        public String translatedContent;
        public String commentUserNickName;
        public Boolean commentUserIsSpFans;
        public String commentUserAvatar;
        public Long commentTime;
        public Integer childCount;

        public Builder id(Long id) {
            this.id = id;
            return this;
        }

        public Builder postId(Long postId) {
            this.postId = postId;
            return this;
        }

        public Builder ownerId(String ownerId) {
            this.ownerId = ownerId;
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

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder translatedContent(String translatedContent) {
            this.translatedContent = translatedContent;
            return this;
        }

        public Builder commentUserNickName(String commentUserNickName) {
            this.commentUserNickName = commentUserNickName;
            return this;
        }

        public Builder commentUserIsSpFans(Boolean commentUserIsSpFans) {
            this.commentUserIsSpFans = commentUserIsSpFans;
            return this;
        }

        public Builder commentUserAvatar(String commentUserAvatar) {
            this.commentUserAvatar = commentUserAvatar;
            return this;
        }

        public Builder commentTime(Long commentTime) {
            this.commentTime = commentTime;
            return this;
        }

        public Builder childCount(Integer childCount) {
            this.childCount = childCount;
            return this;
        }

        @Override
        public PostComment build() {
            // Uses the full constructor so a childCount set on the builder is kept; either shorter
            // constructor would leave it null.
            return new PostComment(id, postId, ownerId, userId, parentId, content, translatedContent, commentUserNickName, commentUserIsSpFans, commentUserAvatar, commentTime, childCount, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<PostComment> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, PostComment.class);
        }

        @Override
        public int encodedSize(PostComment value) {
            // Must add up to exactly what encode writes for the same value, and tags 1 to 12 each
            // have a one-byte key. For example, commentUserIsSpFans=true costs 2 bytes and
            // childCount=3 also costs 2. A negative childCount costs 11, since INT32 writes
            // negatives as 10-byte varints.
            return (value.id != null ? ProtoAdapter.INT64.encodedSizeWithTag(1, value.id) : 0)
                    + (value.postId != null ? ProtoAdapter.INT64.encodedSizeWithTag(2, value.postId) : 0)
                    + (value.ownerId != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.ownerId) : 0)
                    + (value.userId != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.userId) : 0)
                    + (value.parentId != null ? ProtoAdapter.INT64.encodedSizeWithTag(5, value.parentId) : 0)
                    + (value.content != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.content) : 0)
                    + (value.translatedContent != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, value.translatedContent) : 0)
                    + (value.commentUserNickName != null ? ProtoAdapter.STRING.encodedSizeWithTag(8, value.commentUserNickName) : 0)
                    + (value.commentUserIsSpFans != null ? ProtoAdapter.BOOL.encodedSizeWithTag(9, value.commentUserIsSpFans) : 0)
                    + (value.commentUserAvatar != null ? ProtoAdapter.STRING.encodedSizeWithTag(10, value.commentUserAvatar) : 0)
                    + (value.commentTime != null ? ProtoAdapter.INT64.encodedSizeWithTag(11, value.commentTime) : 0)
                    + (value.childCount != null ? ProtoAdapter.INT32.encodedSizeWithTag(12, value.childCount) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PostComment value) throws IOException {
            if (value.id != null) ProtoAdapter.INT64.encodeWithTag(writer, 1, value.id);
            if (value.postId != null) ProtoAdapter.INT64.encodeWithTag(writer, 2, value.postId);
            if (value.ownerId != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.ownerId);
            if (value.userId != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.userId);
            if (value.parentId != null) ProtoAdapter.INT64.encodeWithTag(writer, 5, value.parentId);
            if (value.content != null) ProtoAdapter.STRING.encodeWithTag(writer, 6, value.content);
            if (value.translatedContent != null) ProtoAdapter.STRING.encodeWithTag(writer, 7, value.translatedContent);
            if (value.commentUserNickName != null) ProtoAdapter.STRING.encodeWithTag(writer, 8, value.commentUserNickName);
            // BOOL is a one-byte varint, 1 for true and 0 for false. false is still written,
            // because only null is skipped.
            if (value.commentUserIsSpFans != null) ProtoAdapter.BOOL.encodeWithTag(writer, 9, value.commentUserIsSpFans);
            if (value.commentUserAvatar != null) ProtoAdapter.STRING.encodeWithTag(writer, 10, value.commentUserAvatar);
            if (value.commentTime != null) ProtoAdapter.INT64.encodeWithTag(writer, 11, value.commentTime);
            // childCount 0 is a real value and is written. Only null leaves tag 12 out.
            if (value.childCount != null) ProtoAdapter.INT32.encodeWithTag(writer, 12, value.childCount);
            // Unknown fields go last, after tag 12.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PostComment decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Runs until nextTag returns -1 at the end of this message. Each case calls a setter,
            // so a tag seen twice keeps its last value.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.id(ProtoAdapter.INT64.decode(reader)); break;
                    case 2: builder.postId(ProtoAdapter.INT64.decode(reader)); break;
                    case 3: builder.ownerId(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.userId(ProtoAdapter.STRING.decode(reader)); break;
                    case 5: builder.parentId(ProtoAdapter.INT64.decode(reader)); break;
                    case 6: builder.content(ProtoAdapter.STRING.decode(reader)); break;
                    case 7: builder.translatedContent(ProtoAdapter.STRING.decode(reader)); break;
                    case 8: builder.commentUserNickName(ProtoAdapter.STRING.decode(reader)); break;
                    case 9: builder.commentUserIsSpFans(ProtoAdapter.BOOL.decode(reader)); break;
                    case 10: builder.commentUserAvatar(ProtoAdapter.STRING.decode(reader)); break;
                    case 11: builder.commentTime(ProtoAdapter.INT64.decode(reader)); break;
                    // Input that carries no tag 12 leaves childCount null, the same as the shorter
                    // constructors.
                    case 12: builder.childCount(ProtoAdapter.INT32.decode(reader)); break;
                    default:
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        // Tags other than 1 to 12 are read by their own encoding and kept, so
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
