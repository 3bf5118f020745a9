/*
 * Carries one page of GuestBook posts with an optional offset, as an immutable protobuf message
 * converted through Wire. Builder gathers the posts and offset, and build() freezes them with any
 * kept unknown bytes. The private Adapter, shared as ADAPTER, delegates each post to
 * GuestBook.ADAPTER, so a post's own fields and comments are sized, written and read inside its
 * field-1 record. The offset is written as field 2 only when it is non-null, and unknown bytes are
 * written last.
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
 * One page of message-board posts.
 */
public final class GuestBookPage extends Message<GuestBookPage, GuestBookPage.Builder> {
    public static final ProtoAdapter<GuestBookPage> ADAPTER = new Adapter();

    public final List<GuestBook> guestBookList;
    public final Integer offset;

    public GuestBookPage(List<GuestBook> guestBookList, Integer offset) {
        this(guestBookList, offset, ByteString.EMPTY);
    }

    public GuestBookPage(List<GuestBook> guestBookList, Integer offset, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // An unmodifiable copy of the post list, so later changes to the caller's list do not show
        // through.
        this.guestBookList = Internal.immutableCopyOf("guestBookList", guestBookList);
        this.offset = offset;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // A mutable copy, so appending posts through the builder leaves this message as it was.
        builder.guestBookList = Internal.copyOf("guestBookList", guestBookList);
        builder.offset = offset;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (!guestBookList.isEmpty()) builder.append(", guestBookList=").append(guestBookList);
        if (offset != null) builder.append(", offset=").append(offset);
        // With two posts and no offset, the text begins ", guestBookList=[...]" and becomes
        // "GuestBookPage{guestBookList=[...]}"; an empty page gives "GuestBookPage{}".
        return builder.replace(0, Math.min(2, builder.length()), "GuestBookPage{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<GuestBookPage, Builder> {
        public List<GuestBook> guestBookList = Internal.newMutableList();
        public Integer offset;

        public Builder guestBookList(List<GuestBook> guestBookList) {
            Internal.checkElementsNotNull(guestBookList);
            // Rejects a null element; the list is kept by reference until build() copies it.
            this.guestBookList = guestBookList;
            return this;
        }

        public Builder offset(Integer offset) {
            this.offset = offset;
            return this;
        }

        @Override
        public GuestBookPage build() {
            return new GuestBookPage(guestBookList, offset, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<GuestBookPage> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GuestBookPage.class);
        }

        @Override
        public int encodedSize(GuestBookPage value) {
            // Each post costs its tag, a length prefix and that post's own size from
            // GuestBook.ADAPTER, so this total grows with every nested comment. It must match
            // encode, since it becomes the length prefix inside any enclosing message.
            return GuestBook.ADAPTER.asRepeated().encodedSizeWithTag(1, value.guestBookList)
                    + (value.offset != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.offset) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GuestBookPage value) throws IOException {
            GuestBook.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.guestBookList);
            if (value.offset != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.offset);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GuestBookPage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // The loop stops when nextTag returns -1 at this message's end; a second offset
            // replaces the first.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // Each field-1 record is decoded as a whole GuestBook and appended, preserving
                    // arrival order.
                    case 1: builder.guestBookList.add(GuestBook.ADAPTER.decode(reader)); break;
                    case 2: builder.offset(ProtoAdapter.INT32.decode(reader)); break;
                    default:
                        // Unknown tags are kept raw by wire type so they survive re-encoding.
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
    }
}
