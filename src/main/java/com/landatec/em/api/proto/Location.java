/*
 * Describes a place as an immutable protobuf message with two optional doubles for coordinates and
 * three optional strings. Wire converts it to and from bytes. Builder collects the values, build()
 * passes them with any kept unknown bytes to the constructor, and newBuilder() returns a builder
 * preloaded with this message's values. The private Adapter, shared as ADAPTER, skips null fields
 * and writes tags 1 to 5 in order, then the unknown bytes. On decode it routes each tag to its
 * setter, and its size and encode methods must list the same fields with the same tags.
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
 * A place: its coordinates, region, city and name.
 */
public final class Location extends Message<Location, Location.Builder> {
    public static final ProtoAdapter<Location> ADAPTER = new Adapter();

    public final Double latitude;
    public final Double longitude;
    public final String admin;
    public final String city;
    public final String name;

    public Location(Double latitude, Double longitude, String admin, String city, String name) {
        this(latitude, longitude, admin, city, name, ByteString.EMPTY);
    }

    public Location(Double latitude, Double longitude, String admin, String city, String name, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.latitude = latitude;
        this.longitude = longitude;
        this.admin = admin;
        this.city = city;
        this.name = name;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.latitude = latitude;
        builder.longitude = longitude;
        builder.admin = admin;
        builder.city = city;
        builder.name = name;
        // Unknown fields are carried over so a rebuilt copy still re-encodes the fields this class
        // does not know.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (latitude != null) builder.append(", latitude=").append(latitude);
        if (longitude != null) builder.append(", longitude=").append(longitude);
        if (admin != null) builder.append(", admin=").append(admin);
        if (city != null) builder.append(", city=").append(city);
        if (name != null) builder.append(", name=").append(name);
        // With only city "Rome" set, the text ", city=Rome" becomes "Location{city=Rome}"; with
        // nothing set it is "Location{}".
        return builder.replace(0, Math.min(2, builder.length()), "Location{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<Location, Builder> {
        public Double latitude;
        public Double longitude;
        public String admin;
        public String city;
        public String name;

        public Builder latitude(Double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(Double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder admin(String admin) {
            this.admin = admin;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        @Override
        public Location build() {
            return new Location(latitude, longitude, admin, city, name, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<Location> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, Location.class);
        }

        @Override
        public int encodedSize(Location value) {
            // A double is written as fixed 64 bits, so latitude and longitude each cost 9 bytes
            // when present (one tag byte plus 8), whatever their value. A location with only
            // coordinates therefore sizes at 18 bytes plus unknown fields. Each string costs a tag
            // byte, a varint length and its UTF-8 bytes. The total must match encode, since an
            // enclosing message uses it as the length prefix.
            return (value.latitude != null ? ProtoAdapter.DOUBLE.encodedSizeWithTag(1, value.latitude) : 0)
                    + (value.longitude != null ? ProtoAdapter.DOUBLE.encodedSizeWithTag(2, value.longitude) : 0)
                    + (value.admin != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.admin) : 0)
                    + (value.city != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.city) : 0)
                    + (value.name != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.name) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Location value) throws IOException {
            // Null fields are skipped, so a decoded copy reads them back as null rather than as 0
            // or an empty string.
            if (value.latitude != null) ProtoAdapter.DOUBLE.encodeWithTag(writer, 1, value.latitude);
            if (value.longitude != null) ProtoAdapter.DOUBLE.encodeWithTag(writer, 2, value.longitude);
            if (value.admin != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.admin);
            if (value.city != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.city);
            if (value.name != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.name);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Location decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 once this message's bytes are used up; a tag seen twice
            // overwrites through its setter, so the last value wins.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // DOUBLE reads the 8-byte value written by encode, so the coordinates come
                    // back with the same bits they were sent with.
                    case 1: builder.latitude(ProtoAdapter.DOUBLE.decode(reader)); break;
                    case 2: builder.longitude(ProtoAdapter.DOUBLE.decode(reader)); break;
                    case 3: builder.admin(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.city(ProtoAdapter.STRING.decode(reader)); break;
                    case 5: builder.name(ProtoAdapter.STRING.decode(reader)); break;
                    default:
                        // Tags other than 1 to 5 are read raw by wire type and kept, so encode
                        // writes them back unchanged.
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                }
            }
            // endMessage takes the token from beginMessage so the reader steps back out to the
            // enclosing message.
            reader.endMessage(token);
            return builder.build();
        }
    }
}
