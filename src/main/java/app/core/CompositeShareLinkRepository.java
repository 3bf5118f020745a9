/*
 * Serves share links by concatenating a local source and a remote source into one stream.
 * Subscribers get the local response first and the remote one after it. The whole chain subscribes
 * on the IO scheduler and delivers on the Android main thread.
 */
package app.core;

import com.alvatix.premium.share.request.SharelinkResponse;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class CompositeShareLinkRepository implements ShareLinkApi {

    private LocalShareLinkRepository localSource = new LocalShareLinkRepository();
    private RemoteShareLinkRepository remoteSource = new RemoteShareLinkRepository();

    @Override
    public Observable<SharelinkResponse> getShareLink(String from, String entityType, String entityId,
                                                      String text, int withPic, String shareType,
                                                      String socialUserId, String userName, String userIconUrl) {

        // concat subscribes to the remote source only after the local one completes. An error from
        // the local source ends the stream before any remote request is made.
        return Observable.concat(
                localSource.getShareLink(from, entityType, entityId, text, withPic, shareType, socialUserId, userName, userIconUrl),
                remoteSource.getShareLink(from, entityType, entityId, text, withPic, shareType, socialUserId, userName, userIconUrl))
                .subscribeOn(MainThreadHandler.IO)
                .observeOn(AndroidSchedulers.mainThread());
    }
}
