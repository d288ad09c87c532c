package android.app.wallpaper;

/**
 * Stand-in for the SDK 36 class that Robolectric 4.18.1's WallpaperManager shadow names and android-all 35 lacks:
 * it only lets the shadow load.
 */
public final class WallpaperDescription {
}
