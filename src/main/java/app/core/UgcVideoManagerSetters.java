package app.core;

/**
 * Overwrites fields filled by the constructor's inject call, storing values unchecked.
 */
public final class UgcVideoManagerSetters {
    public static void setUgcRepository(UgcVideoManager mgr, UGCApi ugcApi) {
        mgr.ugcRepository = ugcApi;
    }
    public static void setUserProvider(UgcVideoManager mgr, UserManager userManager) {
        mgr.userProvider = userManager;
    }
}
