/*
 * Tests tapping a grid cell: the tap must start Gallery150987_Content with the cell's index, and
 * that activity, built from the same intent, must show the title, the matching photo and an Up
 * button that finishes it.
 */
package com.syvotra.YuukiAsunaWallpaper;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.syvotra.YuukiAsunaWallpaper.DeviceLauncher.bitmap;
import static com.syvotra.YuukiAsunaWallpaper.DeviceLauncher.decodeAsset;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests opening a photo from the grid.
 */
@RunWith(RobolectricTestRunner.class)
public class Gallery150987_ContentTest {

    @Test
    public void tapOpensPhotoAndUpFinishes() throws Exception {
        Activity gallery = DeviceLauncher.launch();
        ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(2).performClick();
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery150987_Content.class.getName(), intent.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from index 0, which is the photo
        // activity's own default.
        assertEquals(2, intent.getIntExtra("index_position", -1));

        Gallery150987_Content content = Robolectric.buildActivity(Gallery150987_Content.class, intent).setup().get();
        assertEquals("Yuuki Asuna Wallpaper", content.getTitle().toString());
        assertTrue(decodeAsset("asuna_03.jpg").sameAs(bitmap(content.findViewById(R.id.photo))));
        // Up shows because isToolbarEnabled is true and NavigationHelper finds, in
        // activity_000_classes, a class name other than this activity's.
        assertNotEquals(0, content.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        shadowOf(content).clickMenuItem(android.R.id.home);
        // In onOptionsItemSelected, home calls finish only while the toolbar is enabled and a
        // parent is reachable.
        assertTrue(content.isFinishing());
    }
}
