/*
 * Wraps a list of MiniBanner messages in one Wire message so a feed tab's banners travel together,
 * along with any unknown fields. Builder collects the list. The Adapter writes each banner as its
 * own tag-1 record through MiniBanner.ADAPTER, and decode appends them back in the order they
 * arrive.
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
 * The small banners of a feed tab.
 */
public final class MiniBannerPagedList extends Message<MiniBannerPagedList, MiniBannerPagedList.Builder> {
    public static final ProtoAdapter<MiniBannerPagedList> ADAPTER = new Adapter();

    public final List<MiniBanner> data;

    public MiniBannerPagedList(List<MiniBanner> data) {
        this(data, ByteString.EMPTY);
    }

    public MiniBannerPagedList(List<MiniBanner> data, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.data = Internal.immutableCopyOf("data", data);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.data = Internal.copyOf("data", data);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // An empty list is left out and the result is MiniBannerPagedList{}. Otherwise the leading
        // ", " is replaced by the prefix, as in MiniBannerPagedList{data=[...]}.
        if (!data.isEmpty()) builder.append(", data=").append(data);
        return builder.replace(0, Math.min(2, builder.length()), "MiniBannerPagedList{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<MiniBannerPagedList, Builder> {
        public List<MiniBanner> data = Internal.newMutableList();

        public Builder data(List<MiniBanner> data) {
            Internal.checkElementsNotNull(data);
            // After the element check the given list object itself is stored. decode here never
            // calls this setter; it adds to the builder's own list instead.
            this.data = data;
            return this;
        }

        @Override
        public MiniBannerPagedList build() {
            return new MiniBannerPagedList(data, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<MiniBannerPagedList> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, MiniBannerPagedList.class);
        }

        @Override
        public int encodedSize(MiniBannerPagedList value) {
            // Counts a key, a length prefix and the banner's own bytes for each element. An empty
            // list adds 0, matching encode, which then writes nothing for tag 1.
            return MiniBanner.ADAPTER.asRepeated().encodedSizeWithTag(1, value.data)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MiniBannerPagedList value) throws IOException {
            MiniBanner.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.data);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MiniBannerPagedList decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // Each tag-1 record is one banner, decoded by MiniBanner.ADAPTER and appended.
                    // Wire order becomes list order, and duplicate banners are kept.
                    case 1: builder.data.add(MiniBanner.ADAPTER.decode(reader)); break;
                    default:
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        // Any other tag is read by its own encoding and stored as an unknown
                        // field, so encode writes it back after the list.
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
    }
}
