/*
 * Gson model of the paged ranking payload; every field is nullable, and list holds the ranking
 * entries.
 */
package app.core

import com.google.gson.annotations.SerializedName

data class ExploreRankData(
	@field:SerializedName("page")
	var page: Int?,
	@field:SerializedName("pageSize")
	var pageSize: Int?,
	@field:SerializedName("pageCount")
	var pageCount: Int?,
	@field:SerializedName("count")
	var count: Int?,
	@field:SerializedName("list")
	var list: List<ExploreRankListItem>?,
)
