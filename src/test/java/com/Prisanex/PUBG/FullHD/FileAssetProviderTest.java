/*
 * Exercises the app's asset content provider through the ContentResolver. For an existing asset,
 * query gives one row with the display name, the byte size and the MIME type, and getType gives
 * the same type. A missing asset can't be opened, but query still gives a row that holds the name
 * and lacks a size column.
 */
package com.Prisanex.PUBG.FullHD;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    private static final String BASE = "content://com.Prisanex.PUBG.FullHD.provider.FileAssetProvider/";
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void queryGivesTheNameSizeAndType() throws IOException {
        String path = "Gallery129585/gallery_749434_693820_129585/photo_1.jpg";
        long length;
        // The expected size is read from the asset itself, so the test hard-codes no length.
        try (AssetFileDescriptor fd = RuntimeEnvironment.getApplication().getAssets().openFd(path)) {
            length = fd.getLength();
        }
        try (Cursor cursor = resolver.query(Uri.parse(BASE + path), null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // The display name is the last segment of the path.
            assertEquals("photo_1.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE)));
        }
        assertEquals("image/jpeg", resolver.getType(Uri.parse(BASE + path)));
    }

    @Test
    public void aMissingAssetIsNotFoundAndHasNoSize() {
        Uri missing = Uri.parse(BASE + "Gallery129585/none.jpg");
        try {
            resolver.openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            // The exact message text is asserted, so changing its wording breaks this test.
            assertEquals("Unable to open file: " + missing, e.getMessage());
        }
        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // -1 means the SIZE column is absent from the row, not that its value is zero.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
            assertEquals("none.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
    }
}
