/*
 * Holds a badge as three strings that are set once at construction. It carries them across a
 * Parcel so they can travel inside UserInfo's medal list.
 */
package com.alvatix.account.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** A badge a user holds, as the server sent it. */
public class Medal implements Parcelable {
  private final String name;
  private final String type;
  private final String icon;

  public Medal(String name, String type, String icon) {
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
   * Reads the fields in the order writeToParcel writes them: name, type, icon. Both sides must
   * change together.
   */
  protected Medal(Parcel in) {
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
   * UserInfo's parcel constructor passes this to createTypedArrayList to rebuild its medals.
   */
  public static final Creator<Medal> CREATOR = new Creator<Medal>() {
    @Override
    public Medal createFromParcel(Parcel in) {
      return new Medal(in);
    }

    @Override
    public Medal[] newArray(int size) {
      return new Medal[size];
    }
  };
}
