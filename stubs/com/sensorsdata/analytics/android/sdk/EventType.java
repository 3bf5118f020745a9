/*
 * Stand-in for the Sensors Analytics SDK's EventType (the served SDK lacks the interceptor API
 * the app calls). Only the members the app uses.
 */
package com.sensorsdata.analytics.android.sdk;

public enum EventType {
  TRACK(true),
  PROFILE_SET(false),
  PROFILE_SET_ONCE(false);

  private final boolean track;

  EventType(boolean track) {
    this.track = track;
  }

  public boolean isTrack() {
    return track;
  }
}
