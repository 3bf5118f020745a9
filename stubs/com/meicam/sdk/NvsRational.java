// Stand-in for com.meicam.sdk.NvsRational of the Meishe video SDK, which no registry serves: a
// fraction (numerator / denominator), used for frame rates and aspect ratios.
package com.meicam.sdk;

public class NvsRational {
  public int num;
  public int den;

  public NvsRational(int num, int den) {
    this.num = num;
    this.den = den;
  }
}
