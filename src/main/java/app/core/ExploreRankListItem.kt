/*
 * Gson model of one ranking entry: its banner image, jump URL and the users shown with it.
 */
package app.core

import com.google.gson.annotations.SerializedName

data class ExploreRankListItem(
	@field:SerializedName("id")
	var id: Long?,
	@field:SerializedName("miniBanner")
	var miniBanner: String?,
	@field:SerializedName("skipUrl")
	var skipUrl: String?,
	@field:SerializedName("users")
	var users: List<ExploreRankListItemUser>,
)
