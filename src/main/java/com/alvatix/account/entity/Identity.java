/*
 * Holds a user's verification as three strings that are set once at construction. It carries them
 * across a Parcel, and UserInfo keeps a list of them.
 */
package com.alvatix.account.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** A verification a user holds: its name, its type and the icon shown for it. */
public class Identity implements Parcelable {
  private final String name;
  private final String type;
  private final String icon;

  public Identity(String name, String type, String icon) {
    this.name = name;
    this.type = type;
    this.icon = icon;
  }

  public String getName() {
    return name;
  }

  public String getType() {
    return type;
  }

  public String getIcon() {
    return icon;
  }

  /**
   * Reads name, type and icon in the same order that writeToParcel writes them. A change to one
   * side needs the same change to the other, or the values swap fields.
   */
  protected Identity(Parcel in) {
    name = in.readString();
    type = in.readString();
    icon = in.readString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(name);
    dest.writeString(type);
    dest.writeString(icon);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Parcel.createTypedArrayList uses this to rebuild Identity lists, as UserInfo's parcel
   * constructor does.
   */
  public static final Creator<Identity> CREATOR = new Creator<Identity>() {
    @Override
    public Identity createFromParcel(Parcel in) {
      return new Identity(in);
    }

    @Override
    public Identity[] newArray(int size) {
      return new Identity[size];
    }
  };
}
