package com.Prisanex.PUBG.FullHD;

import android.app.Activity;
import android.content.Intent;

public final class IntentLauncher {
    private IntentLauncher() {
    }

    /**
     * Starts the screen as the interstitial's pending action, so it opens when the ad's timing
     * says.
     */
    public static void launch(final Activity activity, final Intent intent) {
        AdLoader.getInterstitial().showAd(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
