// Stand-in for com.meicam.sdk.NvsTimelineVideoFx of the Meishe video SDK, which no registry
// serves: a named video effect over a range of a timeline (microseconds). Nothing is rendered.
package com.meicam.sdk;

public class NvsTimelineVideoFx {
  private final String name;
  private long inPoint;
  private long outPoint;

  NvsTimelineVideoFx(String name, long inPoint, long outPoint) {
    this.name = name;
    this.inPoint = inPoint;
    this.outPoint = outPoint;
  }

  public String getBuiltinTimelineVideoFxName() {
    return name;
  }

  public long getInPoint() {
    return inPoint;
  }

  public long getOutPoint() {
    return outPoint;
  }

  public long changeInPoint(long inPoint) {
    this.inPoint = inPoint;
    return this.inPoint;
  }

  public long changeOutPoint(long outPoint) {
    this.outPoint = outPoint;
    return this.outPoint;
  }
}
