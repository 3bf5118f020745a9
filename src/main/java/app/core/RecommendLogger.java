package app.core;

/**
 * The user component's logger of recommendations (UserLogger provides one per user), on the
 * user's online service.
 */
public class RecommendLogger {
  private final RecommendationConfig onlineService;

  public RecommendLogger(RecommendationConfig onlineService) {
    this.onlineService = onlineService;
  }
}
