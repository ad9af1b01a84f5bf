/*
 * Drives the two gallery grid screens. A tap on a cell must start that grid's pager screen at the
 * tapped index. Each thumbnail must load through ImageLoadTask into the shared ImageCache and be
 * shown as the very same drawable. A load finishing for a view that was retagged must leave that
 * view alone. The long-press menus must differ between the two grids: only Share on the first,
 * wallpaper and Share on the second. Screens.waitFor idles the main looper between polls, so
 * onPostExecute can run.
 */
package com.Prisanex.PUBG.FullHD;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GridScreenTest {

    @Test
    public void tappingTheThirdCellOpensThePagerOnTheThirdPhoto() {
        // -1 because a grid doesn't read index_position.
        Activity first = Screens.start(Gallery129585.class, -1);
        Activity second = Screens.start(Gallery129589.class, -1);
        for (Activity grid : Arrays.asList(first, second)) {
            ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(2).performClick();
            Intent started = shadowOf(grid).getNextStartedActivity();
            assertEquals(grid.getClass().getName() + "_Content", started.getComponent().getClassName());
            assertEquals(2, started.getIntExtra("index_position", -1));
        }
    }

    @Test
    public void eachCellGetsItsOwnThumbnailThroughTheCache() throws InterruptedException {
        Activity grid = Screens.start(Gallery129589.class, -1);
        RecyclerView recycler = grid.findViewById(R.id.recycler);
        ImageView third = recycler.getChildAt(2).findViewById(R.id.thumbnail);
        // This waits until ImageLoadTask has shown the thumbnail and cleared the tag.
        Screens.waitFor(() -> third.getTag() == null);
        // The null task makes this a lookup only, so a miss would fail the assertion that follows
        // rather than start a load.
        BitmapDrawable cached = ImageCache.getInstance(grid).getDrawable("Gallery129589/gallery_749434_693820_129589/thumb_3.jpg", null);
        assertNotNull(cached);
        // assertSame proves the view shows the cached instance, not a second decode.
        assertSame(cached, third.getDrawable());
        // teal: the third photo's colour
        Screens.assertColour(0x00897B, cached.getBitmap().getPixel(48, 48));
    }

    @Test
    public void aCellRecycledMeanwhileIsLeftAlone() throws InterruptedException {
        Activity grid = Screens.start(Gallery129585.class, -1);
        String path = "Gallery129585/gallery_749434_693820_129585/photo_2.jpg";
        ImageView cell = new ImageView(grid);
        ImageLoadTask task = new ImageLoadTask(cell, path);
        // The tag is changed after the task is built, which mimics a cell rebound to another photo
        // while its load is running.
        cell.setTag("Gallery129585/gallery_749434_693820_129585/photo_3.jpg");
        ImageCache cache = ImageCache.getInstance(grid);
        task.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
        // The cache entry shows that doInBackground is done, and FINISHED shows that onPostExecute
        // has also run.
        Screens.waitFor(() -> cache.getDrawable(path, null) != null && task.getStatus() == android.os.AsyncTask.Status.FINISHED);
        // The tag no longer matches the task's path, so the view was given no image.
        assertNull(cell.getDrawable());
    }

    @Test
    public void refusedLicenceLeavesTheFirstGridWithShareAlone() {
        Gallery129585 first = Screens.start(Gallery129585.class, -1);
        // The child at 1 is the second cell, which is why photo_2 is the one shared.
        Menu menu = Screens.contextMenu(((RecyclerView) first.findViewById(R.id.recycler)).getChildAt(1));
        assertEquals(Collections.singletonList("Share"), Screens.titles(menu));

        first.onContextItemSelected(menu.getItem(0));
        // Share is wrapped in a chooser; the SEND intent itself is in its EXTRA_INTENT.
        Intent chooser = shadowOf(first).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream URI is the provider's base followed by the asset path.
        assertEquals(Uri.parse("content://com.Prisanex.PUBG.FullHD.provider.FileAssetProvider/Gallery129585/gallery_749434_693820_129585/photo_2.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));

        Gallery129589 second = Screens.start(Gallery129589.class, -1);
        menu = Screens.contextMenu(((RecyclerView) second.findViewById(R.id.recycler)).getChildAt(1));
        assertEquals(Arrays.asList("Set as wallpaper", "Share"), Screens.titles(menu));
    }
}
