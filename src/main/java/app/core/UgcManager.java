package app.core;

/** A manager of the user's videos that works through the service it is given. */
public interface UgcManager {
  void setService(UgcService service);
}
