/*
 * Holds one comment record of thirteen optional fields and converts it to and from protobuf as
 * tags 1 to 13. Strings go through ProtoAdapter.STRING, the time and count fields through INT64,
 * starred through BOOL, the two users through User.ADAPTER and video through Video.ADAPTER.
 * encodedSize, encode and decode in the Adapter each list the fields in the same tag order, so a
 * new field must be added to all three as well as to the constructors, newBuilder, toString and
 * Builder.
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
 * A comment on a video, or a reply when parentId is set.
 */
public final class Comment extends Message<Comment, Comment.Builder> {
    public static final ProtoAdapter<Comment> ADAPTER = new Adapter();

    public final String id;
    public final String content;
    public final String translatedContent;
    /**
     * userV2 and targetUserV2 share the User type; on the wire only their tags, 4 and 5, tell them
     * apart.
     */
    public final User userV2;
    public final User targetUserV2;
    public final String parentId;
    public final String replyId;
    public final Long commentTime;
    /**
     * Boxed Long so that null means absent and is not written, while 0 is a present value and is
     * encoded.
     */
    public final Long starCount;
    /**
     * Boxed Boolean: null is not written at all, while false is a present value that is encoded
     * under tag 10.
     */
    public final Boolean starred;
    public final Long subCommentCount;
    public final String resourceId;
    public final Video video;

    /**
     * Leaves unknownFields empty, as suits a comment built in code rather than decoded.
     */
    public Comment(String id, String content, String translatedContent, User userV2, User targetUserV2, String parentId, String replyId, Long commentTime, Long starCount, Boolean starred, Long subCommentCount, String resourceId, Video video) {
        this(id, content, translatedContent, userV2, targetUserV2, parentId, replyId, commentTime, starCount, starred, subCommentCount, resourceId, video, ByteString.EMPTY);
    }

    /**
     * Stores each argument as given with no checks; any field may be null.
     */
    public Comment(String id, String content, String translatedContent, User userV2, User targetUserV2, String parentId, String replyId, Long commentTime, Long starCount, Boolean starred, Long subCommentCount, String resourceId, Video video, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.id = id;
        this.content = content;
        this.translatedContent = translatedContent;
        this.userV2 = userV2;
        this.targetUserV2 = targetUserV2;
        this.parentId = parentId;
        this.replyId = replyId;
        this.commentTime = commentTime;
        this.starCount = starCount;
        this.starred = starred;
        this.subCommentCount = subCommentCount;
        this.resourceId = resourceId;
        this.video = video;
    }

    @Override
    public Builder newBuilder() {
        // Copies all thirteen fields and the unknown fields, so newBuilder, a setter and build
        // make a changed copy of this final message.
        Builder builder = new Builder();
        builder.id = id;
        builder.content = content;
        builder.translatedContent = translatedContent;
        builder.userV2 = userV2;
        builder.targetUserV2 = targetUserV2;
        builder.parentId = parentId;
        builder.replyId = replyId;
        builder.commentTime = commentTime;
        builder.starCount = starCount;
        builder.starred = starred;
        builder.subCommentCount = subCommentCount;
        builder.resourceId = resourceId;
        builder.video = video;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (id != null) builder.append(", id=").append(id);
        if (content != null) builder.append(", content=").append(content);
        if (translatedContent != null) builder.append(", translatedContent=").append(translatedContent);
        if (userV2 != null) builder.append(", userV2=").append(userV2);
        if (targetUserV2 != null) builder.append(", targetUserV2=").append(targetUserV2);
        if (parentId != null) builder.append(", parentId=").append(parentId);
        if (replyId != null) builder.append(", replyId=").append(replyId);
        if (commentTime != null) builder.append(", commentTime=").append(commentTime);
        if (starCount != null) builder.append(", starCount=").append(starCount);
        if (starred != null) builder.append(", starred=").append(starred);
        if (subCommentCount != null) builder.append(", subCommentCount=").append(subCommentCount);
        if (resourceId != null) builder.append(", resourceId=").append(resourceId);
        if (video != null) builder.append(", video=").append(video);
        // Only non-null fields appear, and the leading ", " is replaced by the prefix: id "c1"
        // with starred false gives "Comment{id=c1, starred=false}"; nested users and the video
        // print through their own toString.
        return builder.replace(0, Math.min(2, builder.length()), "Comment{").append('}').toString();
    }

    /**
     * Every field starts null, so one never set stays absent and is left out when encoded.
     */
    public static final class Builder extends Message.Builder<Comment, Builder> {
        public String id;
        public String content;
        public String translatedContent;
        public User userV2;
        public User targetUserV2;
        public String parentId;
        public String replyId;
        public Long commentTime;
        public Long starCount;
        public Boolean starred;
        public Long subCommentCount;
        public String resourceId;
        public Video video;

        public Builder id(String id) {
            this.id = id;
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

        public Builder userV2(User userV2) {
            this.userV2 = userV2;
            return this;
        }

        public Builder targetUserV2(User targetUserV2) {
            this.targetUserV2 = targetUserV2;
            return this;
        }

        public Builder parentId(String parentId) {
            this.parentId = parentId;
            return this;
        }

        public Builder replyId(String replyId) {
            this.replyId = replyId;
            return this;
        }

        public Builder commentTime(Long commentTime) {
            this.commentTime = commentTime;
            return this;
        }

        public Builder starCount(Long starCount) {
            this.starCount = starCount;
            return this;
        }

        public Builder starred(Boolean starred) {
            this.starred = starred;
            return this;
        }

        public Builder subCommentCount(Long subCommentCount) {
            this.subCommentCount = subCommentCount;
            return this;
        }

        public Builder resourceId(String resourceId) {
            this.resourceId = resourceId;
            return this;
        }

        public Builder video(Video video) {
            this.video = video;
            return this;
        }

        @Override
        public Comment build() {
            // Passes the fields in constructor order, followed by the unknown fields gathered
            // through addUnknownField.
            return new Comment(id, content, translatedContent, userV2, targetUserV2, parentId, replyId, commentTime, starCount, starred, subCommentCount, resourceId, video, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<Comment> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, Comment.class);
        }

        @Override
        public int encodedSize(Comment value) {
            // Each non-null field adds its tag and value size, the nested User and Video sizes
            // coming from their adapters; the sum must match encode byte for byte, as an enclosing
            // message writes it as this message's length.
            return (value.id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.id) : 0)
                    + (value.content != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.content) : 0)
                    + (value.translatedContent != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.translatedContent) : 0)
                    + (value.userV2 != null ? User.ADAPTER.encodedSizeWithTag(4, value.userV2) : 0)
                    + (value.targetUserV2 != null ? User.ADAPTER.encodedSizeWithTag(5, value.targetUserV2) : 0)
                    + (value.parentId != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.parentId) : 0)
                    + (value.replyId != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, value.replyId) : 0)
                    + (value.commentTime != null ? ProtoAdapter.INT64.encodedSizeWithTag(8, value.commentTime) : 0)
                    + (value.starCount != null ? ProtoAdapter.INT64.encodedSizeWithTag(9, value.starCount) : 0)
                    + (value.starred != null ? ProtoAdapter.BOOL.encodedSizeWithTag(10, value.starred) : 0)
                    + (value.subCommentCount != null ? ProtoAdapter.INT64.encodedSizeWithTag(11, value.subCommentCount) : 0)
                    + (value.resourceId != null ? ProtoAdapter.STRING.encodedSizeWithTag(12, value.resourceId) : 0)
                    + (value.video != null ? Video.ADAPTER.encodedSizeWithTag(13, value.video) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Comment value) throws IOException {
            // Fields are written in tag order, each only when non-null.
            if (value.id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.id);
            if (value.content != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.content);
            if (value.translatedContent != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.translatedContent);
            if (value.userV2 != null) User.ADAPTER.encodeWithTag(writer, 4, value.userV2);
            if (value.targetUserV2 != null) User.ADAPTER.encodeWithTag(writer, 5, value.targetUserV2);
            if (value.parentId != null) ProtoAdapter.STRING.encodeWithTag(writer, 6, value.parentId);
            if (value.replyId != null) ProtoAdapter.STRING.encodeWithTag(writer, 7, value.replyId);
            if (value.commentTime != null) ProtoAdapter.INT64.encodeWithTag(writer, 8, value.commentTime);
            if (value.starCount != null) ProtoAdapter.INT64.encodeWithTag(writer, 9, value.starCount);
            if (value.starred != null) ProtoAdapter.BOOL.encodeWithTag(writer, 10, value.starred);
            if (value.subCommentCount != null) ProtoAdapter.INT64.encodeWithTag(writer, 11, value.subCommentCount);
            if (value.resourceId != null) ProtoAdapter.STRING.encodeWithTag(writer, 12, value.resourceId);
            if (value.video != null) Video.ADAPTER.encodeWithTag(writer, 13, value.video);
            // Unknown bytes kept by decode are written back, so re-encoding keeps tags this class
            // does not know.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Comment decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 once this message's bytes, bounded by beginMessage, are used up;
            // a tag seen twice calls its setter again, so the last value wins.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.id(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.content(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.translatedContent(ProtoAdapter.STRING.decode(reader)); break;
                    // The author of the comment and the user it targets are both full User
                    // messages decoded by the same adapter, chosen by tag.
                    case 4: builder.userV2(User.ADAPTER.decode(reader)); break;
                    case 5: builder.targetUserV2(User.ADAPTER.decode(reader)); break;
                    case 6: builder.parentId(ProtoAdapter.STRING.decode(reader)); break;
                    case 7: builder.replyId(ProtoAdapter.STRING.decode(reader)); break;
                    case 8: builder.commentTime(ProtoAdapter.INT64.decode(reader)); break;
                    case 9: builder.starCount(ProtoAdapter.INT64.decode(reader)); break;
                    // starred is read as a varint boolean and stored boxed, so a decoded false
                    // stays distinct from an absent value.
                    case 10: builder.starred(ProtoAdapter.BOOL.decode(reader)); break;
                    case 11: builder.subCommentCount(ProtoAdapter.INT64.decode(reader)); break;
                    case 12: builder.resourceId(ProtoAdapter.STRING.decode(reader)); break;
                    // The attached video is decoded as a nested message through Video.ADAPTER.
                    case 13: builder.video(Video.ADAPTER.decode(reader)); break;
                    default:
                        // Any tag outside 1 to 13 is read with the raw adapter for its wire
                        // encoding and kept as an unknown field.
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                }
            }
            // Closes the message opened with this token before build runs.
            reader.endMessage(token);
            return builder.build();
        }
    }
}
