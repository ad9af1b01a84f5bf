/*
 * Robolectric tests for the "Set as wallpaper" and "Share" actions of the gallery pagers and the
 * second grid. Each test starts screens through the Screens helpers and fires the action from a
 * context menu or the options menu. It then checks what the action produces: the photo copied
 * under Pictures, the chooser intent, the permission request, the rationale dialog, the system
 * wallpaper bitmap or the toast. Storage permission is granted or denied on the application shadow
 * inside each test, and saved() gives the fixed folder the copies are read back from.
 */
package com.Prisanex.PUBG.FullHD;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Resolves a file in the app's folder under the public Pictures directory, for example
     * "wallpaper.jpg", where the copies are expected to land.
     */
    private static File saved(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wallpaper PUBG FullHD/" + name);
    }

    /**
     * Reads a bundled asset in full so that a saved copy or a provider stream can be compared with
     * it byte for byte.
     */
    private byte[] asset(String path) throws IOException {
        try (InputStream in = app.getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    /** The three screens that offer the wallpaper: both pagers on their second photo, and the second grid. */
    private static List<Activity> wallpaperScreens() {
        return Arrays.asList(Screens.start(Gallery129585_Content.class, 1), Screens.start(Gallery129589_Content.class, 1),
                Screens.start(Gallery129589.class, -1));
    }

    /** Chooses "Set as wallpaper": from a grid's second cell, or from a pager's long-press menu. */
    private static void chooseWallpaper(Activity screen) {
        // A screen holding R.id.recycler is handled as a grid; otherwise it is a pager, and the
        // long-press goes to the photo on page 1.
        RecyclerView grid = screen.findViewById(R.id.recycler);
        Menu menu = Screens.contextMenu(grid != null ? grid.getChildAt(1) : Screens.page(screen, 1).findViewById(R.id.photo));
        // Item 0 is taken as the wallpaper entry, so this depends on "Set as wallpaper" being
        // first in that menu.
        screen.onContextItemSelected(menu.getItem(0));
    }

    private static void assertAttachDataChooser(Activity screen) {
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("content", attach.getData().getScheme());
        assertEquals("media", attach.getData().getAuthority());
    }

    @Test
    public void eachScreenCopiesThePhotoToPicturesAndOffersTheSetAsChooser() throws IOException {
        // With the grant in place, the copy goes ahead without any permission request.
        shadowOf(app).grantPermissions(STORAGE);
        Gallery129589_Content pager = Screens.start(Gallery129589_Content.class, 1);
        shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
        assertArrayEquals(asset("Gallery129589/gallery_749434_693820_129589/photo_2.jpg"), Files.readAllBytes(saved("wallpaper.jpg").toPath()));
        assertAttachDataChooser(pager);

        // Sources in the order wallpaperScreens returns its screens: the second photo of each
        // pager, then the second grid's second cell, which is also photo_2.
        String[] expected = {"Gallery129585/gallery_749434_693820_129585/photo_2.jpg",
                "Gallery129589/gallery_749434_693820_129589/photo_2.jpg", "Gallery129589/gallery_749434_693820_129589/photo_2.jpg"};
        List<Activity> screens = wallpaperScreens();
        for (int i = 0; i < screens.size(); i++) {
            chooseWallpaper(screens.get(i));
            // With wallpaper.jpg already present, later copies are expected to get a numbered
            // name: i = 0 gives wallpaper1.jpg, up to wallpaper3.jpg.
            assertArrayEquals(asset(expected[i]), Files.readAllBytes(saved("wallpaper" + (i + 1) + ".jpg").toPath()));
            assertAttachDataChooser(screens.get(i));
        }
    }

    @Test
    public void withoutPermissionTheRequestGoesOutAndOnlyAGrantCarriesOn() {
        for (Activity screen : wallpaperScreens()) {
            chooseWallpaper(screen);
            ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
            // Request code 2 is what the screens use for the storage request, and the same code is
            // fed back below.
            assertEquals(2, request.requestCode);
            assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);
            // Robolectric records the permission prompt as a started activity; reading it here
            // also clears it, so the null check after the denial sees only what the denial caused.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).getNextStartedActivity().getAction());

            screen.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
            assertNull(shadowOf(screen).getNextStartedActivity());
            assertFalse(saved("wallpaper.jpg").exists());

            // The grant goes into the shadow as well as into the result array, so any later
            // permission check agrees with the result.
            shadowOf(app).grantPermissions(STORAGE);
            screen.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
            // delete() proves the file was written and removes it, so the next screen again starts
            // with no wallpaper.jpg.
            assertTrue(saved("wallpaper.jpg").delete());
            assertAttachDataChooser(screen);
            // Denying again gives the next screen the same starting state as this one.
            shadowOf(app).denyPermissions(STORAGE);
        }
    }

    @Test
    public void aDueRationaleShowsOkThatAsksAgainAndCancel() {
        // With the rationale due, choosing the action shows the explanation dialog instead of
        // requesting the permission straight away.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        for (Activity screen : wallpaperScreens()) {
            chooseWallpaper(screen);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(app.getString(R.string.file_save_permission_request),
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // Idling the main looper runs the work posted by the click before the request is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(screen).getLastRequestedPermission());

            chooseWallpaper(screen);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
        }
    }

    @Test
    public void withNoSetAsAppThePhotoIsWrittenAndTheChangeToastsOnce() throws IOException {
        shadowOf(app).grantPermissions(STORAGE);
        // checkActivities(true) makes startActivity throw when nothing resolves the intent, as on
        // a device with no Set-as app, so the wallpaper is expected to be set directly.
        shadowOf(app).checkActivities(true);
        for (Activity screen : wallpaperScreens()) {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(app);
            // Clears the system bitmap so the non-null check below can only pass through this
            // screen's action.
            wallpaperManager.setBitmap(null);
            assertNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));
            chooseWallpaper(screen);
            assertNotNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));
            // Resetting the toast count before the broadcasts means exactly one toast is counted
            // for two WALLPAPER_CHANGED events.
            ShadowToast.reset();
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
            screen.finish();
        }
    }

    @Test
    public void blockedWallpaperLeavesThePagersWithShareAlone() {
        // With setting the wallpaper disallowed, both menus are expected to drop the wallpaper
        // entry and keep Share.
        shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
        for (Activity pager : Arrays.asList(Screens.start(Gallery129585_Content.class, 0), Screens.start(Gallery129589_Content.class, 0))) {
            assertEquals(Collections.singletonList("Share"), Screens.titles(Screens.contextMenu(Screens.page(pager, 0).findViewById(R.id.photo))));
            // An internal MenuBuilder gives a real Menu for onCreateOptionsMenu to fill without
            // going through the action bar.
            MenuBuilder options = new MenuBuilder(pager);
            pager.onCreateOptionsMenu(options);
            assertEquals(Arrays.asList("Captions", "Share"), Screens.titles(options));
        }
    }

    @Test
    public void shareOffersThePhotoThroughTheProvider() throws IOException {
        // Position 2 is the third photo, so the expected URI ends in photo_3.jpg behind the
        // FileAssetProvider authority.
        Gallery129589_Content pager = Screens.start(Gallery129589_Content.class, 2);
        shadowOf(pager).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(pager).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.Prisanex.PUBG.FullHD.provider.FileAssetProvider/Gallery129589/gallery_749434_693820_129589/photo_3.jpg", stream.toString());
        // Opening the URI through the content resolver shows that the provider serves exactly the
        // asset's bytes.
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(asset("Gallery129589/gallery_749434_693820_129589/photo_3.jpg"), in.readAllBytes());
        }
    }
}
