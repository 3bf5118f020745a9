package app.core;

/**
 * Field setter for UgcTabInterceptor — injects the ConfigStore dependency.
 */
public final class ValueFieldSetter {

    /**
     * Assigns localConfig to the instance's mLocalConfig field. Any earlier value is overwritten and
     * null is not checked.
     */
    public static void setValue(
            UgcTabInterceptor instance,
            ConfigStore localConfig) {
        instance.mLocalConfig = localConfig;
    }
}
