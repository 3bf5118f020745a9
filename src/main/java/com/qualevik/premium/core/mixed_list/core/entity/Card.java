/*
 * Encodes one list card as a Wire protobuf message, with a hand-written adapter that writes
 * cardId, action, subcards and annotations as fields 1 to 4 and keeps fields it does not
 * recognize. Builder collects values, build makes an immutable Card, and newBuilder goes back the
 * other way. Subcards are Cards themselves, so encoding and decoding recurse through Card.ADAPTER.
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

import app.core.CardData;
import okio.ByteString;

/**
 * One card of a mixed list: its type (cardId), the action it opens, its child cards and its
 * annotations. data is the client-side payload a card may carry and is not sent on the wire.
 */
public final class Card extends Message<Card, Card.Builder> {
    public static final ProtoAdapter<Card> ADAPTER = new Adapter();

    public final Integer cardId;
    public final String action;
    public final List<Card> subcards;
    public final List<CardAnnotation> annotations;
    /**
     * Transient and absent from the adapter, so a decoded Card has data null and exposed false.
     */
    public final transient CardData data;
    /** Whether this card's exposure was reported; kept on the card so rebinding does not report it again. */
    public transient boolean exposed;

    public Card(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        cardId = builder.cardId;
        action = builder.action;
        // The message keeps its own immutable copies of the builder's lists, so later edits to the
        // builder do not reach it.
        subcards = Internal.immutableCopyOf("subcards", builder.subcards);
        annotations = Internal.immutableCopyOf("annotations", builder.annotations);
        data = builder.data;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.cardId = cardId;
        builder.action = action;
        // The builder gets mutable copies, so adding to its lists leaves this card unchanged.
        builder.subcards = Internal.copyOf("subcards", subcards);
        builder.annotations = Internal.copyOf("annotations", annotations);
        builder.data = data;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Card)) return false;
        Card o = (Card) other;
        // Equality covers the wire fields, the unknown fields and data, but not exposed.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(cardId, o.cardId)
                && Internal.equals(action, o.action)
                && subcards.equals(o.subcards)
                && annotations.equals(o.annotations)
                && Internal.equals(data, o.data);
    }

    @Override
    public int hashCode() {
        // hashCode is Message's cached field, and 0 means not yet computed, so a hash that works
        // out to 0 is recomputed on every call. data and exposed are left out; because that is a
        // subset of what equals compares, equal cards still hash alike.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (cardId != null ? cardId.hashCode() : 0);
            result = result * 37 + (action != null ? action.hashCode() : 0);
            result = result * 37 + subcards.hashCode();
            result = result * 37 + annotations.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (cardId != null) builder.append(", cardId=").append(cardId);
        if (action != null) builder.append(", action=").append(action);
        if (subcards != null) builder.append(", subcards=").append(subcards);
        if (annotations != null) builder.append(", annotations=").append(annotations);
        // Each set field appends ", name=value", then the first two characters are replaced by
        // "Card{". With only cardId 5 set, ", cardId=5, subcards=[], annotations=[]" becomes
        // "Card{cardId=5, subcards=[], annotations=[]}". The lists are never null after the
        // constructor, so they always print.
        return builder.replace(0, Math.min(2, builder.length()), "Card{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<Card, Builder> {
        public Integer cardId;
        public String action;
        public List<Card> subcards = Internal.newMutableList();
        public List<CardAnnotation> annotations = Internal.newMutableList();
        public CardData data;

        public Builder cardId(Integer cardId) {
            this.cardId = cardId;
            return this;
        }

        public Builder action(String action) {
            this.action = action;
            return this;
        }

        public Builder subcards(List<Card> subcards) {
            Internal.checkElementsNotNull(subcards);
            this.subcards = subcards;
            return this;
        }

        public Builder annotations(List<CardAnnotation> annotations) {
            Internal.checkElementsNotNull(annotations);
            this.annotations = annotations;
            return this;
        }

        public Builder data(CardData data) {
            this.data = data;
            return this;
        }

        @Override
        public Card build() {
            return new Card(this, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<Card> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, Card.class);
        }

        @Override
        public int encodedSize(Card value) {
            // Must equal the byte count that encode writes, since it gives the length prefix when
            // a Card is nested as a subcard or as a page entry. A null field costs nothing; cardId
            // 1 costs 2 bytes, one for the key and one for the varint.
            return (value.cardId != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.cardId) : 0)
                    + (value.action != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.action) : 0)
                    + Card.ADAPTER.asRepeated().encodedSizeWithTag(3, value.subcards)
                    + CardAnnotation.ADAPTER.asRepeated().encodedSizeWithTag(4, value.annotations)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Card value) throws IOException {
            if (value.cardId != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.cardId);
            if (value.action != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.action);
            // Each subcard is written as its own field-3 entry, and an empty list writes nothing.
            Card.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.subcards);
            CardAnnotation.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.annotations);
            // Unknown fields go last, so fields this class does not know survive a decode followed
            // by a re-encode.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Card decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's bytes. If a scalar tag repeats, the
            // last value wins, while tags 3 and 4 append in wire order.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.cardId(ProtoAdapter.INT32.decode(reader)); break;
                    case 2: builder.action(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.subcards.add(Card.ADAPTER.decode(reader)); break;
                    case 4: builder.annotations.add(CardAnnotation.ADAPTER.decode(reader)); break;
                    default:
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
    }
}
