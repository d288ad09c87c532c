package com.syvotra.YuukiAsunaWallpaper;

/**
 * This class tells whether setting the wallpaper is restricted in the app.
 */
public final class WallpaperPolicy {

    /**
     * @return false: the photos may be set as the wallpaper
     */
    public static boolean isRestricted() {
        // This is a constant false, so no photo is kept from being set as the wallpaper.
        return false;
    }
}
