/*
 * Models a board post as an immutable protobuf message with ten optional fields: scalars plus a
 * repeated PostComment list. It maps the post to and from the wire through Wire. Builder collects
 * values, build() passes them with any kept unknown bytes to the full constructor, and
 * newBuilder() goes the other way for edits. The private Adapter, shared as ADAPTER, skips null
 * fields on encode and writes tags 1 to 10 in ascending order, followed by unknown bytes. On
 * decode it routes each tag to its builder setter. Its size and encode methods must list the same
 * fields with the same tags.
 */
package com.landatec.em.api.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

/**
 * A message-board post with its comments; deleted tells whether and how it was removed.
 */
public final class GuestBook extends Message<GuestBook, GuestBook.Builder> {
    public static final ProtoAdapter<GuestBook> ADAPTER = new Adapter();

    public final Long postId;
    public final String ownerId;
    public final String title;
    public final String content;
    public final String translatedContent;
    public final Boolean pin;
    public final Integer deleted;
    public final List<PostComment> postCommentList;
    /** How many comments the post has in all, beyond those listed. */
    public final Long postCommentCount;
    /** The board owner's avatar, which a notification about the board shows. */
    public final String ownerAvatar;

    public GuestBook(Long postId, String ownerId, String title, String content, String translatedContent, Boolean pin, Integer deleted, List<PostComment> postCommentList, Long postCommentCount) {
        // The nine-argument form leaves ownerAvatar null and starts with no unknown fields; to set
        // ownerAvatar, use Builder or the full constructor.
        this(postId, ownerId, title, content, translatedContent, pin, deleted, postCommentList, postCommentCount, null, ByteString.EMPTY);
    }

    public GuestBook(Long postId, String ownerId, String title, String content, String translatedContent, Boolean pin, Integer deleted, List<PostComment> postCommentList, Long postCommentCount, String ownerAvatar, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.postId = postId;
        this.ownerId = ownerId;
        this.title = title;
        this.content = content;
        this.translatedContent = translatedContent;
        this.pin = pin;
        this.deleted = deleted;
        // The message takes an unmodifiable copy of the comment list, so the caller's list can
        // change afterwards without affecting it.
        this.postCommentList = Internal.immutableCopyOf("postCommentList", postCommentList);
        this.postCommentCount = postCommentCount;
        this.ownerAvatar = ownerAvatar;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.postId = postId;
        builder.ownerId = ownerId;
        builder.title = title;
        builder.content = content;
        builder.translatedContent = translatedContent;
        builder.pin = pin;
        builder.deleted = deleted;
        // A mutable copy, so appending to the builder's list leaves this immutable message as it
        // was.
        builder.postCommentList = Internal.copyOf("postCommentList", postCommentList);
        builder.postCommentCount = postCommentCount;
        builder.ownerAvatar = ownerAvatar;
        // Unknown fields are carried over, so a value decoded with extra fields keeps them when
        // rebuilt and re-encoded.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (postId != null) builder.append(", postId=").append(postId);
        if (ownerId != null) builder.append(", ownerId=").append(ownerId);
        if (title != null) builder.append(", title=").append(title);
        if (content != null) builder.append(", content=").append(content);
        if (translatedContent != null) builder.append(", translatedContent=").append(translatedContent);
        if (pin != null) builder.append(", pin=").append(pin);
        if (deleted != null) builder.append(", deleted=").append(deleted);
        if (!postCommentList.isEmpty()) builder.append(", postCommentList=").append(postCommentList);
        if (postCommentCount != null) builder.append(", postCommentCount=").append(postCommentCount);
        // With only postId 7 and pin true set, the text ", postId=7, pin=true" becomes
        // "GuestBook{postId=7, pin=true}"; with nothing set it is "GuestBook{}".
        return builder.replace(0, Math.min(2, builder.length()), "GuestBook{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<GuestBook, Builder> {
        public Long postId;
        public String ownerId;
        public String title;
        public String content;
        public String translatedContent;
        public Boolean pin;
        public Integer deleted;
        /**
         * Starts as an empty mutable list so decode can append comments one at a time without a
         * setter call.
         */
        public List<PostComment> postCommentList = Internal.newMutableList();
        public Long postCommentCount;
        public String ownerAvatar;

        public Builder postId(Long postId) {
            this.postId = postId;
            return this;
        }

        public Builder ownerId(String ownerId) {
            this.ownerId = ownerId;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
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

        public Builder pin(Boolean pin) {
            this.pin = pin;
            return this;
        }

        public Builder deleted(Integer deleted) {
            this.deleted = deleted;
            return this;
        }

        public Builder postCommentList(List<PostComment> postCommentList) {
            // Rejects a list that holds a null element before storing it; the list itself is kept
            // by reference until build() copies it.
            Internal.checkElementsNotNull(postCommentList);
            this.postCommentList = postCommentList;
            return this;
        }

        public Builder ownerAvatar(String ownerAvatar) {
            this.ownerAvatar = ownerAvatar;
            return this;
        }

        public Builder postCommentCount(Long postCommentCount) {
            this.postCommentCount = postCommentCount;
            return this;
        }

        @Override
        public GuestBook build() {
            return new GuestBook(postId, ownerId, title, content, translatedContent, pin, deleted, postCommentList, postCommentCount, ownerAvatar, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<GuestBook> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GuestBook.class);
        }

        @Override
        public int encodedSize(GuestBook value) {
            // Each present scalar costs its tag byte plus its payload. For example, pin costs 2
            // bytes (tag plus a one-byte bool), and postId 300 costs 3 (tag plus two varint
            // bytes). A negative INT64 or INT32 varint takes 10 payload bytes. Each comment adds
            // its own tag, length prefix and body. The total must equal what encode writes,
            // because an enclosing message uses it as the length prefix.
            return (value.postId != null ? ProtoAdapter.INT64.encodedSizeWithTag(1, value.postId) : 0)
                    + (value.ownerId != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.ownerId) : 0)
                    + (value.title != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.title) : 0)
                    + (value.content != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.content) : 0)
                    + (value.translatedContent != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.translatedContent) : 0)
                    + (value.pin != null ? ProtoAdapter.BOOL.encodedSizeWithTag(6, value.pin) : 0)
                    + (value.deleted != null ? ProtoAdapter.INT32.encodedSizeWithTag(7, value.deleted) : 0)
                    + PostComment.ADAPTER.asRepeated().encodedSizeWithTag(8, value.postCommentList)
                    + (value.postCommentCount != null ? ProtoAdapter.INT64.encodedSizeWithTag(9, value.postCommentCount) : 0)
                    + (value.ownerAvatar != null ? ProtoAdapter.STRING.encodedSizeWithTag(10, value.ownerAvatar) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GuestBook value) throws IOException {
            if (value.postId != null) ProtoAdapter.INT64.encodeWithTag(writer, 1, value.postId);
            if (value.ownerId != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.ownerId);
            if (value.title != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.title);
            if (value.content != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.content);
            if (value.translatedContent != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.translatedContent);
            if (value.pin != null) ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.pin);
            if (value.deleted != null) ProtoAdapter.INT32.encodeWithTag(writer, 7, value.deleted);
            // No null check is needed: an empty list writes nothing, and each element becomes its
            // own field-8 record.
            PostComment.ADAPTER.asRepeated().encodeWithTag(writer, 8, value.postCommentList);
            if (value.postCommentCount != null) ProtoAdapter.INT64.encodeWithTag(writer, 9, value.postCommentCount);
            if (value.ownerAvatar != null) ProtoAdapter.STRING.encodeWithTag(writer, 10, value.ownerAvatar);
            // Unknown fields go last, after all known tags.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GuestBook decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // The loop ends when nextTag returns -1 at the end of this message's bytes. A scalar
            // tag seen twice overwrites the earlier value through its setter, so the last
            // occurrence wins.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.postId(ProtoAdapter.INT64.decode(reader)); break;
                    case 2: builder.ownerId(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.title(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.content(ProtoAdapter.STRING.decode(reader)); break;
                    case 5: builder.translatedContent(ProtoAdapter.STRING.decode(reader)); break;
                    case 6: builder.pin(ProtoAdapter.BOOL.decode(reader)); break;
                    case 7: builder.deleted(ProtoAdapter.INT32.decode(reader)); break;
                    // Appends directly rather than through the setter, so several tag-8 records
                    // build up the list in arrival order.
                    case 8: builder.postCommentList.add(PostComment.ADAPTER.decode(reader)); break;
                    case 9: builder.postCommentCount(ProtoAdapter.INT64.decode(reader)); break;
                    case 10: builder.ownerAvatar(ProtoAdapter.STRING.decode(reader)); break;
                    default:
                        // Any tag other than 1 to 10 is read raw by its wire type and kept, so it
                        // is written back out on re-encode.
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                }
            }
            // endMessage takes the token from beginMessage so the reader returns to the enclosing
            // message's bounds.
            reader.endMessage(token);
            return builder.build();
        }
    }
}
