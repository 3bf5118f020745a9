package app.core;

/**
 * A page whose card exposures are reported under its page name.
 */
public interface ExposureReporter {
    String getPageName();
}
