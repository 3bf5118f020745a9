/*
 * Encodes one card annotation as a Wire protobuf message, with a hand-written adapter for fields 1
 * to 6: annotationId, stringValue, intValue, longValue, doubleValue and tag. Each field is
 * nullable and is written only when set. charSequenceValue comes from the builder's textValue and
 * stays in memory, never encoded, while decoding fills a Builder tag by tag before build.
 */
package com.qualevik.premium.core.mixed_list.core.entity;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

/**
 * One typed value on a card, keyed by annotationId. The wire form carries the id, tag and the
 * string, int, long and double values; a CharSequence value stays in memory only.
 */
public final class CardAnnotation extends Message<CardAnnotation, CardAnnotation.Builder> {
    public static final ProtoAdapter<CardAnnotation> ADAPTER = new Adapter();

    public final Integer annotationId;
    public final String stringValue;
    public final Integer intValue;
    public final Long longValue;
    public final Double doubleValue;
    public final String tag;
    /**
     * Transient and outside the adapter, so it is null after decoding and it is missing from
     * toString.
     */
    public final transient CharSequence charSequenceValue;

    public CardAnnotation(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        annotationId = builder.annotationId;
        stringValue = builder.stringValue;
        intValue = builder.intValue;
        longValue = builder.longValue;
        doubleValue = builder.doubleValue;
        tag = builder.tag;
        // The builder and the message name this value differently; newBuilder copies it back into
        // textValue.
        charSequenceValue = builder.textValue;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.annotationId = annotationId;
        builder.stringValue = stringValue;
        builder.intValue = intValue;
        builder.longValue = longValue;
        builder.doubleValue = doubleValue;
        builder.tag = tag;
        builder.textValue = charSequenceValue;
        // Unknown fields from decoding carry over, so a rebuilt annotation re-encodes them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (annotationId != null) builder.append(", annotationId=").append(annotationId);
        if (stringValue != null) builder.append(", stringValue=").append(stringValue);
        if (intValue != null) builder.append(", intValue=").append(intValue);
        if (longValue != null) builder.append(", longValue=").append(longValue);
        if (doubleValue != null) builder.append(", doubleValue=").append(doubleValue);
        if (tag != null) builder.append(", tag=").append(tag);
        // Appends ", name=value" for each set field and swaps the leading ", " for
        // "CardAnnotation{". With nothing set, min(2, 0) replaces nothing and the result is
        // "CardAnnotation{}".
        return builder.replace(0, Math.min(2, builder.length()), "CardAnnotation{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<CardAnnotation, Builder> {
        public Integer annotationId;
        public String stringValue;
        public Integer intValue;
        public Long longValue;
        public Double doubleValue;
        public String tag;
        /**
         * Stored on the message as charSequenceValue.
         */
        public CharSequence textValue;

        public Builder annotationId(Integer annotationId) {
            this.annotationId = annotationId;
            return this;
        }

        public Builder stringValue(String stringValue) {
            this.stringValue = stringValue;
            return this;
        }

        public Builder intValue(Integer intValue) {
            this.intValue = intValue;
            return this;
        }

        public Builder longValue(Long longValue) {
            this.longValue = longValue;
            return this;
        }

        public Builder doubleValue(Double doubleValue) {
            this.doubleValue = doubleValue;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder textValue(CharSequence textValue) {
            this.textValue = textValue;
            return this;
        }

        @Override
        public CardAnnotation build() {
            return new CardAnnotation(this, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<CardAnnotation> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, CardAnnotation.class);
        }

        @Override
        public int encodedSize(CardAnnotation value) {
            // Must match encode byte for byte, since Card uses it to length-prefix each
            // annotation. A set doubleValue costs 9 bytes: one key byte and eight fixed bytes.
            // intValue -1 costs 11, because a negative int32 is sign-extended to a ten-byte
            // varint. stringValue "ab" costs 4: key, length and two bytes.
            return (value.annotationId != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.annotationId) : 0)
                    + (value.stringValue != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.stringValue) : 0)
                    + (value.intValue != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.intValue) : 0)
                    + (value.longValue != null ? ProtoAdapter.INT64.encodedSizeWithTag(4, value.longValue) : 0)
                    + (value.doubleValue != null ? ProtoAdapter.DOUBLE.encodedSizeWithTag(5, value.doubleValue) : 0)
                    + (value.tag != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.tag) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CardAnnotation value) throws IOException {
            if (value.annotationId != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.annotationId);
            if (value.stringValue != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.stringValue);
            if (value.intValue != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.intValue);
            if (value.longValue != null) ProtoAdapter.INT64.encodeWithTag(writer, 4, value.longValue);
            if (value.doubleValue != null) ProtoAdapter.DOUBLE.encodeWithTag(writer, 5, value.doubleValue);
            if (value.tag != null) ProtoAdapter.STRING.encodeWithTag(writer, 6, value.tag);
            // Unknown fields are written after the known ones, keeping fields this class does not
            // read.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CardAnnotation decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Reads until nextTag returns -1; when a tag appears twice, the later value replaces
            // the earlier one.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.annotationId(ProtoAdapter.INT32.decode(reader)); break;
                    case 2: builder.stringValue(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.intValue(ProtoAdapter.INT32.decode(reader)); break;
                    case 4: builder.longValue(ProtoAdapter.INT64.decode(reader)); break;
                    case 5: builder.doubleValue(ProtoAdapter.DOUBLE.decode(reader)); break;
                    case 6: builder.tag(ProtoAdapter.STRING.decode(reader)); break;
                    default:
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        // An unrecognized tag is read with the raw adapter for its wire type and
                        // stored, so its bytes are not lost.
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
    }
}
