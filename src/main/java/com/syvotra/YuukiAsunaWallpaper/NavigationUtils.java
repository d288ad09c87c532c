package com.syvotra.YuukiAsunaWallpaper;

import android.app.Activity;
import android.content.Intent;

/**
 * This class navigates between the app's activities.
 */
public final class NavigationUtils {

    /**
     * Starts the activity of the intent
     *
     * @param activity the current activity
     * @param intent   the intent of the next activity
     */
    public static void navigate(Activity activity, Intent intent) {
        // The current activity is not finished, so the next one can return to it with finish().
        activity.startActivity(intent);
    }
}
