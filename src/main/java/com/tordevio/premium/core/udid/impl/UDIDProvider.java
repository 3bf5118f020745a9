package com.tordevio.premium.core.udid.impl;

/**
 * Names the content provider through which an installed app shares its UDID with the others.
 */
public final class UDIDProvider {
    private UDIDProvider() {
    }

    /**
     * The authority of the given package's UDID provider.
     */
    public static String getAuthority(String packageName) {
        return packageName + ".udid";
    }
}
