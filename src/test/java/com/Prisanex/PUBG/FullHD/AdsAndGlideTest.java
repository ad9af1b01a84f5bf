/*
 * Checks three things. InterstitialHelperBase.showAd must run the pending action when getAdState's
 * timing allows and at most once. An AudioServiceReceiver broadcast that reports Paused must clear
 * audioResetPending. Glide must decode a bundled asset as an ARGB_8888 bitmap. ScriptedAd fixes
 * the timing and readiness that the base class asks for, so each path through showAd is chosen by
 * the test alone.
 */
package com.Prisanex.PUBG.FullHD;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdsAndGlideTest {

    /** An interstitial whose timing and readiness the test sets. */
    private static final class ScriptedAd extends InterstitialHelperBase {
        /**
         * This is one of the ActionTiming values, returned as is by getAdState.
         */
        final int timing;
        /**
         * This serves as the answer to both isLoaded and isReady.
         */
        final boolean ready;

        ScriptedAd(int timing, boolean ready) {
            this.timing = timing;
            this.ready = ready;
        }

        @Override
        protected boolean canShowFrom(Activity activity) {
            return true;
        }

        @Override
        protected void loadAd() {
        }

        @Override
        protected boolean isLoaded() {
            return ready;
        }

        @Override
        protected boolean isReady() {
            return ready;
        }

        @Override
        protected int getAdState() {
            return timing;
        }
    }

    @Test
    public void showAdRunsTheActionOnceWhenItsTimingSays() {
        int[] runs = new int[1];
        // The count is kept in a one-element array because a lambda can't assign a local int.
        Runnable action = () -> runs[0]++;

        // With BEFORE_AD and no ad ready, showAd returns false and has already run the action
        // once.
        assertFalse(new ScriptedAd(ActionTiming.BEFORE_AD, false).showAd(action));
        assertEquals(1, runs[0]);

        runs[0] = 0;
        ScriptedAd failureOnly = new ScriptedAd(ActionTiming.AFTER_FAILURE, true);
        assertTrue(failureOnly.showAd(action));
        // Under AFTER_FAILURE a skip doesn't run the action; the first failure runs it and the
        // second adds nothing, so the count is 1.
        failureOnly.onAdSkipped();
        assertEquals(0, runs[0]);
        failureOnly.onAdFailed();
        failureOnly.onAdFailed();
        assertEquals(1, runs[0]);

        runs[0] = 0;
        ScriptedAd failureOrSkip = new ScriptedAd(ActionTiming.AFTER_FAILURE_OR_SKIP, true);
        // Under AFTER_FAILURE_OR_SKIP nothing runs while the ad is showing; the skip runs the
        // action and the later failure adds nothing.
        assertTrue(failureOrSkip.showAd(action));
        assertEquals(0, runs[0]);
        failureOrSkip.onAdSkipped();
        failureOrSkip.onAdFailed();
        assertEquals(1, runs[0]);
    }

    @Test
    public void aPausedBroadcastClearsAPendingAudioReset() {
        // The flag is a static field, so the test sets it directly before the broadcast.
        InterstitialHelperBase.audioResetPending = true;
        // The state travels as the enum constant's name.
        new InterstitialHelperBase.AudioServiceReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("").putExtra("", AudioService.State.Paused.name()));
        assertFalse(InterstitialHelperBase.audioResetPending);
    }

    @Test
    public void glideFindsTheManifestModuleAndDecodesArgb8888() throws InterruptedException {
        Bitmap[] loaded = new Bitmap[1];
        // The target asks for 90 by 160 pixels; waitFor idles the main looper until
        // onResourceReady has stored the bitmap.
        Glide.with(RuntimeEnvironment.getApplication())
                .load(Uri.parse("file:///android_asset/Gallery129585/gallery_749434_693820_129585/photo_1.jpg"))
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(90, 160) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        loaded[0] = bitmap;
                    }
                });
        Screens.waitFor(() -> loaded[0] != null);
        // The config of the decoded bitmap is what the test checks.
        assertEquals(Bitmap.Config.ARGB_8888, loaded[0].getConfig());
    }
}
