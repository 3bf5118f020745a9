/*
 * Immutable holder for a single nullable keepVid string, with no behavior.
 */
package app.core

class KeepVidInfo(val keepVid: String?)
