/*
 * Event carrying the new enabled state of a message board switch.
 */
package app.core

data class MessageBoardSwitchChangeEvent(val enable: Boolean)
