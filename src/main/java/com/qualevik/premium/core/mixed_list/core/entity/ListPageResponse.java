/*
 * Encodes one page of cards as a Wire protobuf message, with a hand-written adapter for fields 1
 * to 4: the repeated card list, nextOffset, totalCount and clear. Pages are made through Builder
 * or the three-argument constructor. Decoding fills a Builder tag by tag before build turns it
 * into an immutable message.
 */
package com.qualevik.premium.core.mixed_list.core.entity;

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
 * One page of a card list. nextOffset is the cursor for the following page; null means there is
 * none. clear asks the receiver to drop what it held before.
 */
public final class ListPageResponse extends Message<ListPageResponse, ListPageResponse.Builder> {
    public static final ProtoAdapter<ListPageResponse> ADAPTER = new Adapter();

    /**
     * Must stay after ADAPTER: building it runs the constructor, which passes ADAPTER to Message,
     * and static fields initialize top to bottom. It has an empty card list and every other field
     * null.
     */
    public static final ListPageResponse EMPTY = new Builder().build();

    public final List<Card> card;
    public final String nextOffset;
    public final Long totalCount;
    /**
     * Null and false differ on the wire: null is not encoded at all, while false is written as
     * field 4.
     */
    public final Boolean clear;

    /**
     * Leaves totalCount null and carries no unknown fields; card goes through Builder.card, so a
     * null element is rejected.
     */
    public ListPageResponse(List<Card> card, String nextOffset, Boolean clear) {
        this(new Builder().card(card).nextOffset(nextOffset).clear(clear), ByteString.EMPTY);
    }

    public ListPageResponse(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // A fixed copy of the builder's list; newBuilder hands back a mutable copy.
        card = Internal.immutableCopyOf("card", builder.card);
        nextOffset = builder.nextOffset;
        totalCount = builder.totalCount;
        clear = builder.clear;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.card = Internal.copyOf("card", card);
        builder.nextOffset = nextOffset;
        builder.totalCount = totalCount;
        builder.clear = clear;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (card != null) builder.append(", card=").append(card);
        if (nextOffset != null) builder.append(", nextOffset=").append(nextOffset);
        if (totalCount != null) builder.append(", totalCount=").append(totalCount);
        if (clear != null) builder.append(", clear=").append(clear);
        return builder.replace(0, Math.min(2, builder.length()), "ListPageResponse{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<ListPageResponse, Builder> {
        public List<Card> card = Internal.newMutableList();
        public String nextOffset;
        public Long totalCount;
        public Boolean clear;

        public Builder card(List<Card> card) {
            Internal.checkElementsNotNull(card);
            this.card = card;
            return this;
        }

        public Builder nextOffset(String nextOffset) {
            this.nextOffset = nextOffset;
            return this;
        }

        public Builder totalCount(Long totalCount) {
            this.totalCount = totalCount;
            return this;
        }

        public Builder clear(Boolean clear) {
            this.clear = clear;
            return this;
        }

        @Override
        public ListPageResponse build() {
            return new ListPageResponse(this, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<ListPageResponse> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, ListPageResponse.class);
        }

        @Override
        public int encodedSize(ListPageResponse value) {
            // Must equal what encode writes, since it sets the length prefix when the page is
            // nested, as TabResponse does with field 4. A set clear costs 2 bytes and a null one
            // costs nothing. Each card costs a key, a length varint and the card's own size.
            return Card.ADAPTER.asRepeated().encodedSizeWithTag(1, value.card)
                    + (value.nextOffset != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.nextOffset) : 0)
                    + (value.totalCount != null ? ProtoAdapter.INT64.encodedSizeWithTag(3, value.totalCount) : 0)
                    + (value.clear != null ? ProtoAdapter.BOOL.encodedSizeWithTag(4, value.clear) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ListPageResponse value) throws IOException {
            // Cards are written as one field-1 entry each, in list order; an empty list writes
            // nothing.
            Card.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.card);
            if (value.nextOffset != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.nextOffset);
            if (value.totalCount != null) ProtoAdapter.INT64.encodeWithTag(writer, 3, value.totalCount);
            if (value.clear != null) ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.clear);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ListPageResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // Each field-1 entry appends one card, so the list keeps wire order.
                    case 1: builder.card.add(Card.ADAPTER.decode(reader)); break;
                    case 2: builder.nextOffset(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.totalCount(ProtoAdapter.INT64.decode(reader)); break;
                    case 4: builder.clear(ProtoAdapter.BOOL.decode(reader)); break;
                    default:
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        // Unknown tags are kept, and encode writes them back after the known
                        // fields.
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
    }
}
