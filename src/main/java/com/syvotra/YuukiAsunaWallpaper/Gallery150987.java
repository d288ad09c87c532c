package com.syvotra.YuukiAsunaWallpaper;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This is the photo index activity.
 * <p>It displays the photo gallery entries with thumbnails in a nice scrolling grid.
 */
public class Gallery150987 extends AndromoActivity implements ItemClickListener {
    private static boolean shareEnabled = true;
    /**
     * Evaluated once when the class loads. Later changes in the policy have no effect on this
     * process, and the holder and menu code read the same value.
     */
    private static boolean wallpaperEnabled = !WallpaperPolicy.isRestricted();
    private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();
    /**
     * The theme id, resolved on creation when not yet set
     */
    int themeId = -1;
    /**
     * The request code to identify requests for writing photos to external storage
     */
    int permissionRequestCode;
    /**
     * The selected index
     */
    private int selectedIndex = -1;
    /**
     * Tracks whether a wallpaper set by this activity is waiting to be confirmed by the system
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
    /**
     * Item whose wallpaper action waits for the permission result
     */
    private int pendingItemId;
    private int itemSize = 0;
    private int spanCount = 0;
    private int layoutType = 1;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoGridAdapter adapter;

    /**
     * This method copies a photo from the application assets to the specified photos gallery (SD card).
     *
     * @param index       the index of the photo to copy
     * @param asWallpaper whether the copy is named as a wallpaper
     * @return the uri of the copied file
     */
    private Uri copyPhotoToGallery(int index, boolean asWallpaper) {
        // asset path
        String assetPath = getAssetPath(index);
        if (assetPath == "") {
            return null;
        }
        Uri srcUri = Uri.parse(assetPath);
        if (srcUri == null) {
            return null;
        }
        String name;
        String extension;
        // determine the filename and extension (also ensure default value)
        String lastSegment = srcUri.getLastPathSegment();
        // split the extension to start of last segment
        extension = lastSegment.substring(lastSegment.lastIndexOf("."));
        if (asWallpaper) {
            // filename for the gallery
            name = "wallpaper";
            if (lastSegment == null || "".equals(lastSegment)) {
                extension = ".jpg";
            } else {
                extension = lastSegment.substring(lastSegment.lastIndexOf("."));
            }
        } else {
            // name and extension for the gallery
            name = lastSegment;
            if (lastSegment == null || "".equals(lastSegment)) {
                name = "image";
                extension = ".jpg";
            }
        }
        // obtain the photo gallery folder (create if needed)
        File galleryFolder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            galleryFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Yuuki Asuna Wallpaper");
        } else {
            galleryFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Yuuki Asuna Wallpaper");
        }
        if (!galleryFolder.exists()) {
            galleryFolder.mkdirs();
        }
        // obtain the copy path
        String imagePath = galleryFolder.getAbsolutePath();
        String path = null;
        if (imagePath != null) {
            path = buildUniqueFileUri(imagePath, name, extension);
        }
        // determine the file
        Uri destUri = null;
        File destFile = null;
        if (path != null) {
            destUri = Uri.parse(path);
            if (destUri != null) {
                destFile = new File(destUri.getPath());
            }
        }
        // actual copy
        if (destFile != null) {
            try {
                copyStream(getResources().getAssets().openFd(assetPath), destFile);
                // Tell the media scanner about the new file so that it is immediately available to the user.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
                return destUri;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached in two cases. If no destination could be built, the result is null. If the copy
        // threw, it is the URI of a file that may be missing or partial.
        return destUri;
    }

    /**
     * Builds a unique file URI in a specified directory
     *
     * @param dir       the directory where to build the uri
     * @param baseName  the base name of the file
     * @param extension the file extension
     * @return the file URI string
     */
    private static String buildUniqueFileUri(String dir, String baseName, String extension) {
        String finalName = baseName + extension;
        File file = new File(dir, finalName);
        // loop until unique name found
        int i = 0;
        while (file.exists()) {
            // generate next name
            finalName = baseName + ++i + extension;
            file = new File(dir, finalName);
        }
        // build the URI
        return "file://" + dir + File.separator + finalName;
    }

    /**
     * Fast way to copy a stream
     *
     * @param src  the open source file asset descriptor
     * @param dest the destination file
     * @throws IOException ex
     */
    private static void copyStream(AssetFileDescriptor src, File dest) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            // copy in optimized portions
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));
            while (true) {
                int read = in.read(buffer);
                if (read == -1) {
                    break;
                }
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Logged and rethrown so copyPhotoToGallery skips the media scan and the early return.
            throw e;
        } finally {
            // clean up resources to avoid holding them open
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    // Closing the buffered output writes any bytes still held in its buffer, so
                    // the copy is incomplete until this runs.
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * This method obtains the photo asset path for a given index
     *
     * @param index the index
     * @return the photo asset path
     */
    private String getAssetPath(int index) {
        // This prefix is repeated in PhotoGridAdapter.onBindViewHolder. Both must change together,
        // or thumbnails and full photos are read from different folders.
        String folder = "Gallery150987/gallery_796619_719805_150987/";
        String assetPath = "";
        // obtain the array with asset files
        String[] assetArray = getResources().
                getStringArray(R.array.Gallery150987_photo_files);
        // The index is a grid position used directly in this array.
        // R.array.Gallery150987_photo_files must therefore list photos in the same order as the
        // thumbnail array the adapter shows, with at least as many entries. An index past its end
        // throws ArrayIndexOutOfBoundsException.
        if (assetArray[index] != "") {
            assetPath = folder + assetArray[index];
        }
        return assetPath;
    }

    /**
     * Sets the wallpaper from the photo at the given index
     *
     * @param index the photo index
     */
    private void applyWallpaper(int index) {
        if (!wallpaperEnabled) {
            return;
        }
        // API versions lower than 9 set the stream directly unless the chooser is required
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserRequired()) {
            // if wallpaper can be set
            if (wallpaperEnabled) {
                // obtain the photo's asset path
                String assetPath = getAssetPath(index);
                if (assetPath != "") {
                    // attach the wallpaper to the media store
                    if (wallpaperEnabled) {
                        // first copy the file in the gallery
                        Uri srcUri = copyPhotoToGallery(index, wallpaperEnabled);
                        // obtain the final file URI
                        File photoFile = new File(srcUri.getPath());
                        String photoPath = photoFile.getAbsolutePath();
                        // confirm that the file is in the media store
                        Uri photoUri = null;
                        ContentResolver cr = getContentResolver();
                        // Finds the image by its absolute file path in the DATA column; only the
                        // first matching row is used.
                        Cursor cursor = cr.query(Images.Media.EXTERNAL_CONTENT_URI, new String[]{Media._ID}, Media.DATA + "=? ",
                                new String[]{photoPath}, null);
                        // if a record was found, obtain the id, convert to URI and return it
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor
                                    .getInt(cursor
                                            .getColumnIndex(android.provider.MediaStore.MediaColumns._ID));
                            // The content URI of that row, the images media URI with the id
                            // appended. This is what the receiving app gets read and write access
                            // to.
                            photoUri = Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (photoFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(Media.DATA, photoPath);
                            // Used when the scan has not yet created a row. If the file is also
                            // missing, photoUri stays null and the user sees nothing.
                            photoUri = cr.insert(Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        // if the file was located
                        if (photoUri != null) {
                            // attempt to invoke the Android wallpaper manager with the image
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(photoUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            // present the "Set as" chooser to the user
                            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(chooser);
                            } catch (android.content.ActivityNotFoundException ex) {
                                // if there's no activity to handle intent, rollback to automatic behavior
                                if (WallpaperHelper.hasAutomaticFallback()) {
                                    WallpaperHelper.applyAutomaticFallback(this);
                                } else {
                                    try {
                                        // obtain the photo's asset path
                                        if (assetPath != "") {
                                            // no image scaling is performed here
                                            try {
                                                // Set before setStream because setting the wallpaper
                                                // makes the system broadcast WALLPAPER_CHANGED. The
                                                // receiver only shows the success message while this
                                                // flag is true. It is cleared again if opening or
                                                // streaming the asset throws.
                                                wallpaperPending = true;
                                                InputStream in = getResources().getAssets().open(assetPath);
                                                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                                wallpaperManager.setStream(in);
                                                getActivityTitleForAnalytics();
                                            } catch (IOException ex1) {
                                                wallpaperPending = false;
                                                // handle exception: wallpaper failed
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException ex1) {
                                        // ignored
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (wallpaperEnabled) {
            // obtain the photo's asset path
            String assetPath = getAssetPath(index);
            if (assetPath != "") {
                try {
                    // Same ordering as the fallback path: the flag must be true before setStream
                    // triggers the change broadcast.
                    wallpaperPending = true;
                    InputStream in = getResources().getAssets().open(assetPath);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                    wallpaperManager.setStream(in);
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperPending = false;
                    // handle exception: wallpaper failed
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * This is a callback method invoked when one of the items from the index grid is clicked.
     *
     * @param index the index of the clicked item
     */
    @Override
    public final void onItemClick(int index) {
        try {
            // Loaded by name. If the class is absent, the exception is swallowed and the click
            // does nothing.
            Class<?> contentClazz = Class.forName("com.syvotra.YuukiAsunaWallpaper.Gallery150987_Content");
            Intent intent = new Intent(this, contentClazz);
            // standard navigation, so add the flag to eliminate multiple copies of an activity
            // with the same index position in the activity stack
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The position passed here is also the index into the photo file arrays.
            intent.putExtra("index_position", index);
            NavigationUtils.navigate(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * This is a callback method called when the user selects (clicks) a context menu option
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // get the id of the item for which the context menu is being showed
        int id = item.getItemId();
        // Id -1 is RecyclerView.NO_POSITION, which is given when the holder was not bound as the
        // menu was built. Such items fall through to the default handling.
        if (id == -1) {
            return super.onContextItemSelected(item);
        }
        // handle the different kinds of context menu items
        switch (item.getGroupId()) {
            case 1: {
                if (wallpaperEnabled) {
                    // request WRITE external storage permission
                    permissionRequestCode = 2;
                    // check the current permission
                    pendingItemId = id;
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Permission is not granted. should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Show an expanation to the user asynchronously
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which != DialogInterface.BUTTON_POSITIVE) {
                                        return;
                                    }
                                    // request again ignoring why should show
                                    ActivityCompat.requestPermissions(Gallery150987.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                }
                            };
                            // build the dialog
                            new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create().show();
                        } else {
                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                        // The wallpaper is applied later from onRequestPermissionsResult, or never
                        // if the user declines or cancels the explanation dialog.
                        return true;
                        // the callback method gets the result of the request
                    } else {
                        // handle set wallpaper immediately
                        applyWallpaper(pendingItemId);
                    }
                }
            }
            return true;
            // Group 2 is consumed without any action.
            case 2:
                return true;
            case 3: {
                if (shareEnabled) {
                    Intent shareIntent = null;
                    if (shareEnabled) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        // obtain the photo's asset path
                        String assetPath = getAssetPath(id);
                        if (assetPath != "") {
                            // The share URI is the provider authority followed by the asset path.
                            // The type is always image/jpeg, whatever the file's extension.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.syvotra.YuukiAsunaWallpaper.provider.FileAssetProvider/" + assetPath));
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                    }
                    // for the share action, invoke the share dialog
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Receives the result of the storage permission request
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission granted, handle set wallpaper action
                    applyWallpaper(pendingItemId);
                }
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * This method is invoked when activity is created and does all the initialization needed.
     */
    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // register receiver for wallpaper changes
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy. The two must stay paired, since
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        registerReceiver(wallpaperChangeReceiver, filter);
        // resolve the theme id if not set yet
        if (themeId == -1) {
            themeId = ThemeUtils.getThemeId(this);
        }
        setToolbarTitle(R.string.Gallery150987_activity_title);
        // associate the list view adapter
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // size to the smallest of the given values: width or height
            // divided by three items per row
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // determine how many fit per row
            spanCount = display.getWidth() / itemSize;
            // Rounds the column count up when the width is not a whole multiple of the cell size.
            // Landscape 1920 / 360 is 5 by integer division but 5.33 exactly, so 6 columns.
            // Portrait 1080 / 360 is exactly 3, so it stays 3.
            if (spanCount < ((double) display.getWidth() / itemSize)) {
                spanCount++;
            }
            // adjust item size so that it fills the screen
            itemSize = display.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true);
            // choose the layout manager by layout type
            switch (layoutType) {
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                default: {
                    layoutManager = new LinearLayoutManager(this);
                }
            }
            recyclerView.setLayoutManager(layoutManager);
            // specify an adapter
            adapter = new PhotoGridAdapter(this, itemSize, this);
            // Spacing is added only for the grid. The adapter receives itemSize for every layout
            // type and uses it for square thumbnails.
            if (layoutType == 1) {
                // add item decoration
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }
        // ads
        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdManager.loadContentAd(this, contentAdLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * This method is called to re-apply ads after a delayed ad load.
     */
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // apply again ads
        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdManager.loadContentAd(this, contentAdLayout);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregister receiver
        unregisterReceiver(wallpaperChangeReceiver);
    }

    /**
     * This sets the content view of the activity.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * This method specifies whether the activity handles a custom window color.
     *
     * @return false
     */
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * This is the method invoked from the options menu.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Indicates the name of the activity for analytics tracking
     *
     * @return activity title
     */
    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery150987_activity_title);
    }

    /**
     * Indicates the type of the activity for analytics tracking
     *
     * @return activity type
     */
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    /**
     * Indicates the possible levels on which this activity could be in the activity hierarchy, as class names
     * taken from the resources.
     */
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * This method returns whether the activity is actually the detail activity.
     *
     * @return true if current activity is a detail activity, false otherwise
     */
    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Called if user presses the back button
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * This method indicates whether the parent activity is actually reachable.
     *
     * @return true if parent is reachable, false otherwise
     */
    @Override
    protected boolean isParentReachable() {
        // get navigation compatibility mode
        String navigationValue = "material";
        return navigationHelper.isReachable(this, navigationValue);
    }

    /**
     * This method indicates whether the toolbar is enabled for the activity.
     *
     * @return true if toolbar buttons are enabled, false otherwise
     */
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * This BroadcastReceiver detects WALLPAPER_CHANGED to tell the user that the wallpaper was set.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only changes started by this activity's setStream calls raise the message. The
            // chooser path never sets the flag, and changes made elsewhere are ignored while it is
            // false. The flag is cleared after one message.
            if (wallpaperPending) {
                // handle wallpaper set event: display message to the user
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
                return;
            }
        }
    }

    /**
     * This adapter provides the photo thumbnails of the grid.
     */
    public static final class PhotoGridAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ItemClickListener clickListener;
        private int itemWidth;
        String[] photoFiles;
        Resources resources;
        private ThumbnailCache imageLoader = null;
        /**
         * The array resource listing the thumbnail files
         */
        int thumbnailFilesResId = R.array.Gallery150987_photo_index_files;

        public PhotoGridAdapter(Context context, int itemWidth, ItemClickListener clickListener) {
            // specify an adapter
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ThumbnailCache.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = resources.getStringArray(thumbnailFilesResId);
            this.itemWidth = itemWidth;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            // The thumbnail array sets the item count. Each position is later used as an index
            // into the full photo array.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder cvh = (PhotoViewHolder) holder;
            // make sure that both view holder & image are present
            if (cvh != null && cvh.thumbnail != null) {
                String assetPath = "Gallery150987/gallery_796619_719805_150987/" +
                        photoFiles[position];
                // create a new image callback for the new image
                ThumbnailCallback imageCallback = new ThumbnailCallback(cvh.thumbnail, assetPath);
                if (cvh.thumbnail != null) {
                    // If the cache returns a drawable at once, it is shown and the tag cleared. A
                    // null result leaves the tag set to the asset path.
                    cvh.thumbnail.setTag(assetPath);
                }
                // return the decoded bitmap as a drawable
                BitmapDrawable bitmapDrawable = imageLoader.loadDrawable(assetPath,
                        imageCallback);
                if (bitmapDrawable != null) {
                    // instant bitmap load
                    if (cvh.thumbnail != null) {
                        cvh.thumbnail.setImageDrawable(bitmapDrawable);
                        cvh.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            return new PhotoViewHolder(v, this.itemWidth, this.clickListener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public PhotoViewHolder(View itemView, int itemWidth, ItemClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
                // The long-press menu is attached only when at least one of its actions is
                // enabled, so no empty menu appears.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // May be RecyclerView.NO_POSITION (-1) if the holder is being unbound; it is
                    // passed on unchanged.
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            /**
             * This overrides the view's context menu creation callback
             */
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                                                  ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // The item id is the adapter position and the group id selects the action: 1
                    // for wallpaper, 3 for share. onContextItemSelected relies on both numbers.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
