package app.core;

import com.alvatix.account.dagger.UserScope;
import dagger.Module;
import dagger.Provides;

/**
 * A module of the user component that is also bound there as an instance (UserSessionManager
 * passes a new one with each user component it builds).
 */
@Module
public class UserLogger {

  @UserScope
  @Provides
  RecommendLogger provideRecommendLogger(RecommendationConfig recommendationConfig) {
    return new RecommendLogger(recommendationConfig);
  }
}
