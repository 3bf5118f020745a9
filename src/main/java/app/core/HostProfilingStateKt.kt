/*
 * Copies a state's host and measurements into a CdnProfile, omitting both flags.
 */
package app.core

import com.qualevik.premium.core.network.entity.CdnProfile

fun HostProfilingState.toCdnProfile(): CdnProfile {
  return CdnProfile(
    host, connected, dnsMills, connectMills, tlsMills, bandwidth
  )
}
