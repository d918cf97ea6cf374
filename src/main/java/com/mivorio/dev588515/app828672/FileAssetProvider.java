/*
 * Content provider that serves files from the app's assets, taking the URI path as the asset name.
 * Opening returns an asset file descriptor, and query returns a one-row cursor holding the name,
 * the size when known, the MIME type and a data column. Every URI is reported as image/jpeg, and
 * insert, update and delete change nothing.
 */
package com.mivorio.dev588515.app828672;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    
    /**
     * Taken from the context in onCreate; the open and query methods need it set.
     */
    private AssetManager assets;

    private static String getUnableToOpenMessage(Uri uri) {
        // Builds a localized error message from a string resource, with the URI as its format
        // argument.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    /**
     * The URI path without its leading slash, or null when the URI has no path.
     */
    private static String assetName(Uri uri) {
        // A path of /img/a.jpg, for example, gives the asset name img/a.jpg.
        return TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String assetName = assetName(uri);
        if (assetName == null) {
            throw new FileNotFoundException(getUnableToOpenMessage(uri));
        } else {
            try {
                // An asset that cannot be opened as a descriptor surfaces as
                // FileNotFoundException, the only checked exception this method declares.
                return assets.openFd(assetName);
            } catch (IOException e) {
                throw new FileNotFoundException(getUnableToOpenMessage(uri));
            }
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // Same lookup as openAssetFile; the MIME filter and the options are not consulted.
        String assetName = assetName(uri);
        if (assetName == null) {
            throw new FileNotFoundException(getUnableToOpenMessage(uri));
        } else {
            try {
                return assets.openFd(assetName);
            } catch (IOException e) {
                throw new FileNotFoundException(getUnableToOpenMessage(uri));
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        String assetName = assetName(uri);
        // Length stays 0 when the name is missing or the asset cannot be opened. The descriptor is
        // closed at once, since only its length is needed.
        long length = 0;
        if (assetName != null) {
            try {
                AssetFileDescriptor fd = assets.openFd(assetName);
                if (fd != null) {
                    length = fd.getLength();
                    try {
                        fd.close();
                    } catch (IOException ignored) {
                    }
                }
            } catch (IOException e) {
                // Unknown size: the size column is left out
            }
        }
        String[] cols;
        // A zero length, whether unknown or from an empty asset, drops the size column, so the row
        // holds three values instead of four.
        if (length == 0) {
            cols = new String[]{OpenableColumns.DISPLAY_NAME, "mime_type", "_data"};
        } else {
            cols = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, "mime_type", "_data"};
        }
        MatrixCursor cursor = new MatrixCursor(cols);
        if (length == 0) {
            // The last path segment fills both the display name and the data column.
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            cursor.addRow(new Object[]{uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment()});
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        return 0;
    }

}
