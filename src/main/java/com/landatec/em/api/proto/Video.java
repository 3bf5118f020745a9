/*
 * Defines an immutable protobuf message for one video on the Wire runtime, with a mutable Builder
 * and a ProtoAdapter that turns it into wire bytes and back. Decoding fills a Builder one field at
 * a time and then calls build, which copies the map into the immutable instance. newBuilder goes
 * the other way, through a mutable copy. The adapter writes fields 1 to 7 in tag order and skips
 * null values. It then appends the unknown-field bytes saved during decoding, so fields this class
 * does not model survive a round trip.
 */
package com.landatec.em.api.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.Map;

import okio.ByteString;

/**
 * A video as the API sends it; translated_title holds the title in the reader's language.
 */
public final class Video extends Message<Video, Video.Builder> {
    /**
     * One codec instance shared by every Video; each constructor hands it to the superclass.
     */
    public static final ProtoAdapter<Video> ADAPTER = new Adapter();

    public final Long id;
    public final String title;
    public final String translated_title;
    public final String url;
    public final Cover cover;
    public final User user;
    public final Map<String, String> meta_data;

    public Video(Long id, String title, String translated_title, String url, Cover cover, User user, Map<String, String> meta_data) {
        this(id, title, translated_title, url, cover, user, meta_data, ByteString.EMPTY);
    }

    /**
     * Every field except meta_data is stored as given, and a null marks the field as absent, so it
     * is left out of both encodedSize and encode.
     */
    public Video(Long id, String title, String translated_title, String url, Cover cover, User user, Map<String, String> meta_data, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.id = id;
        this.title = title;
        this.translated_title = translated_title;
        this.url = url;
        this.cover = cover;
        this.user = user;
        // Keeps an immutable copy, so later changes to the caller's or builder's map cannot reach
        // this message.
        this.meta_data = Internal.immutableCopyOf("meta_data", meta_data);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = id;
        builder.title = title;
        builder.translated_title = translated_title;
        builder.url = url;
        builder.cover = cover;
        builder.user = user;
        // A mutable copy, so edits on the builder leave this message's map unchanged.
        builder.meta_data = Internal.copyOf("meta_data", meta_data);
        // Carries the unknown-field bytes across so that a rebuilt message still writes them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (id != null) builder.append(", id=").append(id);
        if (title != null) builder.append(", title=").append(title);
        if (translated_title != null) builder.append(", translated_title=").append(translated_title);
        if (url != null) builder.append(", url=").append(url);
        if (cover != null) builder.append(", cover=").append(cover);
        if (user != null) builder.append(", user=").append(user);
        if (!meta_data.isEmpty()) builder.append(", meta_data=").append(meta_data);
        // Every appended part starts with ", ", and those first two characters are swapped for the
        // prefix. With id=5 and title=A this gives "Video{id=5, title=A}". With nothing set the
        // builder is empty, min(2, 0) is 0, and the result is "Video{}".
        return builder.replace(0, Math.min(2, builder.length()), "Video{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<Video, Builder> {
        public Long id;
        public String title;
        public String translated_title;
        public String url;
        public Cover cover;
        public User user;
        /**
         * Starts as an empty map, so decode can putAll into it without a null check.
         */
        public Map<String, String> meta_data = Internal.newMutableMap();

        public Builder id(Long id) {
            this.id = id;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder translated_title(String translated_title) {
            this.translated_title = translated_title;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder cover(Cover cover) {
            this.cover = cover;
            return this;
        }

        public Builder user(User user) {
            this.user = user;
            return this;
        }

        public Builder meta_data(Map<String, String> meta_data) {
            // Runs Internal.checkElementsNotNull on the map and then stores the caller's map
            // itself rather than a copy. Changes made to it before build still apply, and the
            // constructor copies it at build time.
            Internal.checkElementsNotNull(meta_data);
            this.meta_data = meta_data;
            return this;
        }

        @Override
        public Video build() {
            // Folds the unknown fields collected during decode into the bytes that the new message
            // keeps.
            return new Video(id, title, translated_title, url, cover, user, meta_data, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<Video> {
        Adapter() {
            // LENGTH_DELIMITED means a Video nested in another message, as in VideoPagedList, is
            // written with a length prefix.
            super(FieldEncoding.LENGTH_DELIMITED, Video.class);
        }

        @Override
        public int encodedSize(Video value) {
            // Adds the tagged size of each non-null field to the size of the raw unknown bytes. It
            // has to match encode exactly, byte for byte, because an enclosing message writes this
            // number as the length prefix.
            return (value.id != null ? ProtoAdapter.INT64.encodedSizeWithTag(1, value.id) : 0)
                    + (value.title != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.title) : 0)
                    + (value.translated_title != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.translated_title) : 0)
                    + (value.url != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.url) : 0)
                    + (value.cover != null ? Cover.ADAPTER.encodedSizeWithTag(5, value.cover) : 0)
                    + (value.user != null ? User.ADAPTER.encodedSizeWithTag(6, value.user) : 0)
                    + ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING).encodedSizeWithTag(7, value.meta_data)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Video value) throws IOException {
            if (value.id != null) ProtoAdapter.INT64.encodeWithTag(writer, 1, value.id);
            if (value.title != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.title);
            if (value.translated_title != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.translated_title);
            if (value.url != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.url);
            if (value.cover != null) Cover.ADAPTER.encodeWithTag(writer, 5, value.cover);
            if (value.user != null) User.ADAPTER.encodeWithTag(writer, 6, value.user);
            // The map is passed in even when empty, and an empty map adds no bytes. Each entry is
            // written as its own tag-7 record.
            ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING).encodeWithTag(writer, 7, value.meta_data);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Video decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token marks the bounds of this message. nextTag returns -1 at the end, and
            // endMessage must receive the same token.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // A scalar tag that appears more than once is overwritten each time, so the
                    // last value read wins.
                    case 1: builder.id(ProtoAdapter.INT64.decode(reader)); break;
                    case 2: builder.title(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.translated_title(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.url(ProtoAdapter.STRING.decode(reader)); break;
                    case 5: builder.cover(Cover.ADAPTER.decode(reader)); break;
                    case 6: builder.user(User.ADAPTER.decode(reader)); break;
                    // Each tag-7 record decodes to one entry, which putAll merges in, so for a
                    // repeated key the later value wins.
                    case 7: builder.meta_data.putAll(ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING).decode(reader)); break;
                    default:
                        // Any tag outside 1 to 7 is read raw by its peeked wire encoding and
                        // stored as an unknown field, so encode writes it back unchanged.
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
    }
}
