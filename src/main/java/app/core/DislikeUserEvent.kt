/*
 * Data holder that carries only a user id and compares by value.
 */
package app.core

data class DislikeUserEvent(
    val userId: String
)
