/*
 * Stores the given SyncListHelper in the WindowPlaybackService's mSyncListHelper field, replacing
 * any earlier reference.
 */
package app.core;

import com.qualevik.premium.feature.windowplayback.service.WindowPlaybackService;

public final class WindowPlaybackServiceInjector {
  public static void inject(WindowPlaybackService instance, SyncListHelper syncListHelper) {
    instance.mSyncListHelper = syncListHelper;
  }
}
