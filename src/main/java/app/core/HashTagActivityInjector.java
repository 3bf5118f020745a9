/*
 * Static setter that writes a CardViewHolderFactory straight into a HashTagActivity's
 * mixedListDelegate field.
 */
package app.core;

import com.qualevik.premium.feature.hashtag.ui.HashTagActivity;

public final class HashTagActivityInjector {
    public static void setUserSource(HashTagActivity instance, CardViewHolderFactory mixedListDelegate) {
        instance.mixedListDelegate = mixedListDelegate;
    }
}
