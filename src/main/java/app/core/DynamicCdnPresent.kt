/*
 * Declares the queries and calls a CDN switcher makes to the app. fetchHosts and reportProfiles
 * answer later through DynamicCdnCallback, with a host list or a failure.
 */
package app.core

import android.net.Uri
import com.qualevik.premium.core.network.entity.CdnList
import com.qualevik.premium.core.network.entity.CdnProfileList

/** What DynamicCdnSwitcher needs from the app: the host lists, the server calls and reports. */
interface DynamicCdnPresent {

  interface DynamicCdnCallback {
    fun onSuccess(cdnList: CdnList)

    fun onFailure(throwable: Throwable)
  }

  fun getHosts(): Set<String>?

  fun getRegion(): String?

  fun isRegionReady(): Boolean

  fun matchesUri(uri: Uri): Boolean

  /**
   * Receives hosts already sorted by the caller; a null result means no host was picked.
   */
  fun pickHost(sortedHosts: List<String>): String?

  fun fetchHosts(callback: DynamicCdnCallback)

  fun reportHostStates(hostStates: List<HostProfilingState>)

  fun reportProfiles(profileList: CdnProfileList, callback: DynamicCdnCallback)

  fun reportError(throwable: Throwable)
}
