/*
 * Runs the decode of one asset off the main thread and stores the drawable in the shared
 * ImageCache. On the main thread it shows the drawable only if the view is still waiting for that
 * path. The view's tag is the handshake: callers set it to the path before starting the task, and
 * the task clears it once the image is shown.
 */
package com.Prisanex.PUBG.FullHD;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset off the main thread into the ImageCache, and sets it on the view while the
 * view's tag still holds that asset path.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView view;
    private final String assetPath;
    private final ImageCache cache;

    public ImageLoadTask(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
        this.cache = ImageCache.getInstance(view.getContext());
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        // try-with-resources closes the stream. A missing asset throws IOException and gives null,
        // so nothing is cached or shown.
        try (InputStream in = cache.context.getAssets().open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(cache.context.getResources(), bitmap);
            // The drawable is cached even if the view has since moved on, so the next request for
            // this path is a hit.
            cache.put(assetPath, drawable);
            return drawable;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        // A recycled view has been tagged with another path, so the image is left off it. Clearing
        // the tag marks the load as done, and the tests wait for that.
        if (drawable != null && assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
