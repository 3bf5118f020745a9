/*
 * Holds the timings, bandwidth and connection result measured for one host. Its started and
 * finished flags let DynamicCdnSwitcher hand each host out once and detect when all have reported.
 */
package app.core

class HostProfilingState(
  val host: String,
  var started: Boolean = false,
  var finished: Boolean = false,
  var dnsMills: Long = 0,
  var connectMills: Long = 0,
  var tlsMills: Long = 0,
  var bandwidth: Long = 0,
  var connected: Boolean = false
) {
  /**
   * Equality and hash cover every field, including mutable ones, so the hash changes as
   * measurements arrive; the switcher therefore matches entries by host.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is HostProfilingState) return false
    return host == other.host && started == other.started && finished == other.finished && dnsMills == other.dnsMills && connectMills == other.connectMills && tlsMills == other.tlsMills && bandwidth == other.bandwidth && connected == other.connected
  }

  override fun hashCode(): Int {
    var result = host.hashCode()
    result = 31 * result + (if (started) 1 else 0)
    result = 31 * result + (if (finished) 1 else 0)
    result = 31 * result + dnsMills.hashCode()
    result = 31 * result + connectMills.hashCode()
    result = 31 * result + tlsMills.hashCode()
    result = 31 * result + bandwidth.hashCode()
    result = 31 * result + (if (connected) 1 else 0)
    return result
  }

  override fun toString(): String {
    return "HostProfilingState(host=$host, started=$started, finished=$finished, dnsMills=$dnsMills, connectMills=$connectMills, tlsMills=$tlsMills, bandwidth=$bandwidth, connected=$connected)"
  }
}
