/*
 * Turns protobuf paged lists and an aggregate page into mixed-list entities. Each public
 * toListPageResponse extension reads the "category" query parameter and returns null when the
 * list's data is null or empty; otherwise a private build*Page helper filters the items, converts
 * each to a card and wraps the results in one container card. Each item card's action is an intent
 * URI with the item id appended, plus "report_meta" and "pos" extras. Tabs are converted one to
 * one from TabNode fields.
 */
package app.core

import android.content.Intent
import android.net.Uri
import com.landatec.em.api.proto.AggregatePage
import com.landatec.em.api.proto.Banner
import com.landatec.em.api.proto.BannerPagedList
import com.landatec.em.api.proto.FixedIcon
import com.landatec.em.api.proto.FixedIconPagedList
import com.landatec.em.api.proto.MiniBanner
import com.landatec.em.api.proto.MiniBannerPagedList
import com.landatec.em.api.proto.TabNode
import com.landatec.em.api.proto.VideoPagedList
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import com.qualevik.premium.core.mixed_list.core.entity.Tab
import com.qualevik.premium.core.mixed_list.core.entity.TabResponse

/**
 * The raw category, or an empty string when absent, is normalised through FeedCategory.map before
 * this delegates to the four-argument toListPageResponse with a fixed flag string and 1003.
 */
fun VideoPagedList.toFeedStreamListPageResponse(uri: Uri, reloadFlag: Boolean): ListPageResponse {
    val category = FeedCategory.map(uri.getQueryParameter("category") ?: "")
    return toListPageResponse(category, "FLAG_TAB_FEED", 1003, reloadFlag)
}

fun BannerPagedList.toListPageResponse(uri: Uri): ListPageResponse? {
    val category = uri.getQueryParameter("category") ?: ""
    // A missing or empty list yields null, not an empty page.
    return if (data != null && data!!.isNotEmpty()) {
        buildBannerPage(this, category)
    } else {
        null
    }
}

private fun buildBannerPage(data: BannerPagedList, category: String): ListPageResponse {
    val builder = ListPageResponse.Builder()
    // The page holds a single container card, id 2011. Items lacking an id, an action or a
    // non-empty cover are dropped before conversion, and cards with null data are dropped after
    // it. For example, three banners with one empty cover give at most two children. If every item
    // is dropped, the container is still built with no children.
    builder.card = listOf(
        CardBuilder.create()
            .setId(2011)
            .setCards(
                data.data
                    .filter { it.id != null && it.action != null && !it.cover.isNullOrEmpty() }
                    .map {
                        // The lambda parameter named builder is each Banner item, not the outer
                        // ListPageResponse.Builder.
                        builder -> builder.toBannerCard(category)
                    }
                    .filter { it.data != null }
            )
            .build()
    )
    // The response is a single page: it does not ask to clear existing items and has no next
    // offset.
    builder.clear = false
    builder.nextOffset = null
    return builder.build()
}

private fun MiniBanner.toMiniBannerCard(category: String): Card {
    val meta = ParamsMap()
    this.meta_data?.forEach { (k, v) ->
        meta.put(k, v)
    }
    val intent = IntentHelper2
        .parseIntent(
            Uri.parse(action).buildUpon()
                .appendQueryParameter("mini_banner_id", id.toString())
                .build().toString()
        )
    // parseIntent may return null; the safe calls then skip the extras and leave the card action
    // null.
    intent?.putExtra("report_meta", meta.toString())
    intent?.putExtra("pos", category)
    return CardBuilder.create()
        .setId(1500)
        .setAction(intent?.toUri(Intent.URI_INTENT_SCHEME))
        .addStringAnnotation(20001, title)
        .addStringAnnotation(20002, cover)
        .build()
}

private fun Banner.toBannerCard(category: String): Card {
    val meta = ParamsMap()
    this.meta_data?.forEach { (k, v) ->
        meta.put(k, v)
    }
    val intent = IntentHelper2
        .parseIntent(
            Uri.parse(action).buildUpon()
                .appendQueryParameter("banner_id", id.toString())
                .build().toString()
        )
    intent?.putExtra("report_meta", meta.toString())
    // Only banners prefix pos, so category "home" becomes "banner_home"; mini banners and fixed
    // icons pass the category unchanged.
    intent?.putExtra("pos", "banner_" + category)
    return CardBuilder.create()
        .setId(1162)
        .setAction(intent?.toUri(Intent.URI_INTENT_SCHEME))
        .addStringAnnotation(20002, cover)
        .build()
}

fun FixedIconPagedList.toListPageResponse(uri: Uri): ListPageResponse? {
    val category = uri.getQueryParameter("category") ?: ""
    return if (data != null && data.isNotEmpty()) {
        buildFixedIconPage(this, category)
    } else {
        null
    }
}

private fun buildFixedIconPage(data: FixedIconPagedList, category: String): ListPageResponse {
    val builder = ListPageResponse.Builder()
    builder.card = listOf(
        CardBuilder.create()
            .setId(2101)
            .setCards(
                data.data
                    .filter { it.id != null && !it.intent.isNullOrEmpty() && !it.name.isNullOrBlank() && !it.icon.isNullOrEmpty() }
                    .map {
                            builder -> builder.toFixedIconCard(category)
                    }
                    .filter { it.data != null }
            )
            .build()
    )
    builder.clear = false
    builder.nextOffset = null
    return builder.build()
}

fun AggregatePage.toTabResponse(): TabResponse {
    // The list is presized to the tab count and keeps the server's tab order.
    val tabList = ArrayList<Tab>(tab.size)
    tab.forEach { tabNode ->
        tabList.add(tabNode.toTab())
    }
    return TabResponse.Builder()
        .tab(tabList)
        .build()
}

fun TabNode.toTab(): Tab {
    return Tab.Builder()
        .name(name)
        .action(action)
        .selected(selected)
        .build()
}

private fun FixedIcon.toFixedIconCard(category: String): Card {
    val meta = ParamsMap()
    meta_data?.forEach { (k, v) ->
        meta.put(k, v)
    }
    val intent = IntentHelper2
        .parseIntent(
            Uri.parse(this.intent).buildUpon()
                .appendQueryParameter("fixed_icon_id", id.toString())
                .build().toString()
        )
    intent?.putExtra("report_meta", meta.toString())
    intent?.putExtra("pos", category)
    return CardBuilder.create()
        .setId(1502)
        .setAction(intent?.toUri(Intent.URI_INTENT_SCHEME))
        .addStringAnnotation(20001, name)
        .addStringAnnotation(20002, icon)
        .build()
}

fun MiniBannerPagedList.toListPageResponse(uri: Uri): ListPageResponse? {
    val category = uri.getQueryParameter("category") ?: ""
    return if (data != null && data.isNotEmpty()) {
        buildMiniBannerPage(this, category)
    } else {
        null
    }
}

private fun buildMiniBannerPage(data: MiniBannerPagedList, category: String): ListPageResponse {
    val builder = ListPageResponse.Builder()
    builder.card = listOf(
        CardBuilder.create()
            .setId(2100)
            .setCards(
                data.data
                    .filter { it.id != null && it.action != null && !it.title.isNullOrBlank() && !it.cover.isNullOrEmpty() }
                    .map {
                            builder -> builder.toMiniBannerCard(category)
                    }
                    .filter { it.data != null }
            )
            .build()
    )
    builder.clear = false
    builder.nextOffset = null
    return builder.build()
}
