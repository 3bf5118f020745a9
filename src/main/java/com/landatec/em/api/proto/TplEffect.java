/*
 * Describes an effect attached to a post template, holding id, uuid, name, cover_url,
 * remote_package_url, fx_file_name and asset_type as an immutable protobuf message. The Builder
 * collects values and build() fixes them, while newBuilder() copies every field and the unknown
 * bytes back out so an edited copy keeps them. Adapter writes each non-null field under tags 1 to
 * 7 in that order, appends the unknown bytes, and reads them back in any order through a fresh
 * Builder; encodedSize() has to sum the same parts that encode() emits.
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
 * An effect of a post template.
 */
public final class TplEffect extends Message<TplEffect, TplEffect.Builder> {
    public static final ProtoAdapter<TplEffect> ADAPTER = new Adapter();

    /**
     * All seven fields are boxed and may be null, which means the tag was absent and nothing is
     * written for it.
     */
    public final Long id;
    public final String uuid;
    public final String name;
    public final String cover_url;
    public final String remote_package_url;
    public final String fx_file_name;
    /**
     * Sent as an int32 varint; the code gives its values no meaning of their own.
     */
    public final Integer asset_type;

    public TplEffect(Long id, String uuid, String name, String cover_url, String remote_package_url, String fx_file_name, Integer asset_type) {
        this(id, uuid, name, cover_url, remote_package_url, fx_file_name, asset_type, ByteString.EMPTY);
    }

    /**
     * Fields are stored as given with no checks, so any mix of nulls forms a valid TplEffect.
     */
    public TplEffect(Long id, String uuid, String name, String cover_url, String remote_package_url, String fx_file_name, Integer asset_type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.id = id;
        this.uuid = uuid;
        this.name = name;
        this.cover_url = cover_url;
        this.remote_package_url = remote_package_url;
        this.fx_file_name = fx_file_name;
        this.asset_type = asset_type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = id;
        builder.uuid = uuid;
        builder.name = name;
        builder.cover_url = cover_url;
        builder.remote_package_url = remote_package_url;
        builder.fx_file_name = fx_file_name;
        builder.asset_type = asset_type;
        builder.addUnknownFields(unknownFields());
        // Leaving out any of these copies would drop that field from messages rebuilt through
        // newBuilder().
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (id != null) builder.append(", id=").append(id);
        if (uuid != null) builder.append(", uuid=").append(uuid);
        if (name != null) builder.append(", name=").append(name);
        if (cover_url != null) builder.append(", cover_url=").append(cover_url);
        if (remote_package_url != null) builder.append(", remote_package_url=").append(remote_package_url);
        if (fx_file_name != null) builder.append(", fx_file_name=").append(fx_file_name);
        if (asset_type != null) builder.append(", asset_type=").append(asset_type);
        // The order of the checks fixes the order in which fields appear in the text, and a null
        // field leaves no trace, not even a comma.
        return builder.replace(0, Math.min(2, builder.length()), "TplEffect{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<TplEffect, Builder> {
        public Long id;
        public String uuid;
        public String name;
        public String cover_url;
        public String remote_package_url;
        public String fx_file_name;
        public Integer asset_type;

        public Builder id(Long id) {
            this.id = id;
            return this;
        }

        public Builder uuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder cover_url(String cover_url) {
            this.cover_url = cover_url;
            return this;
        }

        public Builder remote_package_url(String remote_package_url) {
            this.remote_package_url = remote_package_url;
            return this;
        }

        public Builder fx_file_name(String fx_file_name) {
            this.fx_file_name = fx_file_name;
            return this;
        }

        public Builder asset_type(Integer asset_type) {
            this.asset_type = asset_type;
            return this;
        }

        @Override
        public TplEffect build() {
            // Argument order must match the constructor's parameter order exactly, since five of
            // the values are Strings and a swap would still compile.
            return new TplEffect(id, uuid, name, cover_url, remote_package_url, fx_file_name, asset_type, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<TplEffect> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, TplEffect.class);
        }

        @Override
        public int encodedSize(TplEffect value) {
            // Every tag here is 15 or less, so each key fits in one byte; an asset_type of 2 costs
            // 2 bytes, while a negative asset_type is sign-extended to a ten-byte varint and costs
            // 11.
            return (value.id != null ? ProtoAdapter.INT64.encodedSizeWithTag(1, value.id) : 0)
                    + (value.uuid != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.uuid) : 0)
                    + (value.name != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.name) : 0)
                    + (value.cover_url != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.cover_url) : 0)
                    + (value.remote_package_url != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.remote_package_url) : 0)
                    + (value.fx_file_name != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.fx_file_name) : 0)
                    + (value.asset_type != null ? ProtoAdapter.INT32.encodedSizeWithTag(7, value.asset_type) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, TplEffect value) throws IOException {
            if (value.id != null) ProtoAdapter.INT64.encodeWithTag(writer, 1, value.id);
            if (value.uuid != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.uuid);
            if (value.name != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.name);
            if (value.cover_url != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.cover_url);
            if (value.remote_package_url != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.remote_package_url);
            if (value.fx_file_name != null) ProtoAdapter.STRING.encodeWithTag(writer, 6, value.fx_file_name);
            // Tag numbers and adapters here must stay in step with decode() and encodedSize(), or
            // values would land in the wrong field or the length prefix would be wrong.
            if (value.asset_type != null) ProtoAdapter.INT32.encodeWithTag(writer, 7, value.asset_type);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public TplEffect decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Reads until nextTag() gives -1; a tag that appears more than once keeps only its
            // last value.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.id(ProtoAdapter.INT64.decode(reader)); break;
                    case 2: builder.uuid(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.name(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.cover_url(ProtoAdapter.STRING.decode(reader)); break;
                    case 5: builder.remote_package_url(ProtoAdapter.STRING.decode(reader)); break;
                    case 6: builder.fx_file_name(ProtoAdapter.STRING.decode(reader)); break;
                    case 7: builder.asset_type(ProtoAdapter.INT32.decode(reader)); break;
                    default:
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        // Unmapped tags are decoded with the raw adapter for their wire encoding
                        // and kept, so a newer sender's extra fields survive a round trip.
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                }
            }
            // Ends the message scope; endMessage(token) must pair with the token from the
            // beginMessage() call above.
            reader.endMessage(token);
            return builder.build();
        }
    }
}
