package com.Prisanex.PUBG.FullHD;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /**
     * Read only below SDK 9: false there writes the wallpaper directly instead of offering the
     * ATTACH_DATA chooser.
     */
    public static boolean prefersSetAsChooser() {
        return false;
    }

    /**
     * True when an activity handles ACTION_SET_WALLPAPER, the fallback when none takes ATTACH_DATA.
     */
    public static boolean canOpenWallpaperChooser() {
        AndromoApplication app = AndromoApplication.getInstance();
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(app.getPackageManager()) != null;
    }

    public static void openWallpaperChooser(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
