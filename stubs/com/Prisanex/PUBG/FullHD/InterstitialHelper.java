package com.Prisanex.PUBG.FullHD;

import android.app.Activity;

/**
 * Stand-in for the ad network's interstitial, which is not rebuilt: its ad never loads and is
 * never ready, so showAd runs each pending action at once.
 */
public class InterstitialHelper extends InterstitialHelperBase {

    @Override
    protected boolean canShowFrom(Activity activity) {
        return false;
    }

    @Override
    protected void loadAd() {
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected boolean isReady() {
        return false;
    }

    @Override
    protected int getAdState() {
        return ActionTiming.AFTER_FAILURE;
    }
}
