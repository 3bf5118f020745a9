package app.core;

/** Told by an {@link ObservableFlag} when its value has changed. */
public interface FlagListener {
  void onFlagChanged();
}
