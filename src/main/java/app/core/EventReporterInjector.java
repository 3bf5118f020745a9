package app.core;

public final class EventReporterInjector {
  public static void injectDependency(BaseCardViewHolder instance, EventReporter2 reportContext) {
    instance.reportContext = reportContext;
  }
}
