/*
 * Holds one user record as an immutable Wire protobuf message with 48 fields on tags 1 to 48: 45
 * nullable singular values and 3 lists, together with a mutable Builder and a private
 * ProtoAdapter. Decoding walks the input tags and routes each one to a Builder setter or list.
 * Tags outside 1 to 48 are kept as unknown fields, and build() then passes everything to the full
 * constructor. Encoding runs the other way: encodedSize and encode visit the fields in tag order,
 * skip nulls, write each list element under its own tag and append the unknown bytes last.
 * newBuilder reverses build so a message can be edited field by field and rebuilt.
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
 * A user as the API sends it; age is the birthday in milliseconds and meta_data a JSON object in text form.
 */
public final class User extends Message<User, User.Builder> {
    /**
     * Every constructor hands this adapter to the superclass, so sizing, encoding and decoding for
     * all User instances go through the one private Adapter below. The Location, Identity and
     * Medal fields delegate to those types' own ADAPTER constants.
     */
    public static final ProtoAdapter<User> ADAPTER = new Adapter();

    /**
     * Tags 1 to 4, each a STRING on the wire. A null leaves the tag out entirely, while an empty
     * string still writes a key and a zero length byte, so the two decode back as different
     * values.
     */
    public final String id;
    public final String nickname;
    public final String email;
    public final String avatar;
    /**
     * Tag 5, INT64, a plain varint: a negative value costs 10 bytes on the wire, while small
     * positive values take one or a few.
     */
    public final Long age;
    /**
     * Tag 6, BOOL. Boolean.FALSE and null are not the same here: FALSE is written as a key plus a
     * 0 byte, 2 bytes in all, while null writes nothing, and decode gives back whichever was sent.
     */
    public final Boolean age_private;
    /**
     * Tag 7, INT32; nothing in this class checks its range, so any int value round-trips
     * unchanged, though a negative one takes 10 bytes as a varint.
     */
    public final Integer sex;
    public final Boolean sex_private;
    public final String description;
    public final Boolean creator;
    public final Integer creator_level;
    public final Boolean followed;
    /**
     * Tags 13 to 17, 19 and 20 hold counts as INT32 Integers; a count set to 0 is still written as
     * key plus one byte, unlike a null count, which is left out.
     */
    public final Integer following_count;
    public final Integer follower_count;
    public final Integer likes_count;
    public final Integer video_count;
    public final Integer play_count;
    /**
     * Tag 18, STRING; its key takes two bytes, so "abc" here costs 2 key bytes, 1 length byte and
     * 3 text bytes, 6 in all.
     */
    public final String recommended_tag;
    public final Integer comment_count;
    public final Integer liked_video_count;
    public final Boolean ugc;
    public final Boolean birthday_modified;
    /**
     * Tag 23, a nested message written as a length-delimited block sized by Location.ADAPTER; when
     * absent from the input it stays null rather than becoming an empty Location.
     */
    public final Location location;
    public final Boolean location_private;
    /**
     * Tag 25, repeated STRING. toString, encodedSize and encode use this list with no null check,
     * so the code relies on an empty list, not null, to mean no entries.
     */
    public final List<String> identity_types;
    /**
     * Tag 26, a single STRING kept apart from the repeated identity_types on tag 25; the two are
     * encoded and decoded independently and nothing here keeps them consistent.
     */
    public final String identityType;
    /**
     * Tag 27, repeated Identity messages, each written as its own tagged length-delimited entry
     * through Identity.ADAPTER.
     */
    public final List<Identity> identities;
    public final Boolean followed_me;
    /**
     * Tag 29, carried as an ordinary STRING: the adapter neither parses nor checks its contents,
     * so any text round-trips as is.
     */
    public final String meta_data;
    /**
     * Tag 30, repeated Medal messages, kept in the order they were decoded.
     */
    public final List<Medal> medals;
    public final Boolean producer_center_enabled;
    public final String banner;
    public final Integer incomeStatus;
    public final Boolean banned;
    /**
     * Tag 35, INT64, unlike the INT32 and BOOL fields around it.
     */
    public final Long banned_time;
    public final String banned_reason;
    public final String banned_video_cover;
    public final String banned_video_title;
    public final Integer guestBookCount;
    public final Integer guestBookUnreadCount;
    /**
     * guestBookEnable (tag 41) and haveGuestBook (tag 47) are separate BOOL fields; each is
     * encoded and decoded on its own, and nothing here ties one to the other.
     */
    public final Boolean guestBookEnable;
    public final Boolean is_banned_comment;
    public final Integer block_ads;
    public final Integer originality;
    public final Boolean is_super_fans;
    /**
     * Tag 46, INT64, while every other field whose name ends in _count or Count is INT32, so
     * decode reads this one with ProtoAdapter.INT64 and it can hold values beyond the int range.
     */
    public final Long super_fans_count;
    public final Boolean haveGuestBook;
    public final Boolean is_guide_creator;

    /**
     * Forwards all 48 values with ByteString.EMPTY, so a message built in code has no unknown
     * fields and encodes only the tags set here.
     */
    public User(String id, String nickname, String email, String avatar, Long age, Boolean age_private, Integer sex, Boolean sex_private, String description, Boolean creator, Integer creator_level, Boolean followed, Integer following_count, Integer follower_count, Integer likes_count, Integer video_count, Integer play_count, String recommended_tag, Integer comment_count, Integer liked_video_count, Boolean ugc, Boolean birthday_modified, Location location, Boolean location_private, List<String> identity_types, String identityType, List<Identity> identities, Boolean followed_me, String meta_data, List<Medal> medals, Boolean producer_center_enabled, String banner, Integer incomeStatus, Boolean banned, Long banned_time, String banned_reason, String banned_video_cover, String banned_video_title, Integer guestBookCount, Integer guestBookUnreadCount, Boolean guestBookEnable, Boolean is_banned_comment, Integer block_ads, Integer originality, Boolean is_super_fans, Long super_fans_count, Boolean haveGuestBook, Boolean is_guide_creator) {
        this(id, nickname, email, avatar, age, age_private, sex, sex_private, description, creator, creator_level, followed, following_count, follower_count, likes_count, video_count, play_count, recommended_tag, comment_count, liked_video_count, ugc, birthday_modified, location, location_private, identity_types, identityType, identities, followed_me, meta_data, medals, producer_center_enabled, banner, incomeStatus, banned, banned_time, banned_reason, banned_video_cover, banned_video_title, guestBookCount, guestBookUnreadCount, guestBookEnable, is_banned_comment, block_ads, originality, is_super_fans, super_fans_count, haveGuestBook, is_guide_creator, ByteString.EMPTY);
    }

    /**
     * Both build() and the shorter constructor end here, passing the unknown fields last;
     * super(ADAPTER, unknownFields) has to come first, as Java requires.
     */
    public User(String id, String nickname, String email, String avatar, Long age, Boolean age_private, Integer sex, Boolean sex_private, String description, Boolean creator, Integer creator_level, Boolean followed, Integer following_count, Integer follower_count, Integer likes_count, Integer video_count, Integer play_count, String recommended_tag, Integer comment_count, Integer liked_video_count, Boolean ugc, Boolean birthday_modified, Location location, Boolean location_private, List<String> identity_types, String identityType, List<Identity> identities, Boolean followed_me, String meta_data, List<Medal> medals, Boolean producer_center_enabled, String banner, Integer incomeStatus, Boolean banned, Long banned_time, String banned_reason, String banned_video_cover, String banned_video_title, Integer guestBookCount, Integer guestBookUnreadCount, Boolean guestBookEnable, Boolean is_banned_comment, Integer block_ads, Integer originality, Boolean is_super_fans, Long super_fans_count, Boolean haveGuestBook, Boolean is_guide_creator, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.id = id;
        this.nickname = nickname;
        this.email = email;
        this.avatar = avatar;
        this.age = age;
        this.age_private = age_private;
        this.sex = sex;
        this.sex_private = sex_private;
        this.description = description;
        this.creator = creator;
        this.creator_level = creator_level;
        this.followed = followed;
        this.following_count = following_count;
        this.follower_count = follower_count;
        this.likes_count = likes_count;
        this.video_count = video_count;
        this.play_count = play_count;
        this.recommended_tag = recommended_tag;
        this.comment_count = comment_count;
        this.liked_video_count = liked_video_count;
        this.ugc = ugc;
        this.birthday_modified = birthday_modified;
        this.location = location;
        this.location_private = location_private;
        // Only the three list fields pass through Internal.immutableCopyOf, each labelled with its
        // field name; the scalar fields are stored exactly as given.
        this.identity_types = Internal.immutableCopyOf("identity_types", identity_types);
        this.identityType = identityType;
        this.identities = Internal.immutableCopyOf("identities", identities);
        this.followed_me = followed_me;
        this.meta_data = meta_data;
        this.medals = Internal.immutableCopyOf("medals", medals);
        this.producer_center_enabled = producer_center_enabled;
        this.banner = banner;
        this.incomeStatus = incomeStatus;
        this.banned = banned;
        this.banned_time = banned_time;
        this.banned_reason = banned_reason;
        this.banned_video_cover = banned_video_cover;
        this.banned_video_title = banned_video_title;
        this.guestBookCount = guestBookCount;
        this.guestBookUnreadCount = guestBookUnreadCount;
        this.guestBookEnable = guestBookEnable;
        this.is_banned_comment = is_banned_comment;
        this.block_ads = block_ads;
        this.originality = originality;
        this.is_super_fans = is_super_fans;
        this.super_fans_count = super_fans_count;
        this.haveGuestBook = haveGuestBook;
        this.is_guide_creator = is_guide_creator;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field, list and the unknown fields into a new Builder, so
        // newBuilder().build() yields a message with the same encoding.
        Builder builder = new Builder();
        builder.id = id;
        builder.nickname = nickname;
        builder.email = email;
        builder.avatar = avatar;
        builder.age = age;
        builder.age_private = age_private;
        builder.sex = sex;
        builder.sex_private = sex_private;
        builder.description = description;
        builder.creator = creator;
        builder.creator_level = creator_level;
        builder.followed = followed;
        builder.following_count = following_count;
        builder.follower_count = follower_count;
        builder.likes_count = likes_count;
        builder.video_count = video_count;
        builder.play_count = play_count;
        builder.recommended_tag = recommended_tag;
        builder.comment_count = comment_count;
        builder.liked_video_count = liked_video_count;
        builder.ugc = ugc;
        builder.birthday_modified = birthday_modified;
        // The builder receives the same Location object, not a rebuilt one.
        builder.location = location;
        builder.location_private = location_private;
        // The lists go through Internal.copyOf rather than plain assignment, the only way this
        // method treats a field differently from the scalars.
        builder.identity_types = Internal.copyOf("identity_types", identity_types);
        builder.identityType = identityType;
        builder.identities = Internal.copyOf("identities", identities);
        builder.followed_me = followed_me;
        builder.meta_data = meta_data;
        builder.medals = Internal.copyOf("medals", medals);
        builder.producer_center_enabled = producer_center_enabled;
        builder.banner = banner;
        builder.incomeStatus = incomeStatus;
        builder.banned = banned;
        builder.banned_time = banned_time;
        builder.banned_reason = banned_reason;
        builder.banned_video_cover = banned_video_cover;
        builder.banned_video_title = banned_video_title;
        builder.guestBookCount = guestBookCount;
        builder.guestBookUnreadCount = guestBookUnreadCount;
        builder.guestBookEnable = guestBookEnable;
        builder.is_banned_comment = is_banned_comment;
        builder.block_ads = block_ads;
        builder.originality = originality;
        builder.is_super_fans = is_super_fans;
        builder.super_fans_count = super_fans_count;
        builder.haveGuestBook = haveGuestBook;
        builder.is_guide_creator = is_guide_creator;
        // Without this line, tags that decode could not match (anything outside 1 to 48) would be
        // lost when a decoded message is edited and rebuilt.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        // Lists the non-null fields in tag order; for a user with only id "u1" and follower_count
        // 3 the text becomes ", id=u1, follower_count=3" and then "User{id=u1, follower_count=3}".
        StringBuilder builder = new StringBuilder();
        if (id != null) builder.append(", id=").append(id);
        if (nickname != null) builder.append(", nickname=").append(nickname);
        if (email != null) builder.append(", email=").append(email);
        if (avatar != null) builder.append(", avatar=").append(avatar);
        if (age != null) builder.append(", age=").append(age);
        if (age_private != null) builder.append(", age_private=").append(age_private);
        if (sex != null) builder.append(", sex=").append(sex);
        if (sex_private != null) builder.append(", sex_private=").append(sex_private);
        if (description != null) builder.append(", description=").append(description);
        if (creator != null) builder.append(", creator=").append(creator);
        if (creator_level != null) builder.append(", creator_level=").append(creator_level);
        if (followed != null) builder.append(", followed=").append(followed);
        if (following_count != null) builder.append(", following_count=").append(following_count);
        if (follower_count != null) builder.append(", follower_count=").append(follower_count);
        if (likes_count != null) builder.append(", likes_count=").append(likes_count);
        if (video_count != null) builder.append(", video_count=").append(video_count);
        if (play_count != null) builder.append(", play_count=").append(play_count);
        if (recommended_tag != null) builder.append(", recommended_tag=").append(recommended_tag);
        if (comment_count != null) builder.append(", comment_count=").append(comment_count);
        if (liked_video_count != null) builder.append(", liked_video_count=").append(liked_video_count);
        if (ugc != null) builder.append(", ugc=").append(ugc);
        if (birthday_modified != null) builder.append(", birthday_modified=").append(birthday_modified);
        if (location != null) builder.append(", location=").append(location);
        if (location_private != null) builder.append(", location_private=").append(location_private);
        // List fields are tested with isEmpty instead of null, so an empty identity_types,
        // identities or medals list is left out of the text just as a null scalar is.
        if (!identity_types.isEmpty()) builder.append(", identity_types=").append(identity_types);
        if (identityType != null) builder.append(", identityType=").append(identityType);
        if (!identities.isEmpty()) builder.append(", identities=").append(identities);
        if (followed_me != null) builder.append(", followed_me=").append(followed_me);
        // meta_data is appended as its raw text, with no escaping, so braces or commas inside it
        // appear directly in the output.
        if (meta_data != null) builder.append(", meta_data=").append(meta_data);
        if (!medals.isEmpty()) builder.append(", medals=").append(medals);
        if (producer_center_enabled != null) builder.append(", producer_center_enabled=").append(producer_center_enabled);
        if (banner != null) builder.append(", banner=").append(banner);
        if (incomeStatus != null) builder.append(", incomeStatus=").append(incomeStatus);
        if (banned != null) builder.append(", banned=").append(banned);
        if (banned_time != null) builder.append(", banned_time=").append(banned_time);
        if (banned_reason != null) builder.append(", banned_reason=").append(banned_reason);
        if (banned_video_cover != null) builder.append(", banned_video_cover=").append(banned_video_cover);
        if (banned_video_title != null) builder.append(", banned_video_title=").append(banned_video_title);
        if (guestBookCount != null) builder.append(", guestBookCount=").append(guestBookCount);
        if (guestBookUnreadCount != null) builder.append(", guestBookUnreadCount=").append(guestBookUnreadCount);
        if (guestBookEnable != null) builder.append(", guestBookEnable=").append(guestBookEnable);
        if (is_banned_comment != null) builder.append(", is_banned_comment=").append(is_banned_comment);
        if (block_ads != null) builder.append(", block_ads=").append(block_ads);
        if (originality != null) builder.append(", originality=").append(originality);
        if (is_super_fans != null) builder.append(", is_super_fans=").append(is_super_fans);
        if (super_fans_count != null) builder.append(", super_fans_count=").append(super_fans_count);
        if (haveGuestBook != null) builder.append(", haveGuestBook=").append(haveGuestBook);
        if (is_guide_creator != null) builder.append(", is_guide_creator=").append(is_guide_creator);
        // Replacing at most two characters removes the ", " before the first field; with no fields
        // set the builder is empty, min(2, 0) is 0, and the output is just "User{}".
        return builder.replace(0, Math.min(2, builder.length()), "User{").append('}').toString();
    }

    /**
     * Mutable staging area for a User whose fields are public and may be set directly or through
     * the chainable setters. Scalar setters store the value unchecked, while the three list
     * setters first pass the list to Internal.checkElementsNotNull.
     */
    public static final class Builder extends Message.Builder<User, Builder> {
        public String id;
        public String nickname;
        public String email;
        public String avatar;
        public Long age;
        public Boolean age_private;
        public Integer sex;
        public Boolean sex_private;
        public String description;
        public Boolean creator;
        public Integer creator_level;
        public Boolean followed;
        public Integer following_count;
        public Integer follower_count;
        public Integer likes_count;
        public Integer video_count;
        public Integer play_count;
        public String recommended_tag;
        public Integer comment_count;
        public Integer liked_video_count;
        public Boolean ugc;
        public Boolean birthday_modified;
        public Location location;
        public Boolean location_private;
        /**
         * The three lists start as Internal.newMutableList() because decode appends to them
         * directly with add(), one element per tag it reads, rather than through the list setters.
         */
        public List<String> identity_types = Internal.newMutableList();
        public String identityType;
        public List<Identity> identities = Internal.newMutableList();
        public Boolean followed_me;
        public String meta_data;
        public List<Medal> medals = Internal.newMutableList();
        public Boolean producer_center_enabled;
        public String banner;
        public Integer incomeStatus;
        public Boolean banned;
        public Long banned_time;
        public String banned_reason;
        public String banned_video_cover;
        public String banned_video_title;
        public Integer guestBookCount;
        public Integer guestBookUnreadCount;
        public Boolean guestBookEnable;
        public Boolean is_banned_comment;
        public Integer block_ads;
        public Integer originality;
        public Boolean is_super_fans;
        public Long super_fans_count;
        public Boolean haveGuestBook;
        public Boolean is_guide_creator;

        /**
         * Like every singular setter below, it returns this for chaining and accepts null, which
         * clears the field so build() produces a message that omits its tag.
         */
        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder email(String email) {
            this.email = email;
            return this;
        }

        public Builder avatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder age(Long age) {
            this.age = age;
            return this;
        }

        public Builder age_private(Boolean age_private) {
            this.age_private = age_private;
            return this;
        }

        public Builder sex(Integer sex) {
            this.sex = sex;
            return this;
        }

        public Builder sex_private(Boolean sex_private) {
            this.sex_private = sex_private;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder creator(Boolean creator) {
            this.creator = creator;
            return this;
        }

        public Builder creator_level(Integer creator_level) {
            this.creator_level = creator_level;
            return this;
        }

        public Builder followed(Boolean followed) {
            this.followed = followed;
            return this;
        }

        public Builder following_count(Integer following_count) {
            this.following_count = following_count;
            return this;
        }

        public Builder follower_count(Integer follower_count) {
            this.follower_count = follower_count;
            return this;
        }

        public Builder likes_count(Integer likes_count) {
            this.likes_count = likes_count;
            return this;
        }

        public Builder video_count(Integer video_count) {
            this.video_count = video_count;
            return this;
        }

        public Builder play_count(Integer play_count) {
            this.play_count = play_count;
            return this;
        }

        public Builder recommended_tag(String recommended_tag) {
            this.recommended_tag = recommended_tag;
            return this;
        }

        public Builder comment_count(Integer comment_count) {
            this.comment_count = comment_count;
            return this;
        }

        public Builder liked_video_count(Integer liked_video_count) {
            this.liked_video_count = liked_video_count;
            return this;
        }

        public Builder ugc(Boolean ugc) {
            this.ugc = ugc;
            return this;
        }

        public Builder birthday_modified(Boolean birthday_modified) {
            this.birthday_modified = birthday_modified;
            return this;
        }

        public Builder location(Location location) {
            this.location = location;
            return this;
        }

        public Builder location_private(Boolean location_private) {
            this.location_private = location_private;
            return this;
        }

        /**
         * Stores the caller's list object itself after Internal.checkElementsNotNull, so changes
         * the caller makes to that list before build() are part of what build() receives.
         */
        public Builder identity_types(List<String> identity_types) {
            Internal.checkElementsNotNull(identity_types);
            this.identity_types = identity_types;
            return this;
        }

        public Builder identityType(String identityType) {
            this.identityType = identityType;
            return this;
        }

        /**
         * Replaces the builder's list reference, so anything added earlier to the previous
         * identities list no longer reaches build().
         */
        public Builder identities(List<Identity> identities) {
            Internal.checkElementsNotNull(identities);
            this.identities = identities;
            return this;
        }

        public Builder followed_me(Boolean followed_me) {
            this.followed_me = followed_me;
            return this;
        }

        public Builder meta_data(String meta_data) {
            this.meta_data = meta_data;
            return this;
        }

        /**
         * Replaces the medals list wholesale; adding one medal at a time means calling medals.add
         * on the builder, as decode does.
         */
        public Builder medals(List<Medal> medals) {
            Internal.checkElementsNotNull(medals);
            this.medals = medals;
            return this;
        }

        public Builder producer_center_enabled(Boolean producer_center_enabled) {
            this.producer_center_enabled = producer_center_enabled;
            return this;
        }

        public Builder banner(String banner) {
            this.banner = banner;
            return this;
        }

        public Builder incomeStatus(Integer incomeStatus) {
            this.incomeStatus = incomeStatus;
            return this;
        }

        public Builder banned(Boolean banned) {
            this.banned = banned;
            return this;
        }

        public Builder banned_time(Long banned_time) {
            this.banned_time = banned_time;
            return this;
        }

        public Builder banned_reason(String banned_reason) {
            this.banned_reason = banned_reason;
            return this;
        }

        public Builder banned_video_cover(String banned_video_cover) {
            this.banned_video_cover = banned_video_cover;
            return this;
        }

        public Builder banned_video_title(String banned_video_title) {
            this.banned_video_title = banned_video_title;
            return this;
        }

        public Builder guestBookCount(Integer guestBookCount) {
            this.guestBookCount = guestBookCount;
            return this;
        }

        public Builder guestBookUnreadCount(Integer guestBookUnreadCount) {
            this.guestBookUnreadCount = guestBookUnreadCount;
            return this;
        }

        public Builder guestBookEnable(Boolean guestBookEnable) {
            this.guestBookEnable = guestBookEnable;
            return this;
        }

        public Builder is_banned_comment(Boolean is_banned_comment) {
            this.is_banned_comment = is_banned_comment;
            return this;
        }

        public Builder block_ads(Integer block_ads) {
            this.block_ads = block_ads;
            return this;
        }

        public Builder originality(Integer originality) {
            this.originality = originality;
            return this;
        }

        public Builder is_super_fans(Boolean is_super_fans) {
            this.is_super_fans = is_super_fans;
            return this;
        }

        public Builder super_fans_count(Long super_fans_count) {
            this.super_fans_count = super_fans_count;
            return this;
        }

        public Builder haveGuestBook(Boolean haveGuestBook) {
            this.haveGuestBook = haveGuestBook;
            return this;
        }

        public Builder is_guide_creator(Boolean is_guide_creator) {
            this.is_guide_creator = is_guide_creator;
            return this;
        }

        /**
         * Passes the builder's current values, including its list objects and the unknown fields
         * gathered through addUnknownField or addUnknownFields, to the full constructor.
         */
        @Override
        public User build() {
            return new User(id, nickname, email, avatar, age, age_private, sex, sex_private, description, creator, creator_level, followed, following_count, follower_count, likes_count, video_count, play_count, recommended_tag, comment_count, liked_video_count, ugc, birthday_modified, location, location_private, identity_types, identityType, identities, followed_me, meta_data, medals, producer_center_enabled, banner, incomeStatus, banned, banned_time, banned_reason, banned_video_cover, banned_video_title, guestBookCount, guestBookUnreadCount, guestBookEnable, is_banned_comment, block_ads, originality, is_super_fans, super_fans_count, haveGuestBook, is_guide_creator, buildUnknownFields());
        }
    }

    /**
     * Sizes, writes and reads a User field by field; LENGTH_DELIMITED declares that a User nested
     * in another message is written as a length prefix followed by these bytes.
     */
    private static final class Adapter extends ProtoAdapter<User> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, User.class);
        }

        /**
         * Must match encode byte for byte, since a length prefix computed from this total frames
         * the encoded output. A key is tag×8 plus the wire type, so tags 1 to 15 take one byte and
         * tags 16 to 48 take two: tag 15 gives 120, below 128, while tag 16 gives 128. So followed
         * TRUE at tag 12 costs 2 bytes and video_count 3 at tag 16 costs 3.
         */
        @Override
        public int encodedSize(User value) {
            return (value.id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.id) : 0)
                    + (value.nickname != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.nickname) : 0)
                    + (value.email != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.email) : 0)
                    + (value.avatar != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.avatar) : 0)
                    + (value.age != null ? ProtoAdapter.INT64.encodedSizeWithTag(5, value.age) : 0)
                    + (value.age_private != null ? ProtoAdapter.BOOL.encodedSizeWithTag(6, value.age_private) : 0)
                    + (value.sex != null ? ProtoAdapter.INT32.encodedSizeWithTag(7, value.sex) : 0)
                    + (value.sex_private != null ? ProtoAdapter.BOOL.encodedSizeWithTag(8, value.sex_private) : 0)
                    + (value.description != null ? ProtoAdapter.STRING.encodedSizeWithTag(9, value.description) : 0)
                    + (value.creator != null ? ProtoAdapter.BOOL.encodedSizeWithTag(10, value.creator) : 0)
                    + (value.creator_level != null ? ProtoAdapter.INT32.encodedSizeWithTag(11, value.creator_level) : 0)
                    + (value.followed != null ? ProtoAdapter.BOOL.encodedSizeWithTag(12, value.followed) : 0)
                    + (value.following_count != null ? ProtoAdapter.INT32.encodedSizeWithTag(13, value.following_count) : 0)
                    + (value.follower_count != null ? ProtoAdapter.INT32.encodedSizeWithTag(14, value.follower_count) : 0)
                    + (value.likes_count != null ? ProtoAdapter.INT32.encodedSizeWithTag(15, value.likes_count) : 0)
                    + (value.video_count != null ? ProtoAdapter.INT32.encodedSizeWithTag(16, value.video_count) : 0)
                    + (value.play_count != null ? ProtoAdapter.INT32.encodedSizeWithTag(17, value.play_count) : 0)
                    + (value.recommended_tag != null ? ProtoAdapter.STRING.encodedSizeWithTag(18, value.recommended_tag) : 0)
                    + (value.comment_count != null ? ProtoAdapter.INT32.encodedSizeWithTag(19, value.comment_count) : 0)
                    + (value.liked_video_count != null ? ProtoAdapter.INT32.encodedSizeWithTag(20, value.liked_video_count) : 0)
                    + (value.ugc != null ? ProtoAdapter.BOOL.encodedSizeWithTag(21, value.ugc) : 0)
                    + (value.birthday_modified != null ? ProtoAdapter.BOOL.encodedSizeWithTag(22, value.birthday_modified) : 0)
                    + (value.location != null ? Location.ADAPTER.encodedSizeWithTag(23, value.location) : 0)
                    + (value.location_private != null ? ProtoAdapter.BOOL.encodedSizeWithTag(24, value.location_private) : 0)
                    + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(25, value.identity_types)
                    + (value.identityType != null ? ProtoAdapter.STRING.encodedSizeWithTag(26, value.identityType) : 0)
                    + Identity.ADAPTER.asRepeated().encodedSizeWithTag(27, value.identities)
                    + (value.followed_me != null ? ProtoAdapter.BOOL.encodedSizeWithTag(28, value.followed_me) : 0)
                    + (value.meta_data != null ? ProtoAdapter.STRING.encodedSizeWithTag(29, value.meta_data) : 0)
                    + Medal.ADAPTER.asRepeated().encodedSizeWithTag(30, value.medals)
                    + (value.producer_center_enabled != null ? ProtoAdapter.BOOL.encodedSizeWithTag(31, value.producer_center_enabled) : 0)
                    + (value.banner != null ? ProtoAdapter.STRING.encodedSizeWithTag(32, value.banner) : 0)
                    + (value.incomeStatus != null ? ProtoAdapter.INT32.encodedSizeWithTag(33, value.incomeStatus) : 0)
                    + (value.banned != null ? ProtoAdapter.BOOL.encodedSizeWithTag(34, value.banned) : 0)
                    + (value.banned_time != null ? ProtoAdapter.INT64.encodedSizeWithTag(35, value.banned_time) : 0)
                    + (value.banned_reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(36, value.banned_reason) : 0)
                    + (value.banned_video_cover != null ? ProtoAdapter.STRING.encodedSizeWithTag(37, value.banned_video_cover) : 0)
                    + (value.banned_video_title != null ? ProtoAdapter.STRING.encodedSizeWithTag(38, value.banned_video_title) : 0)
                    + (value.guestBookCount != null ? ProtoAdapter.INT32.encodedSizeWithTag(39, value.guestBookCount) : 0)
                    + (value.guestBookUnreadCount != null ? ProtoAdapter.INT32.encodedSizeWithTag(40, value.guestBookUnreadCount) : 0)
                    + (value.guestBookEnable != null ? ProtoAdapter.BOOL.encodedSizeWithTag(41, value.guestBookEnable) : 0)
                    + (value.is_banned_comment != null ? ProtoAdapter.BOOL.encodedSizeWithTag(42, value.is_banned_comment) : 0)
                    + (value.block_ads != null ? ProtoAdapter.INT32.encodedSizeWithTag(43, value.block_ads) : 0)
                    + (value.originality != null ? ProtoAdapter.INT32.encodedSizeWithTag(44, value.originality) : 0)
                    + (value.is_super_fans != null ? ProtoAdapter.BOOL.encodedSizeWithTag(45, value.is_super_fans) : 0)
                    + (value.super_fans_count != null ? ProtoAdapter.INT64.encodedSizeWithTag(46, value.super_fans_count) : 0)
                    + (value.haveGuestBook != null ? ProtoAdapter.BOOL.encodedSizeWithTag(47, value.haveGuestBook) : 0)
                    + (value.is_guide_creator != null ? ProtoAdapter.BOOL.encodedSizeWithTag(48, value.is_guide_creator) : 0)
                    + value.unknownFields().size();
        }

        /**
         * Writes each non-null singular field and every list element in ascending tag order; the
         * order differs from the input only where unknown fields were interleaved.
         */
        @Override
        public void encode(ProtoWriter writer, User value) throws IOException {
            if (value.id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.id);
            if (value.nickname != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.nickname);
            if (value.email != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.email);
            if (value.avatar != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.avatar);
            if (value.age != null) ProtoAdapter.INT64.encodeWithTag(writer, 5, value.age);
            if (value.age_private != null) ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.age_private);
            if (value.sex != null) ProtoAdapter.INT32.encodeWithTag(writer, 7, value.sex);
            if (value.sex_private != null) ProtoAdapter.BOOL.encodeWithTag(writer, 8, value.sex_private);
            if (value.description != null) ProtoAdapter.STRING.encodeWithTag(writer, 9, value.description);
            if (value.creator != null) ProtoAdapter.BOOL.encodeWithTag(writer, 10, value.creator);
            if (value.creator_level != null) ProtoAdapter.INT32.encodeWithTag(writer, 11, value.creator_level);
            if (value.followed != null) ProtoAdapter.BOOL.encodeWithTag(writer, 12, value.followed);
            if (value.following_count != null) ProtoAdapter.INT32.encodeWithTag(writer, 13, value.following_count);
            if (value.follower_count != null) ProtoAdapter.INT32.encodeWithTag(writer, 14, value.follower_count);
            if (value.likes_count != null) ProtoAdapter.INT32.encodeWithTag(writer, 15, value.likes_count);
            if (value.video_count != null) ProtoAdapter.INT32.encodeWithTag(writer, 16, value.video_count);
            if (value.play_count != null) ProtoAdapter.INT32.encodeWithTag(writer, 17, value.play_count);
            if (value.recommended_tag != null) ProtoAdapter.STRING.encodeWithTag(writer, 18, value.recommended_tag);
            if (value.comment_count != null) ProtoAdapter.INT32.encodeWithTag(writer, 19, value.comment_count);
            if (value.liked_video_count != null) ProtoAdapter.INT32.encodeWithTag(writer, 20, value.liked_video_count);
            if (value.ugc != null) ProtoAdapter.BOOL.encodeWithTag(writer, 21, value.ugc);
            if (value.birthday_modified != null) ProtoAdapter.BOOL.encodeWithTag(writer, 22, value.birthday_modified);
            // Location.ADAPTER writes key 23, then the nested message's length taken from its own
            // encodedSize, then its fields.
            if (value.location != null) Location.ADAPTER.encodeWithTag(writer, 23, value.location);
            if (value.location_private != null) ProtoAdapter.BOOL.encodeWithTag(writer, 24, value.location_private);
            // No null check here: each element is written as its own key-and-length entry under
            // tag 25, and an empty list writes nothing. For ["a", "b"] that is 2 key bytes, 1
            // length byte and 1 text byte per element, 8 bytes in all.
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 25, value.identity_types);
            if (value.identityType != null) ProtoAdapter.STRING.encodeWithTag(writer, 26, value.identityType);
            // Each Identity is written separately under tag 27 with its own length prefix, in list
            // order.
            Identity.ADAPTER.asRepeated().encodeWithTag(writer, 27, value.identities);
            if (value.followed_me != null) ProtoAdapter.BOOL.encodeWithTag(writer, 28, value.followed_me);
            if (value.meta_data != null) ProtoAdapter.STRING.encodeWithTag(writer, 29, value.meta_data);
            Medal.ADAPTER.asRepeated().encodeWithTag(writer, 30, value.medals);
            if (value.producer_center_enabled != null) ProtoAdapter.BOOL.encodeWithTag(writer, 31, value.producer_center_enabled);
            if (value.banner != null) ProtoAdapter.STRING.encodeWithTag(writer, 32, value.banner);
            if (value.incomeStatus != null) ProtoAdapter.INT32.encodeWithTag(writer, 33, value.incomeStatus);
            if (value.banned != null) ProtoAdapter.BOOL.encodeWithTag(writer, 34, value.banned);
            if (value.banned_time != null) ProtoAdapter.INT64.encodeWithTag(writer, 35, value.banned_time);
            if (value.banned_reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 36, value.banned_reason);
            if (value.banned_video_cover != null) ProtoAdapter.STRING.encodeWithTag(writer, 37, value.banned_video_cover);
            if (value.banned_video_title != null) ProtoAdapter.STRING.encodeWithTag(writer, 38, value.banned_video_title);
            if (value.guestBookCount != null) ProtoAdapter.INT32.encodeWithTag(writer, 39, value.guestBookCount);
            if (value.guestBookUnreadCount != null) ProtoAdapter.INT32.encodeWithTag(writer, 40, value.guestBookUnreadCount);
            if (value.guestBookEnable != null) ProtoAdapter.BOOL.encodeWithTag(writer, 41, value.guestBookEnable);
            if (value.is_banned_comment != null) ProtoAdapter.BOOL.encodeWithTag(writer, 42, value.is_banned_comment);
            if (value.block_ads != null) ProtoAdapter.INT32.encodeWithTag(writer, 43, value.block_ads);
            if (value.originality != null) ProtoAdapter.INT32.encodeWithTag(writer, 44, value.originality);
            if (value.is_super_fans != null) ProtoAdapter.BOOL.encodeWithTag(writer, 45, value.is_super_fans);
            if (value.super_fans_count != null) ProtoAdapter.INT64.encodeWithTag(writer, 46, value.super_fans_count);
            if (value.haveGuestBook != null) ProtoAdapter.BOOL.encodeWithTag(writer, 47, value.haveGuestBook);
            if (value.is_guide_creator != null) ProtoAdapter.BOOL.encodeWithTag(writer, 48, value.is_guide_creator);
            // Unknown fields are written after tag 48, so fields kept aside by decode come out at
            // the end even if they sat between known tags in the input.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public User decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag yields each field's tag in input order and -1 once this message's bytes are
            // consumed; a singular tag that appears twice goes through its setter twice, so the
            // later value wins.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.id(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.nickname(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.email(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.avatar(ProtoAdapter.STRING.decode(reader)); break;
                    // Read as INT64 into a Long, matching the INT64 used for tag 5 in encode and
                    // encodedSize.
                    case 5: builder.age(ProtoAdapter.INT64.decode(reader)); break;
                    case 6: builder.age_private(ProtoAdapter.BOOL.decode(reader)); break;
                    case 7: builder.sex(ProtoAdapter.INT32.decode(reader)); break;
                    case 8: builder.sex_private(ProtoAdapter.BOOL.decode(reader)); break;
                    case 9: builder.description(ProtoAdapter.STRING.decode(reader)); break;
                    case 10: builder.creator(ProtoAdapter.BOOL.decode(reader)); break;
                    case 11: builder.creator_level(ProtoAdapter.INT32.decode(reader)); break;
                    case 12: builder.followed(ProtoAdapter.BOOL.decode(reader)); break;
                    case 13: builder.following_count(ProtoAdapter.INT32.decode(reader)); break;
                    case 14: builder.follower_count(ProtoAdapter.INT32.decode(reader)); break;
                    case 15: builder.likes_count(ProtoAdapter.INT32.decode(reader)); break;
                    case 16: builder.video_count(ProtoAdapter.INT32.decode(reader)); break;
                    case 17: builder.play_count(ProtoAdapter.INT32.decode(reader)); break;
                    case 18: builder.recommended_tag(ProtoAdapter.STRING.decode(reader)); break;
                    case 19: builder.comment_count(ProtoAdapter.INT32.decode(reader)); break;
                    case 20: builder.liked_video_count(ProtoAdapter.INT32.decode(reader)); break;
                    case 21: builder.ugc(ProtoAdapter.BOOL.decode(reader)); break;
                    case 22: builder.birthday_modified(ProtoAdapter.BOOL.decode(reader)); break;
                    // A second occurrence of tag 23 replaces the Location decoded earlier rather
                    // than combining with it.
                    case 23: builder.location(Location.ADAPTER.decode(reader)); break;
                    case 24: builder.location_private(ProtoAdapter.BOOL.decode(reader)); break;
                    // Repeated tags append one decoded element per occurrence, so the list keeps
                    // the input order and duplicate values are kept.
                    case 25: builder.identity_types.add(ProtoAdapter.STRING.decode(reader)); break;
                    case 26: builder.identityType(ProtoAdapter.STRING.decode(reader)); break;
                    // Each tag 27 entry is decoded in full by Identity.ADAPTER and appended, so n
                    // entries in the input give a list of n.
                    case 27: builder.identities.add(Identity.ADAPTER.decode(reader)); break;
                    case 28: builder.followed_me(ProtoAdapter.BOOL.decode(reader)); break;
                    case 29: builder.meta_data(ProtoAdapter.STRING.decode(reader)); break;
                    // Same as tag 27: one Medal appended per tag 30 entry, in input order.
                    case 30: builder.medals.add(Medal.ADAPTER.decode(reader)); break;
                    case 31: builder.producer_center_enabled(ProtoAdapter.BOOL.decode(reader)); break;
                    case 32: builder.banner(ProtoAdapter.STRING.decode(reader)); break;
                    case 33: builder.incomeStatus(ProtoAdapter.INT32.decode(reader)); break;
                    case 34: builder.banned(ProtoAdapter.BOOL.decode(reader)); break;
                    case 35: builder.banned_time(ProtoAdapter.INT64.decode(reader)); break;
                    case 36: builder.banned_reason(ProtoAdapter.STRING.decode(reader)); break;
                    case 37: builder.banned_video_cover(ProtoAdapter.STRING.decode(reader)); break;
                    case 38: builder.banned_video_title(ProtoAdapter.STRING.decode(reader)); break;
                    case 39: builder.guestBookCount(ProtoAdapter.INT32.decode(reader)); break;
                    case 40: builder.guestBookUnreadCount(ProtoAdapter.INT32.decode(reader)); break;
                    case 41: builder.guestBookEnable(ProtoAdapter.BOOL.decode(reader)); break;
                    case 42: builder.is_banned_comment(ProtoAdapter.BOOL.decode(reader)); break;
                    case 43: builder.block_ads(ProtoAdapter.INT32.decode(reader)); break;
                    case 44: builder.originality(ProtoAdapter.INT32.decode(reader)); break;
                    case 45: builder.is_super_fans(ProtoAdapter.BOOL.decode(reader)); break;
                    case 46: builder.super_fans_count(ProtoAdapter.INT64.decode(reader)); break;
                    case 47: builder.haveGuestBook(ProtoAdapter.BOOL.decode(reader)); break;
                    case 48: builder.is_guide_creator(ProtoAdapter.BOOL.decode(reader)); break;
                    // Any tag other than 1 to 48 lands here. Its wire type is peeked first so the
                    // matching raw adapter reads exactly that value, keeping the reader aligned on
                    // the next tag, and the raw value is stored for re-encoding.
                    default:
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                }
            }
            // Closes the bounds opened by beginMessage with the same token; build() runs only
            // after every field of this message has been read.
            reader.endMessage(token);
            return builder.build();
        }
    }
}
