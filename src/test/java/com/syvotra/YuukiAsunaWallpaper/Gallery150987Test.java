/*
 * Tests the photo grid: launching it from the manifest's launcher entry, and how thumbnails load
 * through ThumbnailCache. The last two tests call the adapter directly through bind, so they
 * choose which cell is bound to which position, and when. Decoding runs on the cache's single
 * background thread, and results arrive through posts to the main looper, so the tests wait with
 * idleUntil.
 */
package com.syvotra.YuukiAsunaWallpaper;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.syvotra.YuukiAsunaWallpaper.DeviceLauncher.bitmap;
import static com.syvotra.YuukiAsunaWallpaper.DeviceLauncher.decodeAsset;
import static com.syvotra.YuukiAsunaWallpaper.DeviceLauncher.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Tests the photo grid: its launch and its thumbnails.
 */
@RunWith(RobolectricTestRunner.class)
public class Gallery150987Test {

    @Test
    public void launchShowsTitleAndEveryThumbnail() throws Exception {
        AppCompatActivity activity = (AppCompatActivity) DeviceLauncher.launch();
        // The launcher entry resolved by DeviceLauncher.launch must be the grid activity.
        assertEquals(Gallery150987.class, activity.getClass());
        assertEquals("Yuuki Asuna Wallpaper", activity.getTitle().toString());
        // the top-level screen shows no Up
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        String[] thumbnails = activity.getResources().getStringArray(R.array.Gallery150987_photo_index_files);
        // Every thumbnail needs its own child view, so all cells must be laid out at once; launch
        // has already waited for each one to show a bitmap.
        assertEquals(thumbnails.length, recycler.getChildCount());
        for (int i = 0; i < thumbnails.length; i++) {
            // sameAs compares pixels, so cell i must show the decoded thumbnail file at index i,
            // in array order.
            assertTrue(decodeAsset(thumbnails[i]).sameAs(bitmap(recycler.getChildAt(i).findViewById(R.id.thumbnail))));
        }
    }

    @Test
    public void secondLoadComesFromCache() throws Exception {
        // create() alone is enough to build the adapter and recycler; nothing is loaded or awaited
        // before the test binds cells itself.
        Gallery150987 activity = Robolectric.buildActivity(Gallery150987.class).create().get();
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        final Gallery150987.PhotoGridAdapter.PhotoViewHolder first = bind(activity, recycler, 0, null);
        // On a cache miss, loadDrawable returns null and only queues the decode.
        assertNull(first.thumbnail.getDrawable());
        // The main-looper post first stores the drawable in the cache, then calls the callback,
        // which sets it on the view.
        idleUntil(() -> first.thumbnail.getDrawable() != null);
        // bound again, the cached thumbnail shows at once
        assertSame(first.thumbnail.getDrawable(), bind(activity, recycler, 0, null).thumbnail.getDrawable());
    }

    @Test
    public void reusedCellDoesNotGetTheOldImage() throws Exception {
        Gallery150987 activity = Robolectric.buildActivity(Gallery150987.class).create().get();
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        // Loading photo 1 first puts it in the cache before the reuse below.
        final Gallery150987.PhotoGridAdapter.PhotoViewHolder cached = bind(activity, recycler, 1, null);
        idleUntil(() -> cached.thumbnail.getDrawable() != null);
        // the cell waits for photo 0, then is reused for photo 1, which is cached
        Gallery150987.PhotoGridAdapter.PhotoViewHolder cell = bind(activity, recycler, 0, null);
        // The cell still has a pending photo-0 load. ThumbnailCallback sets a drawable only while
        // the view's tag equals its own asset path, so that stale result must not replace photo 1.
        bind(activity, recycler, 1, cell);
        // another cell waits for photo 0 after the reused cell's load
        final Gallery150987.PhotoGridAdapter.PhotoViewHolder other = bind(activity, recycler, 0, null);
        // The executor has a single thread and handler posts run in order, so once this later
        // photo-0 load shows, the cell's earlier photo-0 callback has run too.
        idleUntil(() -> other.thumbnail.getDrawable() != null);
        // The cell must still hold the same cached photo-1 drawable instance.
        assertSame(cached.thumbnail.getDrawable(), cell.thumbnail.getDrawable());
    }

    /**
     * Binds a grid cell to a photo through the gallery's adapter, in a new cell when none is given.
     */
    private static Gallery150987.PhotoGridAdapter.PhotoViewHolder bind(Gallery150987 activity, RecyclerView recycler,
                                                                       int position, Gallery150987.PhotoGridAdapter.PhotoViewHolder cell) {
        if (cell == null) {
            // A new holder is created with view type 0 and the recycler as parent.
            cell = (Gallery150987.PhotoGridAdapter.PhotoViewHolder) activity.adapter.onCreateViewHolder(recycler, 0);
        }
        // This is the same path the RecyclerView takes, so the tag and the ThumbnailCallback are
        // set up as in the running grid.
        activity.adapter.onBindViewHolder(cell, position);
        return cell;
    }
}
