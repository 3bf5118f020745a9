package com.qualevik.premium.core.mixed_list.core.usecase;

/** A fault found while checking which cards are exposed. */
public class ExposureException extends RuntimeException {
    public ExposureException(String message) {
        super(message);
    }
}
