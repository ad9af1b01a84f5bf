package com.Prisanex.PUBG.FullHD;

/**
 * Stand-in for the licence service, which can't be had here. It always refuses: no licence is
 * granted and the app stays restricted.
 */
public final class LicenseChecker {
    private LicenseChecker() {
    }

    public static boolean isLicensed() {
        return false;
    }

    public static boolean isRestricted() {
        return true;
    }
}
