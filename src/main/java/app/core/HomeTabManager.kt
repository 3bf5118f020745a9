/*
 * Reshapes the home tab list by a tab mode that is read from remote config and cached in the
 * companion for all instances. In modes 1 and 2, filterTabs drops tabs matching a filter regex and
 * moves home feed tabs to the front, and addTopicTab prepends a topic tab. getNavIcon picks an
 * icon per mode.
 */
package app.core

import android.content.Context
import android.content.Intent
import com.qualevik.premium.core.mixed_list.core.entity.Tab
import com.qualevik.premium.core.mixed_list.core.entity.TabResponse
import com.alvatix.util.ProductionEnv
import com.brarofen.base.R
import com.brarofen.base.config.ApiConfig
import java.util.regex.Pattern

/**
 * Tab mode comes from remote config and is 0, 1 or 2; other values fall back to 0.
 * In mode 0 the tabs are left as they are.
 */
class HomeTabManager(private val remoteConfig: RemoteConfigReader) {
    companion object {
        /**
         * Shared by all instances; -1 means not read yet, so only the first initTabMode call reads
         * remote config.
         */
        @Volatile
        private var tabMode = -1
        private val topicUrl = "https://${ApiConfig.host}/list/explore/tab/topic?category=topic&posKey=topic"
    }

    init {
        initTabMode()
    }

    private fun initTabMode() {
        if (tabMode == -1) {
            tabMode = remoteConfig.getInt("KEY_HOME_TAB_MODE")
            // A remote value of 3 or -1 becomes 0, so it is never left at -1 and read again.
            if (tabMode > 2 || tabMode < 0) {
                tabMode = 0
            }
        }
    }

    fun getTabMode(): Int {
        initTabMode()
        return tabMode
    }

    /**
     * Drops tabs whose url matches the filter regex and moves the home feed tab to the front.
     *
     * @param multiTab : Tab response to filter
     **/
    fun filterTabs(multiTab: TabResponse): TabResponse {
        if (tabMode == 0) {
            return multiTab
        }
        val wantedTabs = mutableListOf<Tab>()
        val filterRegexPattern =
            remoteConfig.getStringOrDefault(
                "KEY_HOME_TAB_AB_FILTER_REGEX",
                ".*/list/feedStream.*category=(?!feed).*"
            )
        val pattern = Pattern.compile(filterRegexPattern)
        multiTab.tab.forEach { tab ->
            try {
                // A tab's action is an intent URI, and its data uri is the string that gets
                // matched. Any throw lands in the catch, which reports it and skips that tab.
                val url = Intent.parseUri(tab.action, Intent.URI_INTENT_SCHEME).data.toString()
                if (url.matches(pattern.toRegex())) {
                    return@forEach
                }
                if (HomeFeedTabMatcher.isHomeFeedTab(url, remoteConfig)) {
                    // Inserting at index 0 puts each home feed tab first; if several match, the
                    // last one seen ends up first.
                    wantedTabs.add(0, tab)
                } else {
                    wantedTabs.add(tab)
                }
            } catch (t: Throwable) {
                ProductionEnv.throwExceptForDebugging(RuntimeException("Invalid tab url", t))
            }
        }
        // totalItems is recounted from the tabs that were kept; nextOffset and page are copied
        // from the input.
        return TabResponse.Builder()
            .tab(wantedTabs)
            .totalItems(wantedTabs.size.toLong())
            .nextOffset(multiTab.nextOffset)
            .page(multiTab.page)
            .build()
    }

    /**
     * Add one topic tab at first position
     */
    fun addTopicTab(response: TabResponse?, context: Context): TabResponse? {
        if (tabMode == 0) {
            return response
        }
        val wantedTabs = mutableListOf<Tab>()
        wantedTabs.add(createTopicTab(context))
        // A null response gives a list that holds only the topic tab.
        response?.let { wantedTabs.addAll(it.tab) }

        return TabResponse.Builder().tab(wantedTabs).run {
            response?.let {
                nextOffset(it.nextOffset ?: 0)
                // Counts the prepended topic tab, e.g. 5 items become 6; a null count is taken as
                // 0.
                totalItems((it.totalItems ?: 0L) + 1)
                page(it.page)
            }

            build()
        }
    }

    private fun createTopicTab(context: Context): Tab {
        // Parses the url and writes it back as an intent URI, the same form that filterTabs parses
        // from tab actions.
        val intent = Intent.parseUri(topicUrl, Intent.URI_INTENT_SCHEME)
        return Tab.Builder()
            .action(intent.toUri(Intent.URI_INTENT_SCHEME))
            .name(context.getString(R.string.topic)).build()
    }

    fun isModeDefault(): Boolean = tabMode == 0

    fun isModeTwo(): Boolean = tabMode == 2

    fun isNotModeTwo(): Boolean = !isModeTwo()

    fun isTabModeZero(): Boolean = tabMode == 0


    fun getNavIcon(): Int {
        return when (tabMode) {
            1 -> R.drawable.ic_nav_topic_b
            2 -> R.drawable.ic_nav_topic_a
            else -> R.drawable.ic_nav_topic
        }
    }
}
