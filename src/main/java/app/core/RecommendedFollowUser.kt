/*
 * Room row for one cached recommended follow user. RecommendedFollowUserCache fills id with the
 * login uid or the visitor's UDID, and uid with the recommended user's id; together they form the
 * primary key. gson_string holds the user as JSON. equals and hashCode cover all four fields, so
 * two rows with the same key but different JSON or time are unequal.
 */
package app.core

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(primaryKeys = ["id", "uid"])
class RecommendedFollowUser(
    @ColumnInfo val id: String,
    @ColumnInfo val uid: String,
    @ColumnInfo(name = "gson_string") val gsonString: String,
    @ColumnInfo(name = "modified_time") val modifiedTime: Long
) {
    override fun equals (other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecommendedFollowUser) return false

        if (id != other.id) return false
        if (uid != other.uid) return false
        if (gsonString != other.gsonString) return false
        if (modifiedTime != other.modifiedTime) return false

        return true
    }

    override fun hashCode (): Int {
        var result = id.hashCode()
        result = 31 * result + uid.hashCode()
        result = 31 * result + gsonString.hashCode()
        result = 31 * result + modifiedTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "RecommendedFollowUser(id=$id, uid=$uid, gsonString=$gsonString, modifiedTime=$modifiedTime)"
    }
}
