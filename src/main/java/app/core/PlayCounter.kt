package app.core

/** Counts video plays; on each counted play every listener decides whether an ad goes in now. */
class PlayCounter {

    private val listeners = mutableListOf<Listener>()

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    /** Counts one play; true when any listener wants an ad inserted at it. */
    fun countPlay(): Boolean {
        var insert = false
        for (listener in listeners.toList()) {
            insert = listener.shouldInsert() || insert
        }
        return insert
    }

    interface Listener {
        fun shouldInsert(): Boolean
    }
}
