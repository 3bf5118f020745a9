/*
 * Supplies a single boolean flag, read on demand through checkFlag.
 */
package app.core;

public interface FlagSource {
    boolean checkFlag();
}
