/*
 * Single step that takes a tab response and returns one to use.
 */
package app.core

import com.qualevik.premium.core.mixed_list.core.entity.TabResponse

interface TabResponseProcessor {
    fun process(response: TabResponse): TabResponse
}
