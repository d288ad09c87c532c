package com.syvotra.YuukiAsunaWallpaper;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which is not rebuilt here: it shows no ad.
 */
public final class AdManager {

    /**
     * Would load a content ad into the layout; the stand-in leaves the layout empty.
     *
     * @param activity the activity showing the ad
     * @param layout   the layout that holds the ad
     */
    public static void loadContentAd(Activity activity, LinearLayout layout) {
    }
}
