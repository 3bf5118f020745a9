/*
 * Describes a media slot of a post template, holding id, type, duration_range, media_id, media_url
 * and volume as an immutable protobuf message. Values go in through the Builder, build() creates
 * the message, and newBuilder() copies them plus the unknown bytes back out. Adapter writes each
 * non-null field under tags 1 to 6 followed by the unknown bytes, encodedSize() counts those same
 * bytes, and decode() refills a Builder until the message ends.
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
 * A media slot of a post template.
 */
public final class TplMedia extends Message<TplMedia, TplMedia.Builder> {
    public static final ProtoAdapter<TplMedia> ADAPTER = new Adapter();

    public final Long id;
    /**
     * Sent as an int32 varint; its values carry no meaning inside this class.
     */
    public final Integer type;
    /**
     * Kept as plain text; nothing here parses or checks it.
     */
    public final String duration_range;
    public final String media_id;
    public final String media_url;
    /**
     * Sent as a protobuf float, a fixed four bytes whatever the value, so with its key it costs 5
     * bytes.
     */
    public final Float volume;

    public TplMedia(Long id, Integer type, String duration_range, String media_id, String media_url, Float volume) {
        this(id, type, duration_range, media_id, media_url, volume, ByteString.EMPTY);
    }

    /**
     * No validation happens here, so any field may be null and volume may be any float.
     */
    public TplMedia(Long id, Integer type, String duration_range, String media_id, String media_url, Float volume, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.id = id;
        this.type = type;
        this.duration_range = duration_range;
        this.media_id = media_id;
        this.media_url = media_url;
        this.volume = volume;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = id;
        builder.type = type;
        builder.duration_range = duration_range;
        builder.media_id = media_id;
        builder.media_url = media_url;
        builder.volume = volume;
        // Keeps the unknown tags so a TplMedia edited through its Builder still carries them when
        // re-encoded.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (id != null) builder.append(", id=").append(id);
        if (type != null) builder.append(", type=").append(type);
        if (duration_range != null) builder.append(", duration_range=").append(duration_range);
        if (media_id != null) builder.append(", media_id=").append(media_id);
        if (media_url != null) builder.append(", media_url=").append(media_url);
        if (volume != null) builder.append(", volume=").append(volume);
        // Float values print through StringBuilder.append, so 0.5f shows as "volume=0.5"; with no
        // fields set the result is "TplMedia{}" because the replace then covers zero characters.
        return builder.replace(0, Math.min(2, builder.length()), "TplMedia{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<TplMedia, Builder> {
        public Long id;
        public Integer type;
        public String duration_range;
        public String media_id;
        public String media_url;
        public Float volume;

        public Builder id(Long id) {
            this.id = id;
            return this;
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder duration_range(String duration_range) {
            this.duration_range = duration_range;
            return this;
        }

        public Builder media_id(String media_id) {
            this.media_id = media_id;
            return this;
        }

        public Builder media_url(String media_url) {
            this.media_url = media_url;
            return this;
        }

        public Builder volume(Float volume) {
            this.volume = volume;
            return this;
        }

        @Override
        public TplMedia build() {
            // duration_range, media_id and media_url are consecutive Strings, so their order here
            // must follow the constructor's, since a swap would still compile.
            return new TplMedia(id, type, duration_range, media_id, media_url, volume, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<TplMedia> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, TplMedia.class);
        }

        @Override
        public int encodedSize(TplMedia value) {
            // Sums only the non-null fields plus the unknown bytes; id 1, type 2 and volume 0.5
            // give (1+1)+(1+1)+(1+4) = 9 bytes.
            return (value.id != null ? ProtoAdapter.INT64.encodedSizeWithTag(1, value.id) : 0)
                    + (value.type != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.type) : 0)
                    + (value.duration_range != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.duration_range) : 0)
                    + (value.media_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.media_id) : 0)
                    + (value.media_url != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.media_url) : 0)
                    + (value.volume != null ? ProtoAdapter.FLOAT.encodedSizeWithTag(6, value.volume) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, TplMedia value) throws IOException {
            if (value.id != null) ProtoAdapter.INT64.encodeWithTag(writer, 1, value.id);
            if (value.type != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.type);
            if (value.duration_range != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.duration_range);
            if (value.media_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.media_id);
            if (value.media_url != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.media_url);
            if (value.volume != null) ProtoAdapter.FLOAT.encodeWithTag(writer, 6, value.volume);
            // Unknown bytes follow the known fields, matching the unknownFields().size() term in
            // encodedSize().
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public TplMedia decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Each tag read selects one case; a repeated tag overwrites the earlier value, and -1
            // ends the loop at the message boundary.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.id(ProtoAdapter.INT64.decode(reader)); break;
                    case 2: builder.type(ProtoAdapter.INT32.decode(reader)); break;
                    case 3: builder.duration_range(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.media_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 5: builder.media_url(ProtoAdapter.STRING.decode(reader)); break;
                    case 6: builder.volume(ProtoAdapter.FLOAT.decode(reader)); break;
                    default:
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        // Unrecognised tags are kept with their wire encoding rather than
                        // discarded.
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                }
            }
            // Closes the scope opened by beginMessage(); the token ties the two calls together.
            reader.endMessage(token);
            return builder.build();
        }
    }
}
