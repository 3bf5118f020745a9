package app.core

import android.content.Context

/**
 * Whether the device can take a guide's own install flow, which goes through Google Play; when it
 * can't, GuideActionFactory uses the config's backup type.
 */
object DeviceChecks {

    /** Google Play services are present and usable. */
    @JvmStatic
    fun isSupportedDevice(context: Context): Boolean = PushUtils.isGmsAvailable(context)

    /** The ROM ships the Play Store app. */
    @JvmStatic
    fun isSupportedRom(context: Context): Boolean =
        AppInstallChecker.isPackageInstalled(context, "com.android.vending")
}
