package com.tordevio.hybrid.bridge;

/**
 * A bridge method could not be called: its parameters did not parse, or the call itself failed.
 */
public class HandlerMethodError extends Exception {

    public HandlerMethodError(final String message) {
        super(message);
    }

    public HandlerMethodError(final Throwable cause) {
        super(cause);
    }
}
