/*
 * Wraps a list of Banner messages as repeated tag 1 and converts it to and from protobuf, handing
 * each element to Banner.ADAPTER. decode fills a Builder one banner at a time, and unknown tags
 * are kept on decode and written back on encode.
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
 * The banners of a feed tab.
 */
public final class BannerPagedList extends Message<BannerPagedList, BannerPagedList.Builder> {
    public static final ProtoAdapter<BannerPagedList> ADAPTER = new Adapter();

    public final List<Banner> data;

    public BannerPagedList(List<Banner> data) {
        this(data, ByteString.EMPTY);
    }

    public BannerPagedList(List<Banner> data, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // The list passes through Internal.immutableCopyOf, the Wire helper for list fields.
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
        if (!data.isEmpty()) builder.append(", data=").append(data);
        // With no banners nothing is appended, so replace(0, 0, ...) only inserts the prefix and
        // the result is "BannerPagedList{}".
        return builder.replace(0, Math.min(2, builder.length()), "BannerPagedList{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<BannerPagedList, Builder> {
        /**
         * Starts as an empty mutable list so decode can add banners without calling the setter.
         */
        public List<Banner> data = Internal.newMutableList();

        public Builder data(List<Banner> data) {
            // Rejects a list holding null elements, then keeps the list by reference until build.
            Internal.checkElementsNotNull(data);
            this.data = data;
            return this;
        }

        @Override
        public BannerPagedList build() {
            return new BannerPagedList(data, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<BannerPagedList> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, BannerPagedList.class);
        }

        @Override
        public int encodedSize(BannerPagedList value) {
            // An empty list adds nothing for tag 1; the sum must match the bytes encode writes.
            return Banner.ADAPTER.asRepeated().encodedSizeWithTag(1, value.data)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, BannerPagedList value) throws IOException {
            Banner.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.data);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public BannerPagedList decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // Each tag-1 record is one Banner, appended in wire order.
                    case 1: builder.data.add(Banner.ADAPTER.decode(reader)); break;
                    default:
                        // Other tags are read with the raw adapter for their wire encoding and
                        // kept as unknown fields.
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                }
            }
            // Closes the message opened with this token before build runs.
            reader.endMessage(token);
            return builder.build();
        }
    }
}
