package app.core

object ZendeskConfig {
  val articleIdA = 360004894934L
  val articleIdB = 360012130633L
  /**
   * Group 1 captures the numeric article id from a help center article URL.
   */
  val articleUrlPattern = "help\\.example\\/hc\\/[a-zA-Z,\\-]+\\/articles\\/([0-9]*)"
  val testerEmail = "defaulttester@mail.example"

  var locale = "en-us"

  /** The help center's address (ZendeskApi); a setting, so a run can point it at a server of its choice. */
  var helpCenterUrl = "https://helpdesk.example"

  /**
   * The help center category that searches look in; null searches the whole help center.
   */
  var searchScope: String? = null

}
