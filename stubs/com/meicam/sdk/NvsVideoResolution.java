// Stand-in for com.meicam.sdk.NvsVideoResolution of the Meishe video SDK, which no registry
// serves: the pixel size of a timeline's picture.
package com.meicam.sdk;

public class NvsVideoResolution {
  public int imageWidth;
  public int imageHeight;
  public NvsRational imagePAR = new NvsRational(1, 1);
}
