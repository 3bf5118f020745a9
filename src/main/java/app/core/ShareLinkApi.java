package app.core;

import com.alvatix.premium.share.request.SharelinkResponse;

import rx.Observable;

/**
 * A source of share links: the link and text to share an entity with.
 */
public interface ShareLinkApi {

    Observable<SharelinkResponse> getShareLink(String from, String entityType, String entityId,
                                               String text, int withPic, String shareType,
                                               String socialUserId, String userName, String userIconUrl);
}
