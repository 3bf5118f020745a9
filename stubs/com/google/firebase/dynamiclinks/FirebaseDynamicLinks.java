/*
 * Stand-in for Firebase Dynamic Links (firebase-dynamic-links), a Google service that is not
 * rebuilt here: the app talks to no Google server. Links are described as the real builder takes
 * them; a short link is asked of the short-link service at the system property "dynamic_links.url"
 * (the stand-in server's, on this machine), and without it the request fails as when the service
 * can't be reached, so a share goes out with its fallback link.
 */
package com.google.firebase.dynamiclinks;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }
}
