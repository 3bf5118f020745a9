/*
 * Keeps a user's profile, counts, privacy flags, ban state, identities and medals in public
 * mutable fields. The parcel constructor and writeToParcel move every field in one fixed sequence,
 * so any field added or removed has to go into both at the same position. A single shared instance
 * with an empty id stands for no user. The identity and medal lists are rebuilt through those
 * classes' own CREATORs.
 */
package com.alvatix.account.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.qualevik.location.entity.Location;

import java.util.List;

/**
 * A user's profile as the app keeps it: filled from the server's user record (UserInfoKt), passed
 * between screens as a Parcelable.
 */
public class UserInfo implements Parcelable {
  /**
   * Every caller of empty() gets this one instance, so a field set on it is seen by all holders.
   */
  private static final UserInfo EMPTY = new UserInfo("");

  public String id;
  public String name;
  public String email;
  public String avatar;
  /**
   * Zero, the default, counts as no birthday for isValidBirthday.
   */
  public long birthday;
  public boolean birthdayPrivate;
  public int gender;
  public boolean sexPrivate;
  public String biography;
  public boolean creator;
  public String creatorId;
  public int creatorLevel;
  public boolean followed;
  public int followedCount;
  /**
   * This is a long while followedCount is an int, and UserManagerImpl's editor narrows its
   * following count with intValue before storing it.
   */
  public long followerCount;
  public int likesCount;
  public int videoCount;
  public int videoPlayedCount;
  public String recommendedTag;
  public int commentCount;
  public int likedVideoCount;
  public boolean ugc;
  public boolean birthdayModified;
  public Location location;
  public boolean locationPrivate;
  public List<String> identityTypes;
  public List<Identity> identities;
  public boolean following;
  public String meta;
  public List<Medal> medals;
  public boolean producerCenterEnabled;
  public String banner;
  public int incomeStatus;
  public boolean banned;
  public long bannedTime;
  public String bannedReason;
  public String bannedVideoCover;
  public String bannedVideoTitle;
  public long messageCount;
  public long unreadMessageCount;
  public boolean messageBoardEnable;
  public boolean bannedComment;
  /**
   * Serves as a flag through isBlockAds, which is true for any value above zero and false for zero
   * or a negative value.
   */
  public long blockAds;
  public int originality;
  public boolean superFans;
  public long superFansCount;
  public boolean hasPublishedMessage;
  public boolean guideCreator;

  /**
   * Sets only the id. Every other field keeps Java's default (null, 0 or false) until something
   * assigns it.
   */
  public UserInfo(String id) {
    this.id = id;
  }

  /** The placeholder for no user; compare with == to tell it apart. */
  public static UserInfo empty() {
    return EMPTY;
  }

  /** An id that names no user: missing, or "0". */
  public static boolean isInvalidId(String id) {
    // TextUtils.isEmpty rejects both null and "". Only the exact string "0" is rejected beyond
    // that, so " 0" and "00" still count as valid ids.
    return TextUtils.isEmpty(id) || "0".equals(id);
  }

  public String getUserId() {
    return id;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  public boolean isCreator() {
    return creator;
  }

  /** Whether the signed-in user follows this user. */
  public boolean isFollowed() {
    return followed;
  }

  /** Whether this user follows the signed-in user. */
  public boolean isFollowing() {
    return following;
  }

  /** The user's first identity type, as follow reports name the producer's type; null without one. */
  public String getUserType() {
    // A null or empty list gives null. For example, ["creator", "pro"] gives "creator".
    return identityTypes == null || identityTypes.isEmpty() ? null : identityTypes.get(0);
  }

  public boolean isBirthdayPrivate() {
    return birthdayPrivate;
  }

  public boolean isSexPrivate() {
    return sexPrivate;
  }

  /** A birthday is set when it is a time after the epoch. */
  public boolean isValidBirthday() {
    return birthday > 0;
  }

  public boolean isBlockAds() {
    return blockAds > 0;
  }

  /**
   * Each boolean arrives as an int and becomes true for any non-zero value, matching the 1 or 0
   * that writeToParcel writes. A list written as null comes back as null.
   */
  protected UserInfo(Parcel in) {
    id = in.readString();
    name = in.readString();
    email = in.readString();
    avatar = in.readString();
    birthday = in.readLong();
    birthdayPrivate = in.readInt() != 0;
    gender = in.readInt();
    sexPrivate = in.readInt() != 0;
    biography = in.readString();
    creator = in.readInt() != 0;
    creatorId = in.readString();
    creatorLevel = in.readInt();
    followed = in.readInt() != 0;
    followedCount = in.readInt();
    followerCount = in.readLong();
    likesCount = in.readInt();
    videoCount = in.readInt();
    videoPlayedCount = in.readInt();
    recommendedTag = in.readString();
    commentCount = in.readInt();
    likedVideoCount = in.readInt();
    ugc = in.readInt() != 0;
    birthdayModified = in.readInt() != 0;
    // readParcelable needs Location's class loader to find the class name that writeParcelable
    // recorded. A null location round-trips as null.
    location = in.readParcelable(Location.class.getClassLoader());
    locationPrivate = in.readInt() != 0;
    identityTypes = in.createStringArrayList();
    // Identity.CREATOR rebuilds each element that writeTypedList wrote for identities.
    identities = in.createTypedArrayList(Identity.CREATOR);
    following = in.readInt() != 0;
    meta = in.readString();
    medals = in.createTypedArrayList(Medal.CREATOR);
    producerCenterEnabled = in.readInt() != 0;
    banner = in.readString();
    incomeStatus = in.readInt();
    banned = in.readInt() != 0;
    bannedTime = in.readLong();
    bannedReason = in.readString();
    bannedVideoCover = in.readString();
    bannedVideoTitle = in.readString();
    messageCount = in.readLong();
    unreadMessageCount = in.readLong();
    messageBoardEnable = in.readInt() != 0;
    bannedComment = in.readInt() != 0;
    blockAds = in.readLong();
    originality = in.readInt();
    superFans = in.readInt() != 0;
    superFansCount = in.readLong();
    hasPublishedMessage = in.readInt() != 0;
    guideCreator = in.readInt() != 0;
  }

  /**
   * Writes in exactly the sequence the parcel constructor reads. If the two drift apart, every
   * later field is misread, for example a long taken from the bytes of an int and a string.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(id);
    dest.writeString(name);
    dest.writeString(email);
    dest.writeString(avatar);
    dest.writeLong(birthday);
    dest.writeInt(birthdayPrivate ? 1 : 0);
    dest.writeInt(gender);
    dest.writeInt(sexPrivate ? 1 : 0);
    dest.writeString(biography);
    dest.writeInt(creator ? 1 : 0);
    dest.writeString(creatorId);
    dest.writeInt(creatorLevel);
    dest.writeInt(followed ? 1 : 0);
    dest.writeInt(followedCount);
    dest.writeLong(followerCount);
    dest.writeInt(likesCount);
    dest.writeInt(videoCount);
    dest.writeInt(videoPlayedCount);
    dest.writeString(recommendedTag);
    dest.writeInt(commentCount);
    dest.writeInt(likedVideoCount);
    dest.writeInt(ugc ? 1 : 0);
    dest.writeInt(birthdayModified ? 1 : 0);
    // flags are passed on to Location's own writeToParcel.
    dest.writeParcelable(location, flags);
    dest.writeInt(locationPrivate ? 1 : 0);
    dest.writeStringList(identityTypes);
    dest.writeTypedList(identities);
    dest.writeInt(following ? 1 : 0);
    dest.writeString(meta);
    dest.writeTypedList(medals);
    dest.writeInt(producerCenterEnabled ? 1 : 0);
    dest.writeString(banner);
    dest.writeInt(incomeStatus);
    dest.writeInt(banned ? 1 : 0);
    dest.writeLong(bannedTime);
    dest.writeString(bannedReason);
    dest.writeString(bannedVideoCover);
    dest.writeString(bannedVideoTitle);
    dest.writeLong(messageCount);
    dest.writeLong(unreadMessageCount);
    dest.writeInt(messageBoardEnable ? 1 : 0);
    dest.writeInt(bannedComment ? 1 : 0);
    dest.writeLong(blockAds);
    dest.writeInt(originality);
    dest.writeInt(superFans ? 1 : 0);
    dest.writeLong(superFansCount);
    dest.writeInt(hasPublishedMessage ? 1 : 0);
    dest.writeInt(guideCreator ? 1 : 0);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Used by Parcel.readParcelable, for example when VideoDetailInfo reads back its creator.
   */
  public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
    @Override
    public UserInfo createFromParcel(Parcel in) {
      return new UserInfo(in);
    }

    @Override
    public UserInfo[] newArray(int size) {
      return new UserInfo[size];
    }
  };
}
