/*
 * A guide element that shows a location-permission dialog while fine location permission is not
 * granted, at most once per configured interval. Injection in init sets both config readers before
 * any other call. show stores the current time in local config, and isConsumed compares the time
 * since then with a remote interval that defaults to seven days. Closing the dialog ends the
 * element through onDismiss.
 */
package app.core

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.qualevik.premium.feature.samecity.dialog.LocationPermissionDialogFragment
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class LocationPermissionGuide(
  private val mActivity: FragmentActivity
) : AbstractGuideElement(), DialogInterface.OnDismissListener {
  @Inject
  lateinit var mLocalConfig: ConfigStore
  @Inject
  lateinit var mRemoteConfig: RemoteConfigReader

  init {
    (ServiceLocator.getUserScopeInjector<Any>(mActivity.applicationContext) as UserScopedInjector).inject(this)
  }

  override fun show() {
    super.show()
    LocationPermissionDialogFragment().apply {
      show(mActivity.supportFragmentManager)
      // The listener is attached after show, so closing the dialog ends this guide element.
      setDismissListener(this@LocationPermissionGuide)
    }
    // The timestamp is written only after the dialog is shown, and it starts the interval that
    // isConsumed checks.
    mLocalConfig.putLong2(KEY_LAST_SHOW_LOCATION_GUIDE_TIMESTAMP, System.currentTimeMillis())
  }

  override fun shouldShow(): Boolean = ContextCompat.checkSelfPermission(
      mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED

  override fun isConsumed(): Boolean {
    val lastTimestamp = mLocalConfig.getLong2(KEY_LAST_SHOW_LOCATION_GUIDE_TIMESTAMP, 0)
    val interval = mRemoteConfig.getLong(
        KEY_SHOW_LOCATION_GUIDE_INTERVAL,
        TimeUnit.DAYS.toMillis(7)
    )
    val now = System.currentTimeMillis()
    // Example: shown 3 days ago with the 7-day default gives 3 < 7, so the guide counts as
    // consumed. A stored 0 (never shown) makes the gap huge and returns false.
    return now - lastTimestamp < interval
  }

  override fun onDismiss(dialog: DialogInterface?) {
    dismiss()
  }

  companion object {
    private const val KEY_LAST_SHOW_LOCATION_GUIDE_TIMESTAMP =
      "KEY_LAST_SHOW_LOCATION_GUIDE_TIMESTAMP"
    private const val KEY_SHOW_LOCATION_GUIDE_INTERVAL =
      "KEY_SHOW_LOCATION_GUIDE_INTERVAL"
  }
}
