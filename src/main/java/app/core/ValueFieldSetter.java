package app.core;

/**
 * Field setter for UgcTabInterceptor — injects the ConfigStore dependency.
 */
public final class ValueFieldSetter {

    /**
     * Assigns analytics to the instance's localConfig field. Any earlier value is overwritten and
     * null is not checked.
     */
    public static void setValue(
            UgcTabInterceptor instance,
            ConfigStore analytics) {
        instance.mLocalConfig = analytics;
    }
}
