/*
 * Contract with one no-argument dispose method that returns nothing.
 */
package app.core;

public interface Disposable {
    void dispose();
}
