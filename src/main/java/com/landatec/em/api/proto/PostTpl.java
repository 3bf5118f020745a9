/*
 * Holds one post template as an immutable protobuf message on the Wire runtime. Six optional
 * scalars sit under tags 1 to 6, and four repeated child message lists sit under tags 7 to 10.
 * Callers either construct it directly or fill a Builder and call build(), and newBuilder() turns
 * a message back into an editable builder. ADAPTER points to the nested Adapter, whose encodedSize
 * and encode walk the fields in tag order and must agree byte for byte. Its decode reads tags into
 * a fresh Builder and ends with build(), keeping unrecognised tags in unknownFields so a
 * decode-then-encode round trip preserves them.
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
 * A post template with its media, music, effects and texts.
 */
public final class PostTpl extends Message<PostTpl, PostTpl.Builder> {
    /**
     * A single stateless codec shared by every instance; each constructor hands it to the Message
     * superclass, and other messages use it to nest templates.
     */
    public static final ProtoAdapter<PostTpl> ADAPTER = new Adapter();

    /**
     * Scalars are boxed so null can mean "not set"; a null value is skipped by encode, encodedSize
     * and toString alike.
     */
    public final Long id;
    public final Long categroy_id;
    public final String categroy_name;
    public final String name;
    public final String icon;
    public final String case_video;
    /**
     * These hold the copies made in the constructor, which is why toString and the adapter call
     * isEmpty() and iterate them with no null check.
     */
    public final List<TplMedia> media;
    public final List<TplBgm> bgm;
    public final List<TplEffect> effect;
    public final List<TplText> text;

    /**
     * Form for messages with no unknown fields; it delegates with ByteString.EMPTY.
     */
    public PostTpl(Long id, Long categroy_id, String categroy_name, String name, String icon, String case_video, List<TplMedia> media, List<TplBgm> bgm, List<TplEffect> effect, List<TplText> text) {
        this(id, categroy_id, categroy_name, name, icon, case_video, media, bgm, effect, text, ByteString.EMPTY);
    }

    /**
     * Each list is copied into an unmodifiable list, so later edits to the caller's list or to a
     * builder's list do not change this message.
     */
    public PostTpl(Long id, Long categroy_id, String categroy_name, String name, String icon, String case_video, List<TplMedia> media, List<TplBgm> bgm, List<TplEffect> effect, List<TplText> text, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.id = id;
        this.categroy_id = categroy_id;
        this.categroy_name = categroy_name;
        this.name = name;
        this.icon = icon;
        this.case_video = case_video;
        this.media = Internal.immutableCopyOf("media", media);
        this.bgm = Internal.immutableCopyOf("bgm", bgm);
        this.effect = Internal.immutableCopyOf("effect", effect);
        this.text = Internal.immutableCopyOf("text", text);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = id;
        builder.categroy_id = categroy_id;
        builder.categroy_name = categroy_name;
        builder.name = name;
        builder.icon = icon;
        builder.case_video = case_video;
        // Fresh mutable copies, so adding to or removing from the builder's lists cannot reach
        // this message; unknown fields come along so a rebuilt message re-encodes them.
        builder.media = Internal.copyOf("media", media);
        builder.bgm = Internal.copyOf("bgm", bgm);
        builder.effect = Internal.copyOf("effect", effect);
        builder.text = Internal.copyOf("text", text);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        // Each set field adds a piece that begins with ", ", and the first such prefix is swapped
        // out below.
        StringBuilder builder = new StringBuilder();
        if (id != null) builder.append(", id=").append(id);
        if (categroy_id != null) builder.append(", categroy_id=").append(categroy_id);
        if (categroy_name != null) builder.append(", categroy_name=").append(categroy_name);
        if (name != null) builder.append(", name=").append(name);
        if (icon != null) builder.append(", icon=").append(icon);
        if (case_video != null) builder.append(", case_video=").append(case_video);
        if (!media.isEmpty()) builder.append(", media=").append(media);
        if (!bgm.isEmpty()) builder.append(", bgm=").append(bgm);
        if (!effect.isEmpty()) builder.append(", effect=").append(effect);
        if (!text.isEmpty()) builder.append(", text=").append(text);
        // With id=5 and name "a" the buffer ", id=5, name=a" becomes "PostTpl{id=5, name=a}"; with
        // nothing set, Math.min gives 0 and the result is just "PostTpl{}".
        return builder.replace(0, Math.min(2, builder.length()), "PostTpl{").append('}').toString();
    }

    /**
     * Mutable, unsynchronized staging area whose public fields may be set directly or through the
     * chained setters; the lists start empty and mutable so decode can append to them.
     */
    public static final class Builder extends Message.Builder<PostTpl, Builder> {
        public Long id;
        public Long categroy_id;
        public String categroy_name;
        public String name;
        public String icon;
        public String case_video;
        public List<TplMedia> media = Internal.newMutableList();
        public List<TplBgm> bgm = Internal.newMutableList();
        public List<TplEffect> effect = Internal.newMutableList();
        public List<TplText> text = Internal.newMutableList();

        public Builder id(Long id) {
            this.id = id;
            return this;
        }

        public Builder categroy_id(Long categroy_id) {
            this.categroy_id = categroy_id;
            return this;
        }

        public Builder categroy_name(String categroy_name) {
            this.categroy_name = categroy_name;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder icon(String icon) {
            this.icon = icon;
            return this;
        }

        public Builder case_video(String case_video) {
            this.case_video = case_video;
            return this;
        }

        /**
         * Checks the elements but keeps the caller's list by reference, so changes made to it
         * before build() still show up; build() then takes the copy.
         */
        public Builder media(List<TplMedia> media) {
            Internal.checkElementsNotNull(media);
            this.media = media;
            return this;
        }

        public Builder bgm(List<TplBgm> bgm) {
            Internal.checkElementsNotNull(bgm);
            this.bgm = bgm;
            return this;
        }

        public Builder effect(List<TplEffect> effect) {
            Internal.checkElementsNotNull(effect);
            this.effect = effect;
            return this;
        }

        public Builder text(List<TplText> text) {
            Internal.checkElementsNotNull(text);
            this.text = text;
            return this;
        }

        @Override
        public PostTpl build() {
            // Unknown fields gathered through addUnknownField during decode, or carried over by
            // newBuilder, are attached here.
            return new PostTpl(id, categroy_id, categroy_name, name, icon, case_video, media, bgm, effect, text, buildUnknownFields());
        }
    }

    /**
     * LENGTH_DELIMITED because this message, when embedded in another, is written as a
     * length-prefixed byte block.
     */
    private static final class Adapter extends ProtoAdapter<PostTpl> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, PostTpl.class);
        }

        @Override
        public int encodedSize(PostTpl value) {
            // Must count exactly what encode writes, because a parent message uses this size as
            // the length prefix. A set scalar costs its tag plus its value, each list element
            // costs its own tag and body so an empty list adds 0, and unknown fields add their raw
            // byte count.
            return (value.id != null ? ProtoAdapter.INT64.encodedSizeWithTag(1, value.id) : 0)
                    + (value.categroy_id != null ? ProtoAdapter.INT64.encodedSizeWithTag(2, value.categroy_id) : 0)
                    + (value.categroy_name != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.categroy_name) : 0)
                    + (value.name != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.name) : 0)
                    + (value.icon != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.icon) : 0)
                    + (value.case_video != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.case_video) : 0)
                    + TplMedia.ADAPTER.asRepeated().encodedSizeWithTag(7, value.media)
                    + TplBgm.ADAPTER.asRepeated().encodedSizeWithTag(8, value.bgm)
                    + TplEffect.ADAPTER.asRepeated().encodedSizeWithTag(9, value.effect)
                    + TplText.ADAPTER.asRepeated().encodedSizeWithTag(10, value.text)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PostTpl value) throws IOException {
            // Fields go out in tag order 1 to 10, and null scalars and empty lists write nothing.
            if (value.id != null) ProtoAdapter.INT64.encodeWithTag(writer, 1, value.id);
            if (value.categroy_id != null) ProtoAdapter.INT64.encodeWithTag(writer, 2, value.categroy_id);
            if (value.categroy_name != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.categroy_name);
            if (value.name != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.name);
            if (value.icon != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.icon);
            if (value.case_video != null) ProtoAdapter.STRING.encodeWithTag(writer, 6, value.case_video);
            TplMedia.ADAPTER.asRepeated().encodeWithTag(writer, 7, value.media);
            TplBgm.ADAPTER.asRepeated().encodeWithTag(writer, 8, value.bgm);
            TplEffect.ADAPTER.asRepeated().encodeWithTag(writer, 9, value.effect);
            TplText.ADAPTER.asRepeated().encodeWithTag(writer, 10, value.text);
            // Unknown fields are appended after all known fields, as the raw bytes that were read.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PostTpl decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage bounds this message, so nextTag returns -1 at its end
            // and endMessage closes it; the two calls must stay paired.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // If a scalar tag appears more than once, the setter overwrites the earlier
                    // value and the last one read wins.
                    case 1: builder.id(ProtoAdapter.INT64.decode(reader)); break;
                    case 2: builder.categroy_id(ProtoAdapter.INT64.decode(reader)); break;
                    case 3: builder.categroy_name(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.name(ProtoAdapter.STRING.decode(reader)); break;
                    case 5: builder.icon(ProtoAdapter.STRING.decode(reader)); break;
                    case 6: builder.case_video(ProtoAdapter.STRING.decode(reader)); break;
                    // Each occurrence of tags 7 to 10 appends one element in arrival order, even
                    // when those tags are interleaved on the wire.
                    case 7: builder.media.add(TplMedia.ADAPTER.decode(reader)); break;
                    case 8: builder.bgm.add(TplBgm.ADAPTER.decode(reader)); break;
                    case 9: builder.effect.add(TplEffect.ADAPTER.decode(reader)); break;
                    case 10: builder.text.add(TplText.ADAPTER.decode(reader)); break;
                    default:
                        // Any other tag is decoded raw by its wire encoding and kept rather than
                        // dropped.
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
    }
}
