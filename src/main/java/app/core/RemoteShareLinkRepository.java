/*
 * Fetches share links from the network API obtained through ServiceLocator. It uses a
 * user-specific endpoint when the entity type is user and the general share-link endpoint
 * otherwise. Both requests subscribe on the IO scheduler and deliver on the Android main thread.
 */
package app.core;

import com.alvatix.premium.app.PhoenixApplication;
import com.alvatix.premium.share.request.SharelinkResponse;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class RemoteShareLinkRepository implements ShareLinkApi {

    @Override
    public Observable<SharelinkResponse> getShareLink(String from, String entityType, String entityId,
                                                      String text, int withPic, String shareType,
                                                      String socialUserId, String userName,String userIconUrl) {
        // For user entities only from, entity type, share type and social user id are sent. The
        // entity id, text, picture flag, user name and icon URL are dropped.
        if ("user".equals(entityType)) {
            return getUserShareLink(from, entityType, shareType, socialUserId);
        }
        // getRemoteLink takes entityType before from, unlike this method, and passes them to the
        // API in that order.
        return getRemoteLink(entityType, from, entityId, text, withPic, shareType, socialUserId, userName,userIconUrl);
    }

    private Observable<SharelinkResponse> getRemoteLink(String entityType, String from,
                                                        String entityId, String text,
                                                        int withPic, String shareType,
                                                        String socialUserId, String userName,
                                                        String userIconUrl) {
        // The service is looked up on every call and cast to NetworkComponent; nothing is cached
        // here.
        return ((NetworkComponent) ServiceLocator.getService(PhoenixApplication.getAppContext())).apiService().getShareLink(entityType, from, entityId,
                text, withPic, shareType, socialUserId, userName, userIconUrl).subscribeOn(MainThreadHandler.IO).observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<SharelinkResponse> getUserShareLink(String from, String entityType, String shareType, String socialUserId) {
        // The API's getUserShareLink takes from, entity type, social user id and share type, in
        // that order, which differs from this method's parameter order.
        return ((NetworkComponent) ServiceLocator.getService(PhoenixApplication.getAppContext())).apiService().getUserShareLink(from, entityType, socialUserId, shareType)
                .subscribeOn(MainThreadHandler.IO).observeOn(AndroidSchedulers.mainThread());
    }
}
