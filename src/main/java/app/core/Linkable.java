/*
 * Declares a single operation, link, which takes another Linkable.
 */
package app.core;

public interface Linkable {
  void link(Linkable other);
}
