/*
 * Contract for receiving an activity's result callbacks and back presses.
 */
package app.core;

import android.content.Intent;

public interface ActivityHandler {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean handleBackPressed();
}
