package app.core;

import androidx.annotation.NonNull;

import com.alvatix.exoplayer.impl.VideoDetailInfo;

import rx.Observable;

/**
 * Both return Observable<Void>, so they signal only the outcome, not data.
 */
public interface VideoDetailLoader {

    Observable<Void> preloadVideoDetail(@NonNull VideoDetailInfo videoDetailInfo);

    Observable<Void> clearVideoDetail(@NonNull VideoDetailInfo videoDetailInfo);
}
