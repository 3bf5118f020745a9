/*
 * Declares a source of SharedPreferences looked up by a tag, through two separate accessors.
 */
package app.core

import android.content.SharedPreferences

interface PreferencesProvider {
  fun getPreferences(tag: String): SharedPreferences
  fun getNamedPreferences(tag: String): SharedPreferences
}
