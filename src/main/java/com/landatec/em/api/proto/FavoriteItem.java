/*
 * Pairs an id with a sourceKey as protobuf string fields 1 and 2, and is the element type that
 * FavoriteListBody repeats. Builder and newBuilder() move both strings and the unknown fields in
 * each direction. The nested Adapter, shared as ADAPTER, writes non-null fields in tag order,
 * reads them back by tag and keeps unknown tags so they survive re-encoding.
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
 * One item to add to or remove from the favorites.
 */
public final class FavoriteItem extends Message<FavoriteItem, FavoriteItem.Builder> {
    public static final ProtoAdapter<FavoriteItem> ADAPTER = new Adapter();

    /**
     * Both fields may be null. A null field is encoded the same way as an absent one, as no bytes
     * at all.
     */
    public final String id;
    public final String sourceKey;

    public FavoriteItem(String id, String sourceKey) {
        this(id, sourceKey, ByteString.EMPTY);
    }

    public FavoriteItem(String id, String sourceKey, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.id = id;
        this.sourceKey = sourceKey;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = id;
        builder.sourceKey = sourceKey;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (id != null) builder.append(", id=").append(id);
        if (sourceKey != null) builder.append(", sourceKey=").append(sourceKey);
        // With only id "7" the result is "FavoriteItem{id=7}". With neither field set, replace(0,
        // 0) leaves "FavoriteItem{}".
        return builder.replace(0, Math.min(2, builder.length()), "FavoriteItem{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<FavoriteItem, Builder> {
        public String id;
        public String sourceKey;

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder sourceKey(String sourceKey) {
            this.sourceKey = sourceKey;
            return this;
        }

        @Override
        public FavoriteItem build() {
            // Carries the unknown fields collected during decode into the built item.
            return new FavoriteItem(id, sourceKey, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<FavoriteItem> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, FavoriteItem.class);
        }

        @Override
        public int encodedSize(FavoriteItem value) {
            // Must equal what encode writes. For id "42" and sourceKey "x": (1+1+2) + (1+1+1) = 7
            // bytes.
            return (value.id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.id) : 0)
                    + (value.sourceKey != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.sourceKey) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FavoriteItem value) throws IOException {
            if (value.id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.id);
            if (value.sourceKey != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.sourceKey);
            // Raw unknown bytes follow the known fields, with their tags already inside.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public FavoriteItem decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Reads until -1 marks the end of this item. A tag seen twice keeps the later value.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.id(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.sourceKey(ProtoAdapter.STRING.decode(reader)); break;
                    default:
                        // Unrecognised tags are kept raw instead of dropped.
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
    }
}
