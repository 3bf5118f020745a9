/*
 * Single-method callback that hands a RefreshController to onProgress.
 */
package app.core;

public interface ProgressListener {
    void onProgress(RefreshController controller);
}
