package com.syvotra.YuukiAsunaWallpaper;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * This cache decodes the photo thumbnails from the application assets off the main thread and keeps them in memory.
 */
public final class ThumbnailCache {
    /**
     * The instance is created lazily by getInstance and replaced when the application context
     * differs.
     */
    private static ThumbnailCache instance;
    private final Context context;
    private final Map<String, BitmapDrawable> drawables = new HashMap<String, BitmapDrawable>();
    /**
     * A single thread decodes one thumbnail at a time, in the order they were requested.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ThumbnailCache(Context context) {
        this.context = context;
    }

    /**
     * Obtains the cache of the application
     *
     * @param context the context
     * @return the cache
     */
    public static synchronized ThumbnailCache getInstance(Context context) {
        // A new instance drops every cached thumbnail. Any context of the same application reuses
        // the existing one.
        if (instance == null || instance.context != context.getApplicationContext()) {
            // Only the application context is kept, so the cache never holds on to an activity.
            instance = new ThumbnailCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Loads a thumbnail from the assets
     *
     * @param assetPath the asset path of the thumbnail
     * @param callback  the callback that gets the drawable on the main thread once it is decoded
     * @return the cached drawable, or null when it is being decoded
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ThumbnailCallback callback) {
        BitmapDrawable cached = drawables.get(assetPath);
        // A cache hit returns at once, and the callback is not invoked.
        if (cached != null) {
            return cached;
        }
        // A miss always queues a decode, even when one for the same path is already pending. The
        // later put replaces the earlier entry.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = context.getAssets().open(assetPath)) {
                    final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
                    // The map is written and the callback is run only on the main thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            drawables.put(assetPath, drawable);
                            callback.onThumbnailLoaded(drawable);
                        }
                    });
                } catch (IOException e) {
                    // On failure the callback never runs and nothing is cached, so the next
                    // request for the path decodes again.
                    e.printStackTrace();
                }
            }
        });
        // A null result tells the caller to wait for the callback.
        return null;
    }
}
