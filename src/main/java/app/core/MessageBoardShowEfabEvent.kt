/*
 * Event carrying a show flag and an owner id for the Efab.
 */
package app.core

data class MessageBoardShowEfabEvent(val show: Boolean, val ownerId: String)
