package app.core;

/** The value that a {@link ResultProvider} hands out. */
public class Result {
}
