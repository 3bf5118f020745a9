package app.core;

/** A card holder that knows the adapter of the list it shows its card in. */
public interface AdapterProvider {
  CardAdapter getAdapter();
}
