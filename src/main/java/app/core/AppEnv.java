package app.core;

/**
 * The environment of the realtime logger. Holds the listener that receives logged errors; none is
 * set until one is given.
 */
public class AppEnv {

  private static final AppEnv INSTANCE = new AppEnv();

  private ErrorListener errorListener;

  public static AppEnv getInstance() {
    return INSTANCE;
  }

  public ErrorListener getErrorListener() {
    return errorListener;
  }
}
