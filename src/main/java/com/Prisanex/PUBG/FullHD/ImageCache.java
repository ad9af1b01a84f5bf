/*
 * Keeps one process-wide memory cache of decoded assets, keyed by asset path. getDrawable returns
 * a hit, or on a miss starts the caller's ImageLoadTask, which decodes off the main thread and
 * stores its result here through put.
 */
package com.Prisanex.PUBG.FullHD;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * One per application: decoded images kept in memory by asset path.
 */
public class ImageCache {
    private static ImageCache instance;
    final Context context;
    private final LruCache<String, BitmapDrawable> drawables;

    private ImageCache(Context context) {
        this.context = context;
        // The limit is an eighth of the most heap the runtime may use, counted in bytes because
        // sizeOf returns each bitmap's byte count. With a 256 MB maximum that is 32 MB, and the
        // least recently used entries are evicted past it.
        this.drawables = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String path, BitmapDrawable drawable) {
                return drawable.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            // The cache is built from the application context, so the singleton never holds on to
            // an activity.
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached drawable, or starts the task that loads it and returns null.
     */
    public BitmapDrawable getDrawable(String path, ImageLoadTask task) {
        BitmapDrawable drawable = drawables.get(path);
        // A null task only looks the entry up, as the tests do.
        if (drawable == null && task != null) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return drawable;
    }

    void put(String path, BitmapDrawable drawable) {
        drawables.put(path, drawable);
    }
}
