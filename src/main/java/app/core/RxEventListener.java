/*
 * Declares a single callback that receives one RxBus event per call.
 */
package app.core;

import com.brarofen.base.utils.RxBus;

public interface RxEventListener {
  void onEvent(RxBus.Event event);
}
