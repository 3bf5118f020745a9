package app.core;

import androidx.lifecycle.LifecycleOwner;

/**
 * A screen whose lifecycle other parts bind their work and observers to; the app's activities are
 * such hosts.
 */
public interface ComponentHost extends LifecycleOwner {
}
