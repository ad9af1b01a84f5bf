/*
 * Starts every launcher activity of the package the way a home screen would and checks that each
 * grid lays out three cells with an empty ad container. The names must come back as the two
 * galleries in that order. A second test checks that a grid shows its title in a visible action
 * bar without an up arrow.
 */
package com.Prisanex.PUBG.FullHD;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void eachLauncherEntryStartsItsGalleryWithItsThumbnails() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<String> started = new ArrayList<>();
        // Each match is built with the launcher intent and taken through setup, which creates,
        // starts and resumes it.
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(launcher, 0)) {
            Intent intent = new Intent(launcher).setClassName(app, info.activityInfo.name);
            Activity screen = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
            RecyclerView grid = screen.findViewById(R.id.recycler);
            assertEquals(3, grid.getChildCount());
            // An empty container means no ad view was added on start.
            assertEquals(0, ((ViewGroup) screen.findViewById(R.id.contentAdLayout)).getChildCount());
            started.add(screen.getClass().getSimpleName());
        }
        // The order is the one in which the package manager returned the activities.
        assertEquals(Arrays.asList("Gallery129585", "Gallery129589"), started);
    }

    @Test
    public void gridScreenShowsItsTitleWithoutUp() {
        Gallery129589 screen = Screens.start(Gallery129589.class, -1);
        ActionBar bar = screen.getSupportActionBar();
        assertTrue(bar.isShowing());
        assertEquals("Gallery Two", bar.getTitle());
        // The DISPLAY_HOME_AS_UP bit is clear, so no up arrow is shown.
        assertFalse((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }
}
