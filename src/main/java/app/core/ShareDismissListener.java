package app.core;

import android.content.DialogInterface;

/**
 * Hears when a share flow that began in a dialog ends, whichever dialog ends it.
 */
public interface ShareDismissListener extends DialogInterface.OnDismissListener {
}
