package app.core;

/** Keys that tell media containers apart. */
public final class ContainerUtils {
    private ContainerUtils() {
    }

    /** The container's class and identity, or null for no container. */
    public static String toKey(MediaContainer container) {
        if (container == null) {
            return null;
        }
        return container.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(container));
    }
}
