package app.core

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A video the user liked, with its info kept as a string.
 */
@Entity
data class LikedVideo(
    @PrimaryKey @ColumnInfo(name = "vid") var videoId: String,
    @ColumnInfo(name = "video_info") var videoInfo: String?
)
