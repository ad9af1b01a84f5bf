package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 type in a method signature; the
 * SDK 35 android-all lacks it, so WallpaperManager can't load without this empty placeholder.
 */
public final class WallpaperDescription {
}
