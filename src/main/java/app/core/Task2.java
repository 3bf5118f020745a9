/*
 * Contract with one no-argument run method that returns nothing.
 */
package app.core;

public interface Task2 {
   void run();
}
