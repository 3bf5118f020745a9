package app.core;

import org.joor.Reflect;

/**
 * Creates an object of a class through its constructor that takes the given arguments (jOOR).
 */
public final class ReflectHelper {
    private final Class<?> type;
    private Object[] args = new Object[0];

    private ReflectHelper(Class<?> type) {
        this.type = type;
    }

    public static ReflectHelper on(Class<?> type) {
        return new ReflectHelper(type);
    }

    public ReflectHelper with(Object... args) {
        this.args = args;
        return this;
    }

    /** Throws jOOR's ReflectException when no constructor fits or the constructor throws. */
    public Object create() {
        return Reflect.onClass(type).create(args).get();
    }
}
