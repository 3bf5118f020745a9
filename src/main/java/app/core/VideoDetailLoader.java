/*
 * Favorites or unfavorites a video, exposing each operation as an RxJava Observable of Void that
 * signals completion or error rather than a value.
 */
package app.core;

import androidx.annotation.NonNull;

import com.alvatix.exoplayer.impl.VideoDetailInfo;

import rx.Observable;

public interface VideoDetailLoader {

    Observable<Void> favorite(@NonNull VideoDetailInfo videoDetailInfo);

    Observable<Void> unfavorite(@NonNull VideoDetailInfo videoDetailInfo);
}
