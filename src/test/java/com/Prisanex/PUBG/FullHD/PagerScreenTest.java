/*
 * Covers the pager screens. The screen must open on index_position, show each page's title,
 * caption and decoded photo, and swipe to another page. The captions menu item must toggle the
 * panel on every page that exists and keep that state across recreation, which goes through the
 * fragments' saved state. A long press on a photo must list wallpaper and Share. Each pager must
 * use the pinned detail style without an action bar overlay or an up arrow. Screens.page reaches a
 * page's fragment through the adapter's instantiateItem.
 */
package com.Prisanex.PUBG.FullHD;

import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PagerScreenTest {

    @Test
    public void opensOnIndexPositionAndSwipesToTheNextPhoto() throws InterruptedException {
        // index_position 1 selects the second page, as the index is zero-based.
        Gallery129585_Content pager = Screens.start(Gallery129585_Content.class, 1);
        assertEquals(1, pager.pager.getCurrentItem());
        View second = Screens.page(pager, 1);
        assertEquals("Green", ((TextView) second.findViewById(R.id.title)).getText().toString());
        assertEquals("A green circle", ((TextView) second.findViewById(R.id.caption)).getText().toString());
        ImageView photo = second.findViewById(R.id.photo);
        // The photo is decoded in the background, so the test waits before sampling it.
        Screens.waitFor(() -> photo.getDrawable() != null);
        // The sampled pixel must lie within JPEG tolerance of the second photo's green.
        Screens.assertColour(0x388E3C, ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(135, 240));

        pager.pager.setCurrentItem(2);
        // waitFor idles the looper so the page change can settle.
        Screens.waitFor(() -> pager.pager.getCurrentItem() == 2);
        assertEquals("Blue", ((TextView) Screens.page(pager, 2).findViewById(R.id.title)).getText().toString());

        Gallery129589_Content other = Screens.start(Gallery129589_Content.class, 2);
        assertEquals("Teal", ((TextView) Screens.page(other, 2).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation() {
        // The controller is kept so the same screen can be recreated below.
        ActivityController<Gallery129589_Content> controller =
                Robolectric.buildActivity(Gallery129589_Content.class, new Intent().putExtra("index_position", 1)).setup();
        // One click hides the panel on all three pages that are live.
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, Screens.page(controller.get(), i).findViewById(R.id.caption_panel).getVisibility());
        }
        // The activity is destroyed and rebuilt; each restored fragment reads the flag back from
        // its saved state in onCreate.
        controller.recreate();
        Gallery129589_Content recreated = controller.get();
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, Screens.page(recreated, i).findViewById(R.id.caption_panel).getVisibility());
        }
        // A second click turns the panels back on everywhere.
        shadowOf(recreated).clickMenuItem(R.id.captions);
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, Screens.page(recreated, i).findViewById(R.id.caption_panel).getVisibility());
        }

        Gallery129585_Content first = Screens.start(Gallery129585_Content.class, 0);
        shadowOf(first).clickMenuItem(R.id.captions);
        // Only pages 0 and 1 are checked, since the screen opens at 0.
        assertEquals(View.GONE, Screens.page(first, 0).findViewById(R.id.caption_panel).getVisibility());
        assertEquals(View.GONE, Screens.page(first, 1).findViewById(R.id.caption_panel).getVisibility());
    }

    @Test
    public void longPressOnThePhotoOpensTheWallpaperAndShareMenu() {
        Gallery129585_Content first = Screens.start(Gallery129585_Content.class, 0);
        Menu menu = Screens.contextMenu(Screens.page(first, 0).findViewById(R.id.photo));
        assertEquals(Arrays.asList("Set as wallpaper", "Share"), Screens.titles(menu));
        Gallery129589_Content second = Screens.start(Gallery129589_Content.class, 0);
        menu = Screens.contextMenu(Screens.page(second, 0).findViewById(R.id.photo));
        assertEquals(Arrays.asList("Set as wallpaper", "Share"), Screens.titles(menu));
    }

    @Test
    public void pagerPinsTheActionBarAboveThePhotos() {
        for (AndromoActivity pager : Arrays.asList(Screens.start(Gallery129585_Content.class, 0), Screens.start(Gallery129589_Content.class, 0))) {
            // The pager returns the pinned style rather than AndromoActivity's unpinned default.
            assertEquals(R.style.DetailOverrides_PinnedNoImage, pager.getDetailOverridesResId());
            TypedValue overlay = new TypedValue();
            assertTrue(pager.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.windowActionBarOverlay, overlay, true));
            // A data value of 0 means the overlay is off, so the bar sits above the photos instead
            // of over them.
            assertFalse(overlay.data != 0);
            assertTrue(pager.getSupportActionBar().isShowing());
            // No up arrow is shown on the pager either.
            assertEquals(0, pager.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP);
        }
    }
}
