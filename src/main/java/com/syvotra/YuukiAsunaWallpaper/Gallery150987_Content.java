package com.syvotra.YuukiAsunaWallpaper;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * This is the photo activity.
 * <p>It displays the photo of the gallery at the index position it is started with.
 */
public class Gallery150987_Content extends AndromoActivity {
    /**
     * One helper is shared by all instances; it holds no state.
     */
    private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

    /**
     * This method is invoked when activity is created: it shows the photo at the index position.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery150987_activity_title);
        // Without the extra the index is 0, so the first photo is shown. The index must lie within
        // the photo_files array.
        int index = getIntent().getIntExtra("index_position", 0);
        // The file names in the resource array are relative to this asset folder, which the tests
        // also name as DeviceLauncher.FOLDER.
        String assetPath = "Gallery150987/gallery_796619_719805_150987/" +
                getResources().getStringArray(R.array.Gallery150987_photo_files)[index];
        ImageView photo = (ImageView) findViewById(R.id.photo);
        // The stream is closed either way. On an IOException the view stays empty and only the
        // stack trace is printed.
        try (InputStream in = getAssets().open(assetPath)) {
            photo.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * This sets the content view of the activity.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content);
    }

    /**
     * @return false
     */
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * @return activity title
     */
    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery150987_activity_title);
    }

    /**
     * @return activity type
     */
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * The parent of this activity is the gallery, the top-level activity.
     */
    @Override
    public String[] getParentClassNamesArray() {
        // Any class in this list other than this activity counts as a reachable parent for the Up
        // button.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * @return true: this is the detail activity of the gallery
     */
    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    /**
     * @return true if parent is reachable, false otherwise
     */
    @Override
    protected boolean isParentReachable() {
        // get navigation compatibility mode
        String navigationValue = "material";
        return navigationHelper.isReachable(this, navigationValue);
    }

    /**
     * @return true: the toolbar shows the Up button
     */
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
}
