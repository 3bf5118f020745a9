package com.alvatix.premium.share.request;

/** The share endpoints' answer: the link to share and the text it is shared with. */
public class SharelinkResponse {
    public final String link;
    public final String text;

    public SharelinkResponse(String link, String text) {
        this.link = link;
        this.text = text;
    }
}
