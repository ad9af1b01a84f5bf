package com.Prisanex.PUBG.FullHD.ads;

/**
 * Where an ad slot sits.
 */
public enum AdPlacement {
    CONTENT
}
