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
 * A user as the API sends it; meta_data is a JSON object in text form.
 */
public final class User extends Message<User, User.Builder> {
    public static final ProtoAdapter<User> ADAPTER = new Adapter();

    public final String id;
    public final String nickname;
    public final String avatar;
    public final String meta_data;
    public final List<Identity> identities;
    public final List<Medal> medals;
    public final Boolean is_super_fans;

    public User(String id, String nickname, String avatar, String meta_data, List<Identity> identities, List<Medal> medals, Boolean is_super_fans) {
        this(id, nickname, avatar, meta_data, identities, medals, is_super_fans, ByteString.EMPTY);
    }

    public User(String id, String nickname, String avatar, String meta_data, List<Identity> identities, List<Medal> medals, Boolean is_super_fans, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.id = id;
        this.nickname = nickname;
        this.avatar = avatar;
        this.meta_data = meta_data;
        this.identities = Internal.immutableCopyOf("identities", identities);
        this.medals = Internal.immutableCopyOf("medals", medals);
        this.is_super_fans = is_super_fans;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = id;
        builder.nickname = nickname;
        builder.avatar = avatar;
        builder.meta_data = meta_data;
        builder.identities = Internal.copyOf("identities", identities);
        builder.medals = Internal.copyOf("medals", medals);
        builder.is_super_fans = is_super_fans;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (id != null) builder.append(", id=").append(id);
        if (nickname != null) builder.append(", nickname=").append(nickname);
        if (avatar != null) builder.append(", avatar=").append(avatar);
        if (meta_data != null) builder.append(", meta_data=").append(meta_data);
        if (!identities.isEmpty()) builder.append(", identities=").append(identities);
        if (!medals.isEmpty()) builder.append(", medals=").append(medals);
        if (is_super_fans != null) builder.append(", is_super_fans=").append(is_super_fans);
        return builder.replace(0, Math.min(2, builder.length()), "User{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<User, Builder> {
        public String id;
        public String nickname;
        public String avatar;
        public String meta_data;
        public List<Identity> identities = Internal.newMutableList();
        public List<Medal> medals = Internal.newMutableList();
        public Boolean is_super_fans;

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder avatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder meta_data(String meta_data) {
            this.meta_data = meta_data;
            return this;
        }

        public Builder identities(List<Identity> identities) {
            Internal.checkElementsNotNull(identities);
            this.identities = identities;
            return this;
        }

        public Builder medals(List<Medal> medals) {
            Internal.checkElementsNotNull(medals);
            this.medals = medals;
            return this;
        }

        public Builder is_super_fans(Boolean is_super_fans) {
            this.is_super_fans = is_super_fans;
            return this;
        }

        @Override
        public User build() {
            return new User(id, nickname, avatar, meta_data, identities, medals, is_super_fans, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<User> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, User.class);
        }

        @Override
        public int encodedSize(User value) {
            return (value.id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.id) : 0)
                    + (value.nickname != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.nickname) : 0)
                    + (value.avatar != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.avatar) : 0)
                    + (value.meta_data != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.meta_data) : 0)
                    + Identity.ADAPTER.asRepeated().encodedSizeWithTag(5, value.identities)
                    + Medal.ADAPTER.asRepeated().encodedSizeWithTag(6, value.medals)
                    + (value.is_super_fans != null ? ProtoAdapter.BOOL.encodedSizeWithTag(7, value.is_super_fans) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, User value) throws IOException {
            if (value.id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.id);
            if (value.nickname != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.nickname);
            if (value.avatar != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.avatar);
            if (value.meta_data != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.meta_data);
            Identity.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.identities);
            Medal.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.medals);
            if (value.is_super_fans != null) ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.is_super_fans);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public User decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.id(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.nickname(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.avatar(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.meta_data(ProtoAdapter.STRING.decode(reader)); break;
                    case 5: builder.identities.add(Identity.ADAPTER.decode(reader)); break;
                    case 6: builder.medals.add(Medal.ADAPTER.decode(reader)); break;
                    case 7: builder.is_super_fans(ProtoAdapter.BOOL.decode(reader)); break;
                    default:
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
    }
}
