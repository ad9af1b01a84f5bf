package com.Prisanex.PUBG.FullHD;

import android.app.WallpaperManager;
import android.os.Build;

public final class DeviceCompat {
    private DeviceCompat() {
    }

    /**
     * True when this device, or its user's policy, doesn't let apps set the wallpaper.
     */
    public static boolean isWallpaperBlocked() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(AndromoApplication.getInstance());
        return !wallpaperManager.isWallpaperSupported()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !wallpaperManager.isSetWallpaperAllowed());
    }
}
