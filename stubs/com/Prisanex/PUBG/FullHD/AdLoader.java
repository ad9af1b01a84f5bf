package com.Prisanex.PUBG.FullHD;

import android.app.Activity;
import android.widget.LinearLayout;

import com.Prisanex.PUBG.FullHD.ads.AdPlacement;

/**
 * Stand-in for the ad network, which is not rebuilt: no ad is served, so the ad slots stay empty.
 * It holds the app's one interstitial.
 */
public final class AdLoader {
    private static InterstitialHelperBase interstitial;

    private AdLoader() {
    }

    public static void load(Activity activity, LinearLayout adLayout) {
        load(activity, adLayout, AdPlacement.CONTENT);
    }

    public static void load(Activity activity, LinearLayout adLayout, AdPlacement placement) {
        // No ad is served: the slot is left empty.
    }

    public static synchronized InterstitialHelperBase getInterstitial() {
        if (interstitial == null) {
            interstitial = new InterstitialHelper();
        }
        return interstitial;
    }

    static void onInterstitialFinished() {
    }
}
