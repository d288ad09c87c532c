package com.syvotra.YuukiAsunaWallpaper.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * This provider serves the application assets, so that the app receiving a shared photo can read it.
 * <p>The path of a URI is the asset path, such as content://AUTHORITY/Gallery150987/.../photo.jpg
 */
public class FileAssetProvider extends ContentProvider {

    /**
     * @return true: the provider needs no set-up
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Opens the asset named by the URI's path
     *
     * @throws FileNotFoundException when there is no such asset
     */
    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        try {
            // The URI path starts with a slash, which substring(1) drops. For example,
            // "/Gallery150987/x.jpg" becomes "Gallery150987/x.jpg". openFd only opens assets
            // stored uncompressed in the package.
            return getContext().getAssets().openFd(uri.getPath().substring(1));
        } catch (IOException e) {
            // Every IOException is reported as the FileNotFoundException that openAssetFile
            // declares, with the URI as the message. The mode is not checked.
            throw new FileNotFoundException(uri.toString());
        }
    }

    /**
     * @return the type of the served files: the photos are JPEGs
     */
    @Override
    public String getType(Uri uri) {
        // Every URI reports this type, whether or not the asset exists.
        return "image/jpeg";
    }

    /**
     * The provider only serves files: query, insert, delete and update change nothing.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The query returns no cursor at all, not an empty one.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
