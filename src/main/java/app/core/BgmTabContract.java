package app.core;

/**
 * The BGM tab's page; the user component injects it.
 */
public class BgmTabContract {

  public interface Injector {
    void inject(BgmTabContract contract);
  }
}
