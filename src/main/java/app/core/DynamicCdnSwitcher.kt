/*
 * Runs a one-shot CDN profiling cycle through a numeric state: 0 idle, 1 fetching hosts, 2
 * profiling, 3 awaiting the sorted order, 4 sorted hosts ready, 5 failed. start fetches the host
 * list through the presenter given to setPresent. unsortedCallback then either jumps straight to a
 * sorted list or opens profiling. During profiling, findHostState hands out HostProfilingState
 * entries and reportProfile collects their measurements. Once every host has reported, the
 * profiles are sent, and sortedCallback stores the ranked hosts that pickSortedHost and
 * pickBestHost serve.
 */
package app.core

import android.net.Uri

import com.qualevik.premium.core.network.dynamic.DynamicCdnException
import com.qualevik.premium.core.network.entity.CdnList
import com.qualevik.premium.core.network.entity.CdnProfileList
import com.alvatix.util.ProductionEnv

object DynamicCdnSwitcher {

  private val state: Int
    get() = _state

  private fun transitionTo(value: Int) {
    _state = value
  }

  @Volatile
  private var _state: Int = 0

  /**
   * Returns an entry only in state 2 for URIs the presenter accepts. Hosts compare
   * case-insensitively. Each entry is marked started under the lock, so it is handed out once and
   * a second call for that host gets null.
   */
  fun findHostState(uri: Uri): HostProfilingState? {
    var result: HostProfilingState? = null
    val localPresent = present
    if (state == 2 && localPresent?.matchesUri(uri) == true) {
      synchronized(lock) {
        for (hostState in hostStates) {
          val h1 = hostState.host.lowercase()
          val h2 = uri.host?.lowercase()
          if (h1 == h2 && !hostState.started) {
            result = hostState
            break
          }
        }
        result?.started = true
      }
    }
    return result
  }

  private var present: DynamicCdnPresent? = null

  private var hostSet: Set<String>? = null

  private var region: String? = null

  private val uniqueHosts = mutableListOf<String>()

  private val hostStates = mutableListOf<HostProfilingState>()

  private val sortedHosts = mutableListOf<String>()

  /**
   * A second call goes to throwExceptForDebugging and, if that returns, leaves the first presenter
   * in place.
   */
  fun setPresent(dynamicCdnPresent: DynamicCdnPresent) {
    if (present != null) {
      ProductionEnv.throwExceptForDebugging(DynamicCdnException("present already set"))
      return
    }
    present = dynamicCdnPresent
  }

  /**
   * Gives a host only in state 4 and only for a host that was in the fetched list; the presenter
   * chooses among the sorted hosts.
   */
  fun pickSortedHost(fallback: String?): String? {
    return if (fallback != null && state == 4 && sortedHosts.size >= 1 && uniqueHosts.contains(
        fallback
      )
    ) {
      present?.pickHost(sortedHosts)
    } else {
      null
    }
  }

  fun pickBestHost(): String? {
    return if (state == 4 && sortedHosts.size >= 1) {
      present?.pickHost(sortedHosts)
    } else {
      null
    }
  }

  private val lock = Any()

  private val unsortedCallback = object : DynamicCdnPresent.DynamicCdnCallback {

    override fun onSuccess(cdnList: CdnList) {
      // An empty or failed fetch ends in state 5, and no method here leaves that state.
      if (cdnList.cdns.isNullOrEmpty()) {
        transitionTo(5)
        present?.reportError(DynamicCdnException("unSorted host fetch empty"))
      } else {
        present?.let { localPresent ->
          storeHostStates(cdnList.cdns)
          // If the region is not ready and the fetched list equals the configured host set,
          // profiling is skipped and the region string becomes the only sorted host.
          if (!localPresent.isRegionReady() && region != null && matchesHostSet(
              cdnList.cdns
            )
          ) {
            onSortedHostsReceived(listOf(region!!))
          } else {
            transitionTo(2)
            localPresent.reportHostStates(hostStates)
          }
        }
      }
    }

    private fun matchesHostSet(cdns: List<String>): Boolean {
      val hosts = hostSet
      if (hosts != null) {
        // Both the size and the membership check are needed. Containment alone would accept a
        // superset of the set.
        return if (hosts.size != cdns.size) false else cdns.containsAll(hosts)
      }
      return false
    }

    override fun onFailure(throwable: Throwable) {
      transitionTo(5)
      present?.reportError(DynamicCdnException("unSorted host fetch failed", throwable))
    }
  }

  private fun onSortedHostsReceived(cdns: List<String>) {
    storeSortedHosts(cdns)
    transitionTo(4)
  }

  private val sortedCallback = object : DynamicCdnPresent.DynamicCdnCallback {

    override fun onSuccess(cdnList: CdnList) {
      if (cdnList.cdns.isNullOrEmpty()) {
        transitionTo(5)
        present?.reportError(DynamicCdnException("sorted host fetch empty"))
      } else {
        onSortedHostsReceived(cdnList.cdns)
      }
    }

    override fun onFailure(throwable: Throwable) {
      transitionTo(5)
      present?.reportError(DynamicCdnException("sorted host fetch failed", throwable))
    }
  }

  /**
   * Rebuilds both lists under the lock, so profiling always starts from fresh, unstarted entries.
   */
  private fun storeHostStates(cdns: List<String>) {
    synchronized(lock) {
      deduplicateToList(cdns, uniqueHosts)
      hostStates.clear()
      for (host in uniqueHosts) {
        hostStates.add(HostProfilingState(host))
      }
    }
  }

  private fun storeSortedHosts(cdns: List<String>) {
    synchronized(lock) {
      deduplicateToList(cdns, sortedHosts)
    }
  }

  /**
   * Clears the target, then keeps the first occurrence of each host in order; e.g. [a, b, a]
   * becomes [a, b].
   */
  private fun deduplicateToList(cdns: List<String>, target: MutableList<String>) {
    target.clear()
    for (host in cdns) {
      if (!target.contains(host)) {
        target.add(host)
      }
    }
  }

  /**
   * Ignored outside state 2. Measurements are copied onto the stored entry matched by host, not
   * onto the caller's object.
   */
  fun reportProfile(hostState: HostProfilingState) {
    if (state != 2) {
      return
    }
    synchronized(lock) {
      val matchedState = hostStates.firstOrNull { it.host == hostState.host }
      if (matchedState != null) {
        hostState.dnsMills.let {
          matchedState.dnsMills = it
        }
        hostState.connectMills.let {
          matchedState.connectMills = it
        }
        hostState.tlsMills.let {
          matchedState.tlsMills = it
        }
        hostState.bandwidth.let {
          matchedState.bandwidth = it
        }
        hostState.connected.let {
          matchedState.connected = it
        }
        matchedState.finished = true
        logDebug("${matchedState.host} dns:${matchedState.dnsMills} conn:${matchedState.connectMills} tls:${matchedState.tlsMills} bandwidth:${matchedState.bandwidth} connected:${matchedState.connected} finished:${matchedState.finished}")
      }
      // Setting state 3 makes later reports return early; the profiles go out for ranking with
      // sortedCallback handling the reply.
      if (hostStates.all { it.finished }) {
        transitionTo(3)
        val profileList = CdnProfileList(hostStates.map { it.toCdnProfile() })
        present?.reportProfiles(profileList, sortedCallback)
      }
    }
  }

  /**
   * Only state 0 proceeds, so the cycle runs at most once per process.
   */
  fun start() {
    if (state != 0) {
      return
    }

    if (present == null) {
      ProductionEnv.throwExceptForDebugging(DynamicCdnException("present not set"))
    }
    transitionTo(1)
    present?.let {
      hostSet = it.getHosts()
      region = it.getRegion()
      it.fetchHosts(unsortedCallback)
    }
  }

  private fun logDebug(msg: String) {
    ProductionEnv.debugLog("DynamicCdnSwitcher", msg)
  }
}
