package app.core;

public final class ProtoFactoryInjector {
    /**
     * Assigns netComponent directly, for callers that inject the dependency by hand.
     */
    public static void injectDependency(ProtoConverterFactory factory, EventReporter2 component) {
        factory.netComponent = component;
    }
}
