// Stand-in for com.meicam.sdk.NvsTimeline of the Meishe video SDK, which no registry serves: an
// edit timeline made of media clips laid end to end (times in microseconds), with the captions
// and video effects placed on it. It keeps the edit; pictures are not rendered.
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

public class NvsTimeline {

  /** One media file, cut to [trimIn, trimOut) of its own time. */
  public static class Clip {
    public final String path;
    public final long trimIn;
    public final long trimOut;
    private int extraVideoRotation;

    Clip(String path, long trimIn, long trimOut) {
      this.path = path;
      this.trimIn = trimIn;
      this.trimOut = trimOut;
    }

    public long getDuration() {
      return trimOut - trimIn;
    }

    /** The clip's turn on top of its file's own, in quarter turns clockwise (0 to 3). */
    public int getExtraVideoRotation() {
      return extraVideoRotation;
    }

    public void setExtraVideoRotation(int rotation) {
      extraVideoRotation = rotation % 4;
    }
  }

  private final NvsVideoResolution videoRes;
  private final NvsRational fps;
  private final List<Clip> clips = new ArrayList<>();
  private final List<NvsTimelineCaption> captions = new ArrayList<>();
  private final List<NvsTimelineVideoFx> videoFxs = new ArrayList<>();

  NvsTimeline(NvsVideoResolution videoRes, NvsRational fps) {
    this.videoRes = videoRes;
    this.fps = fps;
  }

  public NvsVideoResolution getVideoRes() {
    return videoRes;
  }

  public NvsRational getVideoFps() {
    return fps;
  }

  public long getDuration() {
    long duration = 0;
    for (Clip clip : clips) {
      duration += clip.getDuration();
    }
    return duration;
  }

  /** Appends the [trimIn, trimOut) part of a media file at the end; false for an empty range. */
  public boolean appendClip(String path, long trimIn, long trimOut) {
    if (path == null || trimOut <= trimIn) {
      return false;
    }
    clips.add(new Clip(path, trimIn, trimOut));
    return true;
  }

  public List<Clip> getClips() {
    return new ArrayList<>(clips);
  }

  /** The clip playing at the timeline position, or null past the end. */
  public Clip getClipByTimelinePosition(long position) {
    long start = 0;
    for (Clip clip : clips) {
      if (position >= start && position < start + clip.getDuration()) {
        return clip;
      }
      start += clip.getDuration();
    }
    return null;
  }

  /** Where the given clip starts on the timeline, or -1 when it is not on it. */
  public long getClipInPoint(Clip target) {
    long start = 0;
    for (Clip clip : clips) {
      if (clip == target) {
        return start;
      }
      start += clip.getDuration();
    }
    return -1;
  }

  public NvsTimelineCaption addCaption(String text, long inPoint, long duration, String captionStylePackageId) {
    NvsTimelineCaption caption = new NvsTimelineCaption(text, inPoint, inPoint + duration);
    captions.add(caption);
    return caption;
  }

  /** Removes the caption and answers the one after it, or null. */
  public NvsTimelineCaption removeCaption(NvsTimelineCaption caption) {
    int index = captions.indexOf(caption);
    if (index < 0) {
      return null;
    }
    captions.remove(index);
    return index < captions.size() ? captions.get(index) : null;
  }

  public List<NvsTimelineCaption> getCaptions() {
    return new ArrayList<>(captions);
  }

  public List<NvsTimelineCaption> getCaptionsByTimelinePosition(long position) {
    List<NvsTimelineCaption> result = new ArrayList<>();
    for (NvsTimelineCaption caption : captions) {
      if (position >= caption.getInPoint() && position < caption.getOutPoint()) {
        result.add(caption);
      }
    }
    return result;
  }

  public NvsTimelineVideoFx addBuiltinTimelineVideoFx(long inPoint, long duration, String fxName) {
    NvsTimelineVideoFx fx = new NvsTimelineVideoFx(fxName, inPoint, inPoint + duration);
    videoFxs.add(fx);
    return fx;
  }

  /** Lays the installed effect package packageId over [inPoint, inPoint + duration). */
  public NvsTimelineVideoFx addPackagedTimelineVideoFx(long inPoint, long duration, String packageId) {
    NvsTimelineVideoFx fx = new NvsTimelineVideoFx(packageId, inPoint, inPoint + duration);
    videoFxs.add(fx);
    return fx;
  }

  public void removeTimelineVideoFx(NvsTimelineVideoFx fx) {
    videoFxs.remove(fx);
  }

  public List<NvsTimelineVideoFx> getTimelineVideoFxs() {
    return new ArrayList<>(videoFxs);
  }
}
