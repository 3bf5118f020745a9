/*
 * Joins the display and load-result callbacks so one receiver implements both.
 */
package app.core

interface AdLoadTarget<T, out C: AdConfigBase>: AdDisplayer<T, C>, AdTarget<T, C>
