/*
 * Stand-in for Firebase Dynamic Links (firebase-dynamic-links), a Google service that is not
 * rebuilt here: the app talks to no Google server. Links are described as the real builder takes
 * them, and asking for a short link fails as when the service can't be reached, so a share goes
 * out with its fallback link.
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
