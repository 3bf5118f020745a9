/*
 * Gson model of a ranked user; ExploreRepositoryImpl.toCard reads only its id and avatar.
 */
package app.core

import com.google.gson.annotations.SerializedName

data class ExploreRankListItemUser(
	@field:SerializedName("id")
	var id: String?,
	@field:SerializedName("nickname")
	var nickname: String?,
	@field:SerializedName("avatar")
	var avatar: String?,
	@field:SerializedName("email")
	var email: String?,
)
