/*
 * Pairs a weakly referenced listener container with a Handler bound to the main looper, both
 * created with each instance.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import com.brarofen.base.utils.WeakReferenceContainer;

public class ListenerHolder {

  private final WeakReferenceContainer<Object> listeners
      = new WeakReferenceContainer<>();

  private final Handler mainHandler = new Handler(Looper.getMainLooper());

}
