/*
 * Carries one operator notice as an immutable Wire protobuf message: an id, its text, a button
 * label and action, and two picture strings, all optional. Builder collects values and build()
 * makes the message, and newBuilder() moves every field and the unknown fields back for edits. The
 * Adapter handles tags 1 to 6 in the same order in encodedSize, encode and decode and skips any
 * null field, so a missing field decodes back as null.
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
 * A notice of the operators, with an optional button and pictures.
 */
public final class OpsMessage extends Message<OpsMessage, OpsMessage.Builder> {
    public static final ProtoAdapter<OpsMessage> ADAPTER = new Adapter();

    public final Long id;
    public final String text;
    public final String btnText;
    public final String btnAction;
    public final String large_pict;
    public final String small_pict;

    public OpsMessage(Long id, String text, String btnText, String btnAction, String large_pict, String small_pict) {
        this(id, text, btnText, btnAction, large_pict, small_pict, ByteString.EMPTY);
    }

    /**
     * Stores each value as given, with no checks, so any of them may be null. The shorter
     * constructor passes ByteString.EMPTY for unknown fields.
     */
    public OpsMessage(Long id, String text, String btnText, String btnAction, String large_pict, String small_pict, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.id = id;
        this.text = text;
        this.btnText = btnText;
        this.btnAction = btnAction;
        this.large_pict = large_pict;
        this.small_pict = small_pict;
    }

    @Override
    public Builder newBuilder() {
        // Long and String values are immutable, so copying references is enough. Unknown fields
        // come along so they survive a rebuild.
        Builder builder = new Builder();
        builder.id = id;
        builder.text = text;
        builder.btnText = btnText;
        builder.btnAction = btnAction;
        builder.large_pict = large_pict;
        builder.small_pict = small_pict;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (id != null) builder.append(", id=").append(id);
        if (text != null) builder.append(", text=").append(text);
        if (btnText != null) builder.append(", btnText=").append(btnText);
        if (btnAction != null) builder.append(", btnAction=").append(btnAction);
        if (large_pict != null) builder.append(", large_pict=").append(large_pict);
        if (small_pict != null) builder.append(", small_pict=").append(small_pict);
        // With text="hi" and btnText="ok" the buffer is ", text=hi, btnText=ok", and replacing its
        // first two characters gives OpsMessage{text=hi, btnText=ok}. An empty buffer has length
        // 0, so nothing is removed and OpsMessage{} results.
        return builder.replace(0, Math.min(2, builder.length()), "OpsMessage{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<OpsMessage, Builder> {
        public Long id;
        public String text;
        public String btnText;
        public String btnAction;
        public String large_pict;
        public String small_pict;

        public Builder id(Long id) {
            this.id = id;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder btnText(String btnText) {
            this.btnText = btnText;
            return this;
        }

        public Builder btnAction(String btnAction) {
            this.btnAction = btnAction;
            return this;
        }

        public Builder large_pict(String large_pict) {
            this.large_pict = large_pict;
            return this;
        }

        public Builder small_pict(String small_pict) {
            this.small_pict = small_pict;
            return this;
        }

        @Override
        public OpsMessage build() {
            // Fields never set stay null and are left off the wire. buildUnknownFields supplies
            // any unknown fields added to this builder.
            return new OpsMessage(id, text, btnText, btnAction, large_pict, small_pict, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<OpsMessage> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, OpsMessage.class);
        }

        @Override
        public int encodedSize(OpsMessage value) {
            // Must match the bytes encode writes. Tags 1 to 6 each fit in a one-byte key, so
            // id=300 costs 1 key byte plus a 2-byte varint, 3 bytes. text "" still costs 2 bytes,
            // because only null is skipped.
            return (value.id != null ? ProtoAdapter.INT64.encodedSizeWithTag(1, value.id) : 0)
                    + (value.text != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.text) : 0)
                    + (value.btnText != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.btnText) : 0)
                    + (value.btnAction != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.btnAction) : 0)
                    + (value.large_pict != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.large_pict) : 0)
                    + (value.small_pict != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.small_pict) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, OpsMessage value) throws IOException {
            // A negative id is written as a 10-byte varint, and encodedSize counts it the same
            // way.
            if (value.id != null) ProtoAdapter.INT64.encodeWithTag(writer, 1, value.id);
            if (value.text != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.text);
            if (value.btnText != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.btnText);
            if (value.btnAction != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.btnAction);
            if (value.large_pict != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.large_pict);
            if (value.small_pict != null) ProtoAdapter.STRING.encodeWithTag(writer, 6, value.small_pict);
            // Unknown fields go last, after the known tags.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public OpsMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Runs until nextTag returns -1 at the end of this message. Each case calls a setter,
            // so a tag that appears twice keeps its last value.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.id(ProtoAdapter.INT64.decode(reader)); break;
                    case 2: builder.text(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.btnText(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.btnAction(ProtoAdapter.STRING.decode(reader)); break;
                    case 5: builder.large_pict(ProtoAdapter.STRING.decode(reader)); break;
                    case 6: builder.small_pict(ProtoAdapter.STRING.decode(reader)); break;
                    default:
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        // Tags other than 1 to 6 are read by their own encoding and saved, so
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
