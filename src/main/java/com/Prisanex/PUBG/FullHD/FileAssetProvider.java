/*
 * Serves files packaged in the app's assets through the content provider interface, turning a URI
 * path into an asset name by dropping its leading slash. onCreate stores the asset manager that
 * the open methods and query later use, so it must run before them. The open methods return an
 * asset file descriptor or throw FileNotFoundException, query returns one row of metadata, and
 * writes change nothing.
 */
package com.Prisanex.PUBG.FullHD;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Set once in onCreate and then only read.
     */
    private AssetManager assets;

    @Override
    public boolean onCreate() {
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // A path of "/images/a.jpg" becomes the asset name "images/a.jpg", because asset names are
        // relative to the assets root.
        String file = uri.getPath().substring(1);
        if (file == null) throw new FileNotFoundException(getUnableToOpenMessage(uri));
        try {
            // openFd throws for assets stored compressed in the package, and that error is
            // reported here as FileNotFoundException.
            return assets.openFd(file);
        } catch (IOException e) {
            throw new FileNotFoundException(getUnableToOpenMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String file = uri.getPath().substring(1);
        if (file == null) throw new FileNotFoundException(getUnableToOpenMessage(uri));
        try {
            return assets.openFd(file);
        } catch (IOException e) {
            throw new FileNotFoundException(getUnableToOpenMessage(uri));
        }
    }

    private static String getUnableToOpenMessage(Uri uri) {
        // Formats the message with the URI through the application singleton, not this provider's
        // context.
        return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public String getType(Uri uri) {
        // Every URI is reported as JPEG, whatever the asset holds, and query reports the same
        // type.
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Zero means the size is unknown. It stays 0 when the asset cannot be opened, and an empty
        // asset is treated the same way.
        long size = 0;
        String file = uri.getPath().substring(1);
        if (file != null) {
            try {
                AssetFileDescriptor assetFileDescriptor = assets.openFd(file);
                if (assetFileDescriptor != null) {
                    size = assetFileDescriptor.getLength();
                    assetFileDescriptor.close();
                }
            } catch (IOException e) {
                // size stays 0 when the asset cannot be opened
            }
        }
        String[] cols;
        // When the size is unknown, the SIZE column is left out rather than set to 0. A 2048-byte
        // asset gives four columns, with 2048 under SIZE.
        if (size == 0) {
            cols = new String[]{
                    OpenableColumns.DISPLAY_NAME,
                    MediaStore.Images.ImageColumns.MIME_TYPE,
                    MediaStore.Images.ImageColumns.DATA
            };
        } else {
            cols = new String[]{
                    OpenableColumns.DISPLAY_NAME,
                    OpenableColumns.SIZE,
                    MediaStore.Images.ImageColumns.MIME_TYPE,
                    MediaStore.Images.ImageColumns.DATA
            };
        }

        MatrixCursor cursor = new MatrixCursor(cols);

        if (size == 0) {
            // The last path segment fills both the name and data columns. Projection, selection
            // and sort are ignored.
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            cursor.addRow(new Object[]{
                    uri.getLastPathSegment(),
                    size,
                    "image/jpeg",
                    uri.getLastPathSegment()
            });
        }

        return cursor;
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
