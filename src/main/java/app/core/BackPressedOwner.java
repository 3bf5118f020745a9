/*
 * Lets a ComponentHost also hand out its AndroidX OnBackPressedDispatcher, declared non-null.
 */
package app.core;

import androidx.activity.OnBackPressedDispatcher;
import androidx.annotation.NonNull;

public interface BackPressedOwner extends ComponentHost {
  @NonNull
  OnBackPressedDispatcher getOnBackPressedDispatcher();
}
