/*
 * Android Interpolator base that also requires subclasses to supply a float progress value.
 */
package app.core;

import android.view.animation.Interpolator;

public abstract class EasingInterpolator implements Interpolator {

  public abstract float getProgress();
}
