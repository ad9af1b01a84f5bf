package com.Prisanex.PUBG.FullHD;

/**
 * When an interstitial's pending action runs, as InterstitialHelperBase.getAdState returns it.
 */
public final class ActionTiming {
    public static final int BEFORE_AD = 0;
    public static final int AFTER_REQUEST = 1;
    public static final int AFTER_FAILURE = 2;
    public static final int AFTER_FAILURE_OR_SKIP = 3;

    private ActionTiming() {
    }
}
