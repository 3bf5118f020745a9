package app.core;

public final class ProtoFactoryInjector {
    /**
     * Assigns eventReporter directly, for callers that inject the dependency by hand.
     */
    public static void injectDependency(ProtoConverterFactory factory, EventReporter2 eventReporter) {
        factory.eventReporter = eventReporter;
    }
}
