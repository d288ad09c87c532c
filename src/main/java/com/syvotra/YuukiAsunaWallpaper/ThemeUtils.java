package com.syvotra.YuukiAsunaWallpaper;

import android.content.Context;

/**
 * This class resolves the app's theme.
 */
public final class ThemeUtils {

    /**
     * Obtains the theme id of the application
     *
     * @param context the context
     * @return the theme resource id from the manifest
     */
    public static int getThemeId(Context context) {
        // This is the theme set on the manifest's application element, or 0 when none is set.
        return context.getApplicationInfo().theme;
    }
}
