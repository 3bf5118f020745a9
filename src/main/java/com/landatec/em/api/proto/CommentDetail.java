/*
 * Wraps one top-level Comment together with a list of sub-comments and an optional integer offset,
 * mapped to protobuf fields 1, 2 and 3. Comment's own ADAPTER does the nested work: each list
 * element is written as a separate field-2 entry, and on decode each field-2 entry is appended to
 * the builder's list in the order read. The message holds immutable copies of lists, while Builder
 * holds a mutable list that build() copies. Later edits to a builder, or to a list that was passed
 * in, therefore never reach a built message.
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
 * A comment with its sub-comments.
 */
public final class CommentDetail extends Message<CommentDetail, CommentDetail.Builder> {
    public static final ProtoAdapter<CommentDetail> ADAPTER = new Adapter();

    public final Comment comment;
    public final List<Comment> subComments;
    /**
     * Null means the field was absent, since the boxed type tells absent apart from 0. When
     * present it is written as a varint, and a negative value costs ten bytes.
     */
    public final Integer offset;

    public CommentDetail(Comment comment, List<Comment> subComments, Integer offset) {
        this(comment, subComments, offset, ByteString.EMPTY);
    }

    public CommentDetail(Comment comment, List<Comment> subComments, Integer offset, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.comment = comment;
        // Copying here freezes the list, so the message stays as built even if the caller later
        // edits the list it passed in.
        this.subComments = Internal.immutableCopyOf("subComments", subComments);
        this.offset = offset;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.comment = comment;
        // A mutable copy lets the builder be edited without touching this message's frozen list.
        builder.subComments = Internal.copyOf("subComments", subComments);
        builder.offset = offset;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (comment != null) builder.append(", comment=").append(comment);
        // An empty list is left out, so a detail with no sub-comments prints only comment and
        // offset.
        if (!subComments.isEmpty()) builder.append(", subComments=").append(subComments);
        if (offset != null) builder.append(", offset=").append(offset);
        return builder.replace(0, Math.min(2, builder.length()), "CommentDetail{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<CommentDetail, Builder> {
        public Comment comment;
        /**
         * Starts as an empty mutable list so decode can append to it directly without calling the
         * setter.
         */
        public List<Comment> subComments = Internal.newMutableList();
        public Integer offset;

        public Builder comment(Comment comment) {
            this.comment = comment;
            return this;
        }

        public Builder subComments(List<Comment> subComments) {
            // Rejects null elements up front. The list itself is kept by reference until build()
            // copies it, so edits made to it before build() still show up.
            Internal.checkElementsNotNull(subComments);
            this.subComments = subComments;
            return this;
        }

        public Builder offset(Integer offset) {
            this.offset = offset;
            return this;
        }

        @Override
        public CommentDetail build() {
            return new CommentDetail(comment, subComments, offset, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<CommentDetail> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, CommentDetail.class);
        }

        @Override
        public int encodedSize(CommentDetail value) {
            // asRepeated contributes nothing for an empty list, so unlike the single-valued fields
            // the list needs no null-or-absent check.
            return (value.comment != null ? Comment.ADAPTER.encodedSizeWithTag(1, value.comment) : 0)
                    + Comment.ADAPTER.asRepeated().encodedSizeWithTag(2, value.subComments)
                    + (value.offset != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.offset) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CommentDetail value) throws IOException {
            if (value.comment != null) Comment.ADAPTER.encodeWithTag(writer, 1, value.comment);
            Comment.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.subComments);
            if (value.offset != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.offset);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CommentDetail decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.comment(Comment.ADAPTER.decode(reader)); break;
                    // Repeated field: each occurrence adds one element, so three field-2 entries
                    // give a list of three in stream order.
                    case 2: builder.subComments.add(Comment.ADAPTER.decode(reader)); break;
                    case 3: builder.offset(ProtoAdapter.INT32.decode(reader)); break;
                    default:
                        // Unrecognised tags are kept raw so they are written back out on the next
                        // encode.
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
    }
}
