package app.core;

import com.alvatix.premium.fragment.StaggeredDiscoveryFragment;

/**
 * Fills StaggeredDiscoveryFragment's own member, the handler of the video details it opens.
 */
public final class StaggeredDiscoveryFragmentInjector {
  public static void injectDependency(StaggeredDiscoveryFragment instance, VideoDetailLoader2 videoInfoHandler) {
    instance.videoInfoHandler = videoInfoHandler;
  }
}
