package app.core

/**
 * Allow run lambda when not-null
 */
object NullGuard {
    /**
     * Runs block only when every argument is non-null; with no arguments it always runs.
     */
    fun runIfAllNonNull(vararg args: Any?, block: () -> Unit) {
        args.forEach {
            if (it == null) {
                return
            }
        }
        block()
    }
}
