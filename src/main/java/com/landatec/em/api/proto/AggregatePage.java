/*
 * Holds one aggregate page response and converts it to and from protobuf wire format. ADAPTER
 * writes the tab list under tag 1 and the feed, banner, miniBanner and fixedIcon lists under tags
 * 2 to 5, handing each to that type's own ADAPTER; decode fills a Builder and calls build. Fields
 * are final, so a changed copy takes newBuilder, a setter, then build.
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
 * A page made of tabs, with the feed, banners and fixed icons that the first tab shows.
 */
public final class AggregatePage extends Message<AggregatePage, AggregatePage.Builder> {
    public static final ProtoAdapter<AggregatePage> ADAPTER = new Adapter();

    public final List<TabNode> tab;
    public final VideoPagedList feed;
    public final BannerPagedList banner;
    public final MiniBannerPagedList miniBanner;
    public final FixedIconPagedList fixedIcon;

    public AggregatePage(List<TabNode> tab, VideoPagedList feed, BannerPagedList banner,
            MiniBannerPagedList miniBanner, FixedIconPagedList fixedIcon) {
        this(tab, feed, banner, miniBanner, fixedIcon, ByteString.EMPTY);
    }

    public AggregatePage(List<TabNode> tab, VideoPagedList feed, BannerPagedList banner,
            MiniBannerPagedList miniBanner, FixedIconPagedList fixedIcon, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // tab is the one field passed through Internal.immutableCopyOf, the Wire helper for list
        // fields; the four paged lists are stored as the given references and may be null.
        this.tab = Internal.immutableCopyOf("tab", tab);
        this.feed = feed;
        this.banner = banner;
        this.miniBanner = miniBanner;
        this.fixedIcon = fixedIcon;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // The tab list is taken through Internal.copyOf, the counterpart of immutableCopyOf above,
        // and the unknown fields are carried over so a rebuilt message still encodes them.
        builder.tab = Internal.copyOf("tab", tab);
        builder.feed = feed;
        builder.banner = banner;
        builder.miniBanner = miniBanner;
        builder.fixedIcon = fixedIcon;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (!tab.isEmpty()) builder.append(", tab=").append(tab);
        if (feed != null) builder.append(", feed=").append(feed);
        if (banner != null) builder.append(", banner=").append(banner);
        if (miniBanner != null) builder.append(", miniBanner=").append(miniBanner);
        if (fixedIcon != null) builder.append(", fixedIcon=").append(fixedIcon);
        // The first two characters, the ", " before the first present field, become the prefix:
        // with only feed set, ", feed=X" turns into "AggregatePage{feed=X}"; with nothing set the
        // length is 0, so replace(0, 0, ...) just inserts it and the result is "AggregatePage{}".
        return builder.replace(0, Math.min(2, builder.length()), "AggregatePage{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<AggregatePage, Builder> {
        /**
         * Starts as an empty mutable list so decode can add tabs one at a time without calling the
         * setter.
         */
        public List<TabNode> tab = Internal.newMutableList();
        public VideoPagedList feed;
        public BannerPagedList banner;
        public MiniBannerPagedList miniBanner;
        public FixedIconPagedList fixedIcon;

        public Builder tab(List<TabNode> tab) {
            // Rejects a list holding null elements, then keeps the list itself by reference until
            // build.
            Internal.checkElementsNotNull(tab);
            this.tab = tab;
            return this;
        }

        public Builder feed(VideoPagedList feed) {
            this.feed = feed;
            return this;
        }

        public Builder banner(BannerPagedList banner) {
            this.banner = banner;
            return this;
        }

        public Builder miniBanner(MiniBannerPagedList miniBanner) {
            this.miniBanner = miniBanner;
            return this;
        }

        public Builder fixedIcon(FixedIconPagedList fixedIcon) {
            this.fixedIcon = fixedIcon;
            return this;
        }

        @Override
        public AggregatePage build() {
            return new AggregatePage(tab, feed, banner, miniBanner, fixedIcon, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<AggregatePage> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, AggregatePage.class);
        }

        @Override
        public int encodedSize(AggregatePage value) {
            // Absent optional fields are left out, as Wire does.
            return TabNode.ADAPTER.asRepeated().encodedSizeWithTag(1, value.tab)
                    + (value.feed != null ? VideoPagedList.ADAPTER.encodedSizeWithTag(2, value.feed) : 0)
                    + (value.banner != null ? BannerPagedList.ADAPTER.encodedSizeWithTag(3, value.banner) : 0)
                    + (value.miniBanner != null ? MiniBannerPagedList.ADAPTER.encodedSizeWithTag(4, value.miniBanner) : 0)
                    + (value.fixedIcon != null ? FixedIconPagedList.ADAPTER.encodedSizeWithTag(5, value.fixedIcon) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AggregatePage value) throws IOException {
            // The repeated tab list writes one tag-1 record per element and nothing for an empty
            // list; the tags written here must match the terms counted in encodedSize.
            TabNode.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.tab);
            if (value.feed != null) VideoPagedList.ADAPTER.encodeWithTag(writer, 2, value.feed);
            if (value.banner != null) BannerPagedList.ADAPTER.encodeWithTag(writer, 3, value.banner);
            if (value.miniBanner != null) MiniBannerPagedList.ADAPTER.encodeWithTag(writer, 4, value.miniBanner);
            if (value.fixedIcon != null) FixedIconPagedList.ADAPTER.encodeWithTag(writer, 5, value.fixedIcon);
            // Unknown fields kept by decode are written back as raw bytes, so a message read and
            // re-encoded keeps tags this class has no case for.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public AggregatePage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 once the bytes of this message, bounded by beginMessage, are used
            // up.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // Each tag-1 record appends one tab, so tabs keep wire order; tags 2 to 5 go
                    // through setters, so if one repeats, the last value read wins.
                    case 1: builder.tab.add(TabNode.ADAPTER.decode(reader)); break;
                    case 2: builder.feed(VideoPagedList.ADAPTER.decode(reader)); break;
                    case 3: builder.banner(BannerPagedList.ADAPTER.decode(reader)); break;
                    case 4: builder.miniBanner(MiniBannerPagedList.ADAPTER.decode(reader)); break;
                    case 5: builder.fixedIcon(FixedIconPagedList.ADAPTER.decode(reader)); break;
                    default:
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        // Any other tag is read by the raw adapter for its wire encoding and kept
                        // rather than dropped.
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                }
            }
            // Closes the message opened with this token before the builder is turned into a
            // message.
            reader.endMessage(token);
            return builder.build();
        }
    }
}
