/*
 * Converts a proto identity into an account identity, or null when name, type or icon is absent.
 */
package app.core

import com.alvatix.account.entity.Identity

fun com.landatec.em.api.proto.Identity.toIdentity(): Identity? {
  val name = name ?: return null
  val type = type ?: return null
  val icon = icon ?: return null
  return Identity(name, type, icon)
}
