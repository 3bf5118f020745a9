/*
 * Holds an immutable place record and carries it across Android parcels. writeToParcel writes the
 * two coordinates and then the three strings in a fixed order. The Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package com.qualevik.location.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** A place: its coordinates, its administrative area, its city and its display name. */
public class Location implements Parcelable {
  private final double latitude;
  private final double longitude;
  private final String admin;
  private final String city;
  private final String name;

  public Location(double latitude, double longitude, String admin, String city, String name) {
    this.latitude = latitude;
    this.longitude = longitude;
    this.admin = admin;
    this.city = city;
    this.name = name;
  }

  public double getLatitude() {
    return latitude;
  }

  public double getLongitude() {
    return longitude;
  }

  public String getAdmin() {
    return admin;
  }

  public String getCity() {
    return city;
  }

  public String getName() {
    return name;
  }

  /**
   * Reads the fields in exactly the order writeToParcel writes them; reordering either side alone
   * would put values into the wrong fields. Any of the three strings may come back null.
   */
  protected Location(Parcel in) {
    latitude = in.readDouble();
    longitude = in.readDouble();
    admin = in.readString();
    city = in.readString();
    name = in.readString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeDouble(latitude);
    dest.writeDouble(longitude);
    dest.writeString(admin);
    dest.writeString(city);
    dest.writeString(name);
  }

  @Override
  public int describeContents() {
    // Zero, because the parcel carries no file descriptors.
    return 0;
  }

  public static final Creator<Location> CREATOR = new Creator<Location>() {
    @Override
    public Location createFromParcel(Parcel in) {
      return new Location(in);
    }

    @Override
    public Location[] newArray(int size) {
      return new Location[size];
    }
  };
}
