/*
 * Carries one page of PostComment messages with an optional offset, as an immutable protobuf
 * message encoded and decoded by Wire. Builder gathers the list and offset, build() freezes them
 * with any kept unknown bytes, and newBuilder() returns a mutable copy for edits. The private
 * Adapter, shared as ADAPTER, writes each comment as a field-1 record, then offset as field 2 when
 * it is non-null, then the unknown bytes. Decoding reverses this and appends comments in arrival
 * order.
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
 * One page of comments of a message-board post.
 */
public final class GuestBookCommentPage extends Message<GuestBookCommentPage, GuestBookCommentPage.Builder> {
    public static final ProtoAdapter<GuestBookCommentPage> ADAPTER = new Adapter();

    public final List<PostComment> postCommentList;
    public final Integer offset;

    public GuestBookCommentPage(List<PostComment> postCommentList, Integer offset) {
        this(postCommentList, offset, ByteString.EMPTY);
    }

    public GuestBookCommentPage(List<PostComment> postCommentList, Integer offset, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // The message keeps its own unmodifiable copy of the list, so the caller's list can change
        // later without affecting it.
        this.postCommentList = Internal.immutableCopyOf("postCommentList", postCommentList);
        this.offset = offset;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // A mutable copy, so edits through the builder leave this message unchanged.
        builder.postCommentList = Internal.copyOf("postCommentList", postCommentList);
        builder.offset = offset;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (!postCommentList.isEmpty()) builder.append(", postCommentList=").append(postCommentList);
        if (offset != null) builder.append(", offset=").append(offset);
        // With no comments and offset 20, the text ", offset=20" becomes
        // "GuestBookCommentPage{offset=20}"; with neither field set it is
        // "GuestBookCommentPage{}".
        return builder.replace(0, Math.min(2, builder.length()), "GuestBookCommentPage{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<GuestBookCommentPage, Builder> {
        public List<PostComment> postCommentList = Internal.newMutableList();
        public Integer offset;

        public Builder postCommentList(List<PostComment> postCommentList) {
            Internal.checkElementsNotNull(postCommentList);
            // Rejects a null element; the list is stored by reference and copied only when build()
            // runs.
            this.postCommentList = postCommentList;
            return this;
        }

        public Builder offset(Integer offset) {
            this.offset = offset;
            return this;
        }

        @Override
        public GuestBookCommentPage build() {
            return new GuestBookCommentPage(postCommentList, offset, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<GuestBookCommentPage> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GuestBookCommentPage.class);
        }

        @Override
        public int encodedSize(GuestBookCommentPage value) {
            // offset 20 adds 2 bytes (tag plus one varint byte), offset 300 adds 3, and a null
            // offset adds 0. The sum must match encode exactly, since an enclosing message writes
            // it as the length prefix.
            return PostComment.ADAPTER.asRepeated().encodedSizeWithTag(1, value.postCommentList)
                    + (value.offset != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.offset) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GuestBookCommentPage value) throws IOException {
            // An empty list writes nothing; each comment is written as its own field-1 record with
            // a length prefix.
            PostComment.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.postCommentList);
            if (value.offset != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.offset);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GuestBookCommentPage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 when this message's bytes are exhausted; if offset appears twice,
            // the later value replaces the earlier one.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // Appends each field-1 record in order, so the decoded page keeps the sender's
                    // comment order.
                    case 1: builder.postCommentList.add(PostComment.ADAPTER.decode(reader)); break;
                    case 2: builder.offset(ProtoAdapter.INT32.decode(reader)); break;
                    default:
                        // Other tags are kept raw by wire type and are written back out by encode.
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
    }
}
