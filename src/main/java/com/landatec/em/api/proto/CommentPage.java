/*
 * Carries a list of Comment messages and an optional integer offset, encoded as repeated field 1
 * and int32 field 2. Decoding creates a Builder, appends every field-1 entry to its mutable list
 * in stream order, takes offset from the last field-2 value and keeps other tags as unknown
 * fields. build() then freezes the list into the message. encodedSize and encode walk the same
 * fields in the same order, so the computed size matches the bytes written.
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
 * One page of comments of a video.
 */
public final class CommentPage extends Message<CommentPage, CommentPage.Builder> {
    public static final ProtoAdapter<CommentPage> ADAPTER = new Adapter();

    public final List<Comment> comments;
    /**
     * Null when the offset field was absent from the input. The boxed type keeps that case apart
     * from an explicit 0.
     */
    public final Integer offset;

    public CommentPage(List<Comment> comments, Integer offset) {
        this(comments, offset, ByteString.EMPTY);
    }

    public CommentPage(List<Comment> comments, Integer offset, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Frozen copy, so later changes to the caller's list or to a builder's list do not alter
        // this page.
        this.comments = Internal.immutableCopyOf("comments", comments);
        this.offset = offset;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Mutable copy so the new builder can add or remove comments without touching this
        // message.
        builder.comments = Internal.copyOf("comments", comments);
        builder.offset = offset;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Empty lists and a null offset are skipped: no comments and offset 5 print as
        // "CommentPage{offset=5}".
        if (!comments.isEmpty()) builder.append(", comments=").append(comments);
        if (offset != null) builder.append(", offset=").append(offset);
        return builder.replace(0, Math.min(2, builder.length()), "CommentPage{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<CommentPage, Builder> {
        public List<Comment> comments = Internal.newMutableList();
        public Integer offset;

        public Builder comments(List<Comment> comments) {
            // Null elements are rejected here. The list is kept by reference until build() copies
            // it.
            Internal.checkElementsNotNull(comments);
            this.comments = comments;
            return this;
        }

        public Builder offset(Integer offset) {
            this.offset = offset;
            return this;
        }

        @Override
        public CommentPage build() {
            return new CommentPage(comments, offset, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<CommentPage> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, CommentPage.class);
        }

        @Override
        public int encodedSize(CommentPage value) {
            // An empty list adds zero bytes. Each comment costs a tag byte, a length varint and
            // its own encoded size.
            return Comment.ADAPTER.asRepeated().encodedSizeWithTag(1, value.comments)
                    + (value.offset != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.offset) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CommentPage value) throws IOException {
            Comment.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.comments);
            if (value.offset != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.offset);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CommentPage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // Appends directly to the builder's list, one element per field-1 entry,
                    // without going through the comments() setter.
                    case 1: builder.comments.add(Comment.ADAPTER.decode(reader)); break;
                    case 2: builder.offset(ProtoAdapter.INT32.decode(reader)); break;
                    default:
                        // Unrecognised tags are kept raw and re-emitted by encode.
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
    }
}
