package app.core;

public final class PlayerInjector {
  public static void inject(BaseCardViewHolder instance, EventReporter2 reportContext) {
    instance.reportContext = reportContext;
  }
}
