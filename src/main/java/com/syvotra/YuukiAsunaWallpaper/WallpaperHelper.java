package com.syvotra.YuukiAsunaWallpaper;

import android.app.Activity;

/**
 * This class tells how the wallpaper is set.
 */
public final class WallpaperHelper {

    /**
     * @return false: the "Set as" chooser is only used where the platform offers it
     */
    public static boolean isChooserRequired() {
        // This is a constant, so no device or photo changes the answer.
        return false;
    }

    /**
     * @return false: when no app takes the "Set as" chooser, the activity sets the wallpaper itself
     */
    public static boolean hasAutomaticFallback() {
        // This is a constant false, in line with applyAutomaticFallback, whose body does nothing.
        return false;
    }

    /**
     * Applies the automatic fallback, of which the app has none.
     *
     * @param activity the activity setting the wallpaper
     */
    public static void applyAutomaticFallback(Activity activity) {
    }
}
