package app.core

/**
 * A handler of a [RemoteConfigCall] that reads its answer from [remoteConfig].
 */
class RemoteConfigHandler(private val remoteConfig: RemoteConfigReader)
