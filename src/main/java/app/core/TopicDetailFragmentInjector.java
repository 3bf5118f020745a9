/*
 * Three inject overloads, each writing one field of the fragment; Java picks the overload by the
 * second argument's declared type.
 */
package app.core;

import com.qualevik.premium.feature.topic.ui.TopicDetailFragment;

/**
 * Sets TopicDetailFragment's injected fields directly; the value is not checked, null included.
 */
public final class TopicDetailFragmentInjector {
  /**
   * A bare null argument matches all three overloads and does not compile; it needs a cast.
   */
  public static void inject(TopicDetailFragment instance, TopicApiService topicDataSource) {
    instance.mTopicDataSource = topicDataSource;
  }

  public static void inject(TopicDetailFragment instance, UserManager userManager) {
    instance.mUserManager = userManager;
  }

  public static void inject(TopicDetailFragment instance, CardViewHolderFactory routerDelegate) {
    instance.mRouterDelegate = routerDelegate;
  }
}
