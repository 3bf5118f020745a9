package app.core;

/**
 * Implemented by a layout manager that reports exposed views to a listener.
 */
public interface ExposureDetectable {
  /**
   * ExposureLayoutBinder calls this when it binds a listener.
   */
  void setExposureListener(ExposureListener listener);
}
