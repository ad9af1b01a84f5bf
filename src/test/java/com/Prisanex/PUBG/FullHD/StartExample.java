/*
 * Finds every activity that this app's manifest registers for the launcher and starts each through
 * Robolectric with the intent a launcher would send. It waits until the screen's grid has no
 * thumbnail still loading, then prints the action bar title with the number of attached cells. It
 * then renders the whole window into a PNG under target. Each activity goes through setup before
 * it is measured or drawn, so its window already has a size when the bitmap is made.
 */
package com.Prisanex.PUBG.FullHD;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: does the launcher's part under Robolectric. Each launcher screen that the manifest
 * names is started as the launcher would start it; what it shows is printed and drawn to
 * target/NAME.png. Run with: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void startLauncherScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Limiting the query to this package keeps launcher activities of other installed apps out
        // of the loop.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(launcher, 0)) {
            Intent intent = new Intent(launcher).setClassName(app, info.activityInfo.name);
            Class<? extends Activity> screenClass = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            // Every launcher screen is assumed to extend AndromoActivity; any other type fails
            // here with a ClassCastException.
            AndromoActivity screen = (AndromoActivity) Robolectric.buildActivity(screenClass, intent).setup().get();
            RecyclerView grid = screen.findViewById(R.id.recycler);
            Screens.waitFor(() -> loadingThumbnails(grid) == 0);
            System.out.println(screen.getSupportActionBar().getTitle() + ": " + grid.getChildCount() + " thumbnails");

            View root = screen.getWindow().getDecorView();
            // createBitmap rejects a zero width or height, so this relies on setup having laid the
            // window out.
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            String file = "target/" + screenClass.getSimpleName() + ".png";
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  drawn to " + file);
        }
    }

    /**
     * Counts only the cells the RecyclerView has attached, not the whole adapter; a non-null tag
     * on a thumbnail is taken to mean its image has not finished loading.
     */
    private static int loadingThumbnails(RecyclerView grid) {
        int loading = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).findViewById(R.id.thumbnail).getTag() != null) {
                loading++;
            }
        }
        return loading;
    }
}
