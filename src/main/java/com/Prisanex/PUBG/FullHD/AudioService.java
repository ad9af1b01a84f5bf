package com.Prisanex.PUBG.FullHD;

/**
 * The audio player's states, as InterstitialHelperBase.AudioServiceReceiver reads them.
 */
public class AudioService {
    public enum State {
        Paused
    }
}
