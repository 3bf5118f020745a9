/*
 * Holds one AdRequestManager, created by the first init call and destroyed along with the holder.
 */
package app.core

import android.content.Context
import com.qualevik.ads.Ads

class AdRequestHolder : ViewModelHolder() {
  lateinit var requestManager: AdRequestManager
  fun init(context: Context, ads: Ads) {
    // Later init calls keep the first manager and ignore their arguments.
    if (!::requestManager.isInitialized) {
      requestManager = AdRequestManager(context, ads)
    }
  }

  override fun onDestroy() {
    requestManager.onDestroy()
  }
}
