/*
 * Static helpers that overwrite an UgcVideoManager's UGCApi or UserManager fields, without any
 * null check.
 */
package app.core;

public final class UgcVideoManagerSetters {
    public static void setUgcApi(UgcVideoManager mgr, UGCApi ugcApi) {
        mgr.ugcApi = ugcApi;
    }
    public static void setUserManager(UgcVideoManager mgr, UserManager userManager) {
        mgr.userManager = userManager;
    }
}
