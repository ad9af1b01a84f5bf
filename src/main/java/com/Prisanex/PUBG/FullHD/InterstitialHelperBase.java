/*
 * Base for interstitial ad helpers. Subclasses load and show the ad and report a timing value
 * through getAdState, while this class decides when the caller's action runs relative to the ad
 * and tells AdLoader the interstitial is finished. showAd stores the action; showAd itself,
 * onAdFailed or onAdSkipped then runs it, depending on the timing value. A nested receiver copies
 * an audio item from a paused-state broadcast into static fields.
 */
package com.Prisanex.PUBG.FullHD;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    static boolean audioResetPending;
    static AudioItem lastAudioItem;
    static Context appContext;
    static AudioServiceReceiver audioReceiver;
    boolean enabled = true;
    /**
     * Holds the action passed to showAd until one of the timing rules runs it.
     */
    private Runnable pendingAction;

    protected abstract boolean canShowFrom(Activity activity);

    protected void onAdClosed() {
    }

    protected abstract void loadAd();

    protected final void onAdFailed() {
        // Both failure-related timings run the action here; AdLoader is told the interstitial
        // finished in every case.
        if (getAdState() == ActionTiming.AFTER_FAILURE || getAdState() == ActionTiming.AFTER_FAILURE_OR_SKIP) {
            runPendingAction();
        }
        AdLoader.onInterstitialFinished();
    }

    protected final void onAdSkipped() {
        if (getAdState() == ActionTiming.AFTER_FAILURE_OR_SKIP) {
            runPendingAction();
        }
        AdLoader.onInterstitialFinished();
    }

    /**
     * Clearing the field after running makes the action run at most once per showAd, even when
     * several paths reach here.
     */
    private void runPendingAction() {
        if (this.pendingAction != null) {
            this.pendingAction.run();
            this.pendingAction = null;
        }
    }

    protected abstract boolean isLoaded();

    protected abstract boolean isReady();

    protected abstract int getAdState();

    /**
     * BEFORE_AD runs the action at once. If the subclass is not ready, or the timing is
     * AFTER_REQUEST, the action runs here too, unless an earlier step already ran it. The return
     * value is the subclass's isReady result.
     */
    public final boolean showAd(Runnable runnable) {
        this.pendingAction = runnable;
        if (getAdState() == ActionTiming.BEFORE_AD) {
            runPendingAction();
            AdLoader.onInterstitialFinished();
        }
        boolean isReady = isReady();
        if (!isReady || getAdState() == ActionTiming.AFTER_REQUEST) {
            runPendingAction();
            AdLoader.onInterstitialFinished();
        }
        return isReady;
    }

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                String stringExtra = intent.getStringExtra("");
                // Enum valueOf needs the extra to name a State constant exactly; a null or unknown
                // value throws.
                switch (AudioService.State.valueOf(stringExtra)) {
                    case Paused:
                        // A Paused broadcast stores the item only while audioResetPending is set;
                        // clearing the flag means only the first such broadcast is recorded.
                        if (InterstitialHelperBase.audioResetPending) {
                            InterstitialHelperBase.lastAudioItem = (AudioItem) intent.getParcelableExtra("");
                            InterstitialHelperBase.audioResetPending = false;
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        }
    }
}
