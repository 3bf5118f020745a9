/* Stand-in for the Vungle ad SDK's error (see com.vungle.warren.Vungle). */
package com.vungle.warren.error;

public class VungleException extends Exception {
  public VungleException(String message) {
    super(message);
  }
}
