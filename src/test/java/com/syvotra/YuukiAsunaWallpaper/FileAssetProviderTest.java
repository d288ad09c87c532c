/*
 * Tests sharing a photo end to end: the app is launched, "Share" is chosen on the third grid
 * cell's context menu, and the started chooser must wrap an ACTION_SEND whose stream URI names the
 * photo through FileAssetProvider. Through the content resolver, that URI must report image/jpeg
 * and read back the asset's exact bytes. A URI naming no asset must fail with
 * FileNotFoundException.
 */
package com.syvotra.YuukiAsunaWallpaper;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

import static com.syvotra.YuukiAsunaWallpaper.DeviceLauncher.FOLDER;
import static com.syvotra.YuukiAsunaWallpaper.DeviceLauncher.asset;
import static com.syvotra.YuukiAsunaWallpaper.DeviceLauncher.chooseFromContextMenu;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests sharing a photo from a grid cell's context menu, and the provider that serves it.
 */
@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    /**
     * The trailing slash means appending FOLDER gives a path of "/" plus the asset path, and the
     * provider drops that first character before opening the asset.
     */
    private static final String AUTHORITY = "content://com.syvotra.YuukiAsunaWallpaper.provider.FileAssetProvider/";
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void shareSendsPhotoUriThatReadsAsThePhoto() throws Exception {
        Activity activity = DeviceLauncher.launch();
        // Position 2 is the third cell, so the expected URI below ends in asuna_03.jpg.
        chooseFromContextMenu(activity, 2, "Share");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Uri.parse(AUTHORITY + FOLDER + "asuna_03.jpg"), uri);
        // FileAssetProvider.getType returns image/jpeg for every URI.
        assertEquals("image/jpeg", resolver.getType(uri));
        try (InputStream in = resolver.openInputStream(uri)) {
            // Comparing raw bytes, not decoded pixels, shows the provider serves the asset file
            // unchanged.
            assertArrayEquals(asset("asuna_03.jpg"), in.readAllBytes());
        }
    }

    @Test(expected = FileNotFoundException.class)
    public void uriNamingNoAssetIsNotFound() throws Exception {
        // The provider turns the IOException from openFd into FileNotFoundException, which the
        // expected attribute requires.
        resolver.openInputStream(Uri.parse(AUTHORITY + FOLDER + "missing.jpg"));
    }
}
