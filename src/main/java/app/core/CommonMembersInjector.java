package app.core;

/**
 * Fills the members every card view holder shares (BaseCardViewHolder's). Each setter writes the
 * field of its value's type; inject and injectDependency are the same setters by value type.
 * The list helper (a SyncListHelper) gets its field and setters once SyncListHelper compiles
 * with the rest of the DI cycle.
 */
public final class CommonMembersInjector {
  public static void injectClient(BaseCardViewHolder instance, HttpClient client) {
    instance.client = client;
  }

  public static void injectEventReporter(BaseCardViewHolder instance, EventReporter2 eventReporter) {
    instance.eventReporter = eventReporter;
  }

  public static void injectExposureReporter(BaseCardViewHolder instance, ExposureReporter2 exposureReporter) {
    instance.exposureReporter = exposureReporter;
  }

  public static void injectFlagStore(BaseCardViewHolder instance, FlagStore flagStore) {
    instance.flagStore = flagStore;
  }


  public static void inject(BaseCardViewHolder instance, HttpClient client) {
    injectClient(instance, client);
  }

  public static void inject(BaseCardViewHolder instance, EventReporter2 eventReporter) {
    injectEventReporter(instance, eventReporter);
  }

  public static void inject(BaseCardViewHolder instance, ExposureReporter2 exposureReporter) {
    injectExposureReporter(instance, exposureReporter);
  }

  public static void inject(BaseCardViewHolder instance, FlagStore flagStore) {
    injectFlagStore(instance, flagStore);
  }


  public static void injectDependency(BaseCardViewHolder instance, HttpClient client) {
    injectClient(instance, client);
  }

  public static void injectDependency(BaseCardViewHolder instance, EventReporter2 eventReporter) {
    injectEventReporter(instance, eventReporter);
  }

  public static void injectDependency(BaseCardViewHolder instance, ExposureReporter2 exposureReporter) {
    injectExposureReporter(instance, exposureReporter);
  }

  public static void injectDependency(BaseCardViewHolder instance, FlagStore flagStore) {
    injectFlagStore(instance, flagStore);
  }

}
