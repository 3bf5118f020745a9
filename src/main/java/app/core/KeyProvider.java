/*
 * Contract with one method that returns a key as a String.
 */
package app.core;

public interface KeyProvider {
    String getKey();
}
