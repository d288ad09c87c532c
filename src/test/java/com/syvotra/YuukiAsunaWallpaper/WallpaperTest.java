/*
 * Tests the "Set as wallpaper" item of a grid cell's context menu under each permission state.
 * With WRITE_EXTERNAL_STORAGE granted, the photo must be copied to the pictures folder, inserted
 * into the media store and offered through an ACTION_ATTACH_DATA chooser. Without the permission,
 * it is requested with code 2, and granting it must then give the same result. When a rationale
 * should be shown, a dialog comes first, and its positive button makes the request. When no
 * activity can take the chooser, the wallpaper must be set directly, and a toast must follow the
 * wallpaper-changed broadcast.
 */
package com.syvotra.YuukiAsunaWallpaper;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore.Images.Media;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.syvotra.YuukiAsunaWallpaper.DeviceLauncher.asset;
import static com.syvotra.YuukiAsunaWallpaper.DeviceLauncher.chooseFromContextMenu;
import static com.syvotra.YuukiAsunaWallpaper.DeviceLauncher.decodeAsset;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests setting a photo as the wallpaper from a grid cell's context menu.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void grantedPermissionCopiesPhotoAndOpensChooser() throws Exception {
        // The permission is granted before launch, so choosing the item goes straight to the copy,
        // with no request.
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = DeviceLauncher.launch();
        // Position 1 is the second cell, whose photo is asuna_02.jpg.
        chooseFromContextMenu(activity, 1, "Set as wallpaper");
        assertChooserForCopyOf(activity, "asuna_02.jpg");
    }

    @Test
    public void missingPermissionIsRequestedThenApplies() throws Exception {
        Activity activity = DeviceLauncher.launch();
        chooseFromContextMenu(activity, 2, "Set as wallpaper");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The same request code, 2, is passed back below so the activity treats the grant as its
        // own request.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Requesting permissions starts the system's permission activity, so it is the next
        // started activity; the chooser is the one after it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        // This simulates the user granting the request, which must lead to the copy and the
        // chooser.
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertChooserForCopyOf(activity, "asuna_03.jpg");
    }

    @Test
    public void rationaleDialogRequestsPermission() throws Exception {
        // With the rationale flag set, the activity must explain before it asks.
        shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Activity activity = DeviceLauncher.launch();
        chooseFromContextMenu(activity, 0, "Set as wallpaper");
        // No request may be made before the dialog is answered.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets any work posted by the button click happen before the
        // request is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withoutChooserAppWallpaperIsSetAndToastFollowsBroadcast() throws Exception {
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With activity checking on, starting an intent that no activity resolves fails, so there
        // is no app to take the chooser; the test expects the wallpaper to be set directly then.
        shadowOf(application).checkActivities(true);
        Activity activity = DeviceLauncher.launch();
        chooseFromContextMenu(activity, 3, "Set as wallpaper");
        assertTrue(decodeAsset("asuna_04.jpg").sameAs(
                shadowOf(WallpaperManager.getInstance(application)).getBitmap(WallpaperManager.FLAG_SYSTEM)));
        // The broadcast is sent by hand, and the looper is idled so the receiver runs; the toast
        // is expected only after that.
        application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Asserts that the photo was copied to the pictures folder, registered in the media store,
     * and offered through the "Set as" chooser.
     */
    private void assertChooserForCopyOf(Activity activity, String photo) throws Exception {
        // Every photo is copied to this single file name, so a later copy replaces the earlier
        // one.
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Yuuki Asuna Wallpaper/wallpaper.jpg");
        assertArrayEquals(asset(photo), Files.readAllBytes(copy.toPath()));
        // The first insert recorded by the shadow resolver must register the copy's absolute path.
        ContentValues values = shadowOf(application.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(copy.getAbsolutePath(), values.getAsString(Media.DATA));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The data URI must point into the external images collection, not at the asset provider.
        assertTrue(attach.getData().toString().startsWith(Media.EXTERNAL_CONTENT_URI + "/"));
    }
}
