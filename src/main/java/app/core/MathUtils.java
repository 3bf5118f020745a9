package app.core;

/** Number helpers. */
public final class MathUtils {
    private MathUtils() {
    }

    /** A count counts as true when it is set and above 0. */
    public static boolean isTrue(Integer value) {
        return value != null && value > 0;
    }
}
