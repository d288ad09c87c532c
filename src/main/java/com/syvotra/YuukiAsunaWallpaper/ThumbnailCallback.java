package com.syvotra.YuukiAsunaWallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * This callback shows a decoded thumbnail in its grid cell, unless the cell was reused for another photo meanwhile.
 */
public final class ThumbnailCallback {
    private final ImageView imageView;
    private final String assetPath;

    /**
     * @param imageView the thumbnail view of the grid cell
     * @param assetPath the asset path of the photo that the cell shows
     */
    public ThumbnailCallback(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    /**
     * This is a callback method invoked on the main thread when the thumbnail is decoded.
     *
     * @param drawable the decoded thumbnail
     */
    public void onThumbnailLoaded(BitmapDrawable drawable) {
        // The tag holds the path the cell was last bound to. When it names another photo, the
        // drawable is dropped. Clearing the tag means a second callback for the same path is
        // ignored.
        if (assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
