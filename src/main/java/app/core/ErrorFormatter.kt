package app.core

/** One line for a failure in the logs: each cause's type and message, outermost first. */
object ErrorFormatter {
    fun format(throwable: Throwable): String =
        generateSequence(throwable) { it.cause }.joinToString(" <- ") { "${it.javaClass.simpleName}: ${it.message}" }
}
