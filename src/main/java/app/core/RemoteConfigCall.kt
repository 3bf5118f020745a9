package app.core

import android.content.Context

/**
 * The call that RemoteConfigFactory makes: its handlers, in order, answer from the remote config.
 */
class RemoteConfigCall(
    private val context: Context,
    private val handlers: List<RemoteConfigHandler>
) : HttpCall
