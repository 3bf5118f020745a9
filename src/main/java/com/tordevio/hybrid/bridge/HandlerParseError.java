package com.tordevio.hybrid.bridge;

/**
 * A parameter of a bridge method is not declared as the bridge can fill it.
 */
public class HandlerParseError extends Exception {

    public HandlerParseError(final String message) {
        super(message);
    }
}
