/*
 * Declares a callback with one no-argument, no-result method.
 */
package app.core

interface SimpleCallback { fun execute() }
