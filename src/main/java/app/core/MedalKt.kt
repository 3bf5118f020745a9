/*
 * Copies name, type and icon from a proto medal into a new account medal.
 */
package app.core

import com.alvatix.account.entity.Medal

fun com.landatec.em.api.proto.Medal.toMedal(): Medal {
  val name = name
  val type = type
  val icon = icon
  return Medal(name, type, icon)
}
