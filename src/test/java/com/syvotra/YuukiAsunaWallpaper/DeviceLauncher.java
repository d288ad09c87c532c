package com.syvotra.YuukiAsunaWallpaper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * This plays the device's launcher: it starts the app's MAIN/LAUNCHER activity under Robolectric,
 * waits for the thumbnails and prints what the screen shows. Run it with: mvn -q test -Dtest=DeviceLauncher
 * <p>The tests start the app and act on it through the same methods.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceLauncher {
    /**
     * This must match the asset folder that Gallery150987_Content reads. The trailing slash lets
     * file names be appended directly.
     */
    static final String FOLDER = "Gallery150987/gallery_796619_719805_150987/";

    /**
     * Starts the launcher activity found in the manifest and waits until every grid cell shows its thumbnail.
     *
     * @return the started activity
     */
    static Activity launch() throws Exception {
        // setPackage limits the lookup to this app's own activities.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // When the manifest declares no MAIN/LAUNCHER activity, info is null and launch fails on
        // the next line.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // setup() creates, starts, resumes and shows the activity, so the grid is laid out.
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent)
                .setup().get();
        final RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        // Thumbnails decode on the cache's background thread and arrive through main-looper posts,
        // so the looper has to be run.
        idleUntil(() -> thumbnailsLoaded(recycler));
        return activity;
    }

    /**
     * Runs the main looper until the condition holds, for five seconds at the most.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The loop allows at most 500 rounds of 10 ms. If the condition still fails, it returns
        // without an error and the caller's assertions report it.
        for (int wait = 0; wait < 500 && !condition.getAsBoolean(); wait++) {
            Thread.sleep(10);
            // Idling runs the posted tasks, such as the cache's main-thread callbacks.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * @return whether the grid shows a cell with its thumbnail for every entry
     */
    private static boolean thumbnailsLoaded(RecyclerView recycler) {
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (bitmap(recycler.getChildAt(i).findViewById(R.id.thumbnail)) == null) {
                return false;
            }
        }
        // This also requires a child for every adapter item. A grid too small to lay out every
        // cell never counts as loaded.
        return recycler.getChildCount() == recycler.getAdapter().getItemCount();
    }

    /**
     * @return the bitmap that an image view shows, or null
     */
    static Bitmap bitmap(View view) {
        ImageView image = (ImageView) view;
        // Any drawable other than a BitmapDrawable fails this cast.
        return image.getDrawable() == null ? null : ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /**
     * Long-presses a grid cell and chooses an item of its context menu, as the user does.
     *
     * @param activity the gallery
     * @param position the cell's position
     * @param label    the menu item's title
     */
    static void chooseFromContextMenu(Activity activity, int position, String label) {
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        // The position is a child index, which equals the adapter position only while every cell
        // is laid out, as launch() waits for.
        recycler.getChildAt(position).performLongClick();
        // This assumes the latest dialog is the context menu.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            // Items are matched by their text. Every item with the label is clicked, and a label
            // with no match clicks nothing.
            if (label.equals(items.getItemAtPosition(i).toString())) {
                shadowOf(items).performItemClick(i);
            }
        }
    }

    /**
     * @return the bytes of a file of the gallery's asset folder
     */
    static byte[] asset(String file) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(FOLDER + file)) {
            return in.readAllBytes();
        }
    }

    /**
     * @return the decoded image of a file of the gallery's asset folder
     */
    static Bitmap decodeAsset(String file) throws IOException {
        byte[] bytes = asset(file);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Launches the app and prints the title and every grid cell's thumbnail size and colour.
     */
    @Test
    public void start() throws Exception {
        Activity activity = launch();
        System.out.println("Title: " + activity.getTitle());
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            Bitmap bitmap = bitmap(recycler.getChildAt(i).findViewById(R.id.thumbnail));
            // The mask drops the alpha byte of the centre pixel. For example, 0xFF336699 prints as
            // #336699.
            System.out.println(bitmap == null ? "Cell " + i + ": no thumbnail" : String.format("Cell %d: thumbnail %dx%d, colour #%06X",
                    i, bitmap.getWidth(), bitmap.getHeight(), bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xFFFFFF));
        }
    }
}
