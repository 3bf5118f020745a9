package com.brarofen.base.utils;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import java.security.MessageDigest;

/** System and package helpers. */
public final class SystemUtil {
  private SystemUtil() {}

  /**
   * The MD5 of the package's first signing certificate, as lower-case hex; "" when the package
   * info holds no signature.
   */
  public static String getSignature(PackageInfo packageInfo) throws Exception {
    Signature[] signatures = packageInfo.signatures;
    if (signatures == null || signatures.length == 0) {
      return "";
    }
    byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
    StringBuilder hex = new StringBuilder();
    for (byte b : digest) {
      hex.append(String.format("%02x", b & 0xff));
    }
    return hex.toString();
  }
}
