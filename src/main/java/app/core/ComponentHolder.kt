package app.core

import android.content.Context

/** The app component's stores and reporters that the hot-start ad controllers read, found from any context. */
class ComponentHolder private constructor(component: AppComponent) {
    /** The remote settings that hold the ad configs. */
    val settingsStore: RemoteConfigReader = component.getRemoteConfigReader()
    val remoteConfigReader: RemoteConfigReader = component.getRemoteConfigReader()
    val configStore: ConfigStore = component.getConfigStore()
    val eventReporter: AdEventReporter = component.getAdEventReporter()

    companion object {
        @JvmStatic
        fun from(context: Context): ComponentHolder = ComponentHolder(ServiceLocator.getService(context))
    }
}
