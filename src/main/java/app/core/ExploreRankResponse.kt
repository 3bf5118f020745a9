/*
 * Gson envelope of the explore tab response: status code, message and ranking data.
 */
package app.core

import com.google.gson.annotations.SerializedName

data class ExploreRankResponse(
	@field:SerializedName("code")
	var code: Int?,
	@field:SerializedName("message")
	var message: String?,
	@field:SerializedName("data")
	var data: ExploreRankData?
)
