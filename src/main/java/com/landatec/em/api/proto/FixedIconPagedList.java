/*
 * Holds an immutable list of FixedIcon messages and converts it to and from protobuf bytes through
 * the Wire runtime. Callers fill a Builder, whose build() hands the list and any kept unknown
 * bytes to the constructor. The private Adapter, shared as ADAPTER, writes each icon as its own
 * field-1 record. On decode it appends each field-1 record in arrival order and keeps any other
 * field as raw bytes, which encode writes back out unchanged.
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
 * The icon grid of a feed tab.
 */
public final class FixedIconPagedList extends Message<FixedIconPagedList, FixedIconPagedList.Builder> {
    public static final ProtoAdapter<FixedIconPagedList> ADAPTER = new Adapter();

    public final List<FixedIcon> data;

    public FixedIconPagedList(List<FixedIcon> data) {
        this(data, ByteString.EMPTY);
    }

    public FixedIconPagedList(List<FixedIcon> data, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // immutableCopyOf gives the message its own unmodifiable list, so later edits to the
        // caller's or the builder's list cannot reach it.
        this.data = Internal.immutableCopyOf("data", data);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // The builder gets a mutable copy, so adding to builder.data leaves this message
        // untouched.
        builder.data = Internal.copyOf("data", data);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (!data.isEmpty()) builder.append(", data=").append(data);
        // Each present field adds a leading ", ", and replace swaps those two characters for the
        // type name: ", data=[x]" becomes "FixedIconPagedList{data=[x]}". With an empty list, the
        // zero-length range is replaced, giving "FixedIconPagedList{}".
        return builder.replace(0, Math.min(2, builder.length()), "FixedIconPagedList{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<FixedIconPagedList, Builder> {
        public List<FixedIcon> data = Internal.newMutableList();

        public Builder data(List<FixedIcon> data) {
            Internal.checkElementsNotNull(data);
            // The list is kept by reference here; it is copied only when build() runs the
            // constructor.
            this.data = data;
            return this;
        }

        @Override
        public FixedIconPagedList build() {
            return new FixedIconPagedList(data, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<FixedIconPagedList> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, FixedIconPagedList.class);
        }

        @Override
        public int encodedSize(FixedIconPagedList value) {
            // Must agree byte for byte with encode, because an enclosing message uses this size as
            // its length prefix; an empty list adds 0.
            return FixedIcon.ADAPTER.asRepeated().encodedSizeWithTag(1, value.data)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FixedIconPagedList value) throws IOException {
            FixedIcon.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.data);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public FixedIconPagedList decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 once the bytes between beginMessage and endMessage are used up.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.data.add(FixedIcon.ADAPTER.decode(reader)); break;
                    default:
                        // Unknown tags are read raw by their wire type and kept, so fields this
                        // class does not know survive a decode and re-encode.
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
    }
}
