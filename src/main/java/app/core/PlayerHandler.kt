package app.core

import android.os.Handler
import android.os.Looper

/** The main-thread handler the players post their position updates on. */
object PlayerHandler {
    val handler = Handler(Looper.getMainLooper())
}
