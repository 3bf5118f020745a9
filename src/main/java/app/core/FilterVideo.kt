/*
 * Room entity for one filtered video row, keyed by the pair of vid and type, so one video can hold
 * a separate row per type. Value equality, hashing and text form cover all three columns.
 */
package app.core

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(primaryKeys = ["vid", "type"])
class FilterVideo(
    @ColumnInfo(name = "vid") private val vid: String,
    @ColumnInfo(name = "type") private val type: String,
    @ColumnInfo(name = "modified_time") private val modifiedTime: Long?
) {
    fun getVid() = vid

    fun getType() = type

    fun getModifiedTime() = modifiedTime

    /**
     * Equality includes modifiedTime, so two rows with the same key but different times are not
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        return this === other || (other is FilterVideo &&
                this.vid == other.vid &&
                this.type == other.type &&
                this.modifiedTime == other.modifiedTime)
    }

    override fun hashCode(): Int {
        var result = vid.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + (modifiedTime?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FilterVideo(vid=$vid, type=$type, modifiedTime=$modifiedTime)"
    }
}
