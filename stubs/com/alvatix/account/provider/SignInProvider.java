/*
 * Stand-in for the sign-in providers' SDKs (Facebook Login, Google Sign-In), services that are not
 * rebuilt: signing in hands the app a provider token for the provider user of this device (the
 * system property "signin.user", else "user"), "<platform name>:<provider user>", which the app's
 * AuthApi exchanges at the auth service for a session.
 */
package com.alvatix.account.provider;

import android.content.Context;

import app.core.LoginPlatform;
import rx.Observable;

public final class SignInProvider {
    private SignInProvider() {
    }

    /** The provider's token for its user on this device; the platform is a LoginPlatform code. */
    public static Observable<String> signIn(Context context, int platform) {
        return Observable.just(LoginPlatform.toPlatformName(platform) + ":"
                + System.getProperty("signin.user", "user"));
    }
}
