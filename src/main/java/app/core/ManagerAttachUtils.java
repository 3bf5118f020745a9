/*
 * Hands a UgcService to a UgcManager through its setter.
 */
package app.core;

public final class ManagerAttachUtils {

    public static void attach(UgcManager manager, UgcService service) {
        manager.setService(service);
    }
}
