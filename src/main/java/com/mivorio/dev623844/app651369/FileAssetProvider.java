/*
 * Read-only content provider over the application assets. onCreate fetches the AssetManager that
 * every open and query call uses. Both open methods return an asset file descriptor or throw
 * FileNotFoundException. query answers with a single-row cursor of name, size when known, MIME
 * type and data. Every URI is reported as image/jpeg, and insert, update and delete change
 * nothing.
 */
package com.mivorio.dev623844.app651369;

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

/**
 * Serves files from the application assets; the URI path without its leading slash is the asset path.
 */
public class FileAssetProvider extends ContentProvider {
    private AssetManager assetManager;

    private static String buildErrorMessage(Uri uri) {
        // Formats the unable_to_open_file string from the application instance, with the URI as
        // its argument.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Writes are not supported: delete and update report 0 rows, and insert returns null.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // The same type is reported for every URI, whatever the asset is.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // Reads go through the openAssetFile override, which does not call this method.
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Drops the leading slash. Example: path /images/a.jpg becomes the asset path
        // images/a.jpg.
        String fileName = uri.getPath().substring(1);
        if (fileName != null) {
            try {
                // openFd works only for assets stored uncompressed in the package; compressed ones
                // throw IOException and end up as FileNotFoundException.
                return assetManager.openFd(fileName);
            }
            catch (IOException e) {
                // Ignore and throw appropriate exception
            }
        }

        throw new FileNotFoundException(buildErrorMessage(uri));
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // mimeTypeFilter and opts are ignored; this behaves exactly like openAssetFile.
        String fileName = uri.getPath().substring(1);
        if (fileName != null) {
            try {
                return assetManager.openFd(fileName);
            }
            catch (IOException e) {
                // Ignore and throw appropriate exception
            }
        }

        throw new FileNotFoundException(buildErrorMessage(uri));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A size of 0 means unknown, either because the asset could not be opened or because it is
        // empty.
        long size = 0;

        String fileName = uri.getPath().substring(1);
        if (fileName != null) {
            try {
                AssetFileDescriptor fd = assetManager.openFd(fileName);
                if (fd != null) {
                    // The descriptor is opened only to read its length and is closed right after.
                    size = fd.getLength();
                    try {
                        fd.close();
                    }
                    catch (IOException e) {
                        // Ignore
                    }
                }
            }
            catch (IOException e) {
                // Ignore and assume unknown length
            }
        }

        // When the size is unknown, the SIZE column is left out rather than reported as 0.
        String[] columns =
                size == 0 ? new String[] {
                        OpenableColumns.DISPLAY_NAME,
                        MediaStore.Images.Media.MIME_TYPE,
                        MediaStore.MediaColumns.DATA} // MediaStore.MediaColumns.DATA holds only the file name, not a real path
                        : new String[] {
                        OpenableColumns.DISPLAY_NAME,
                        OpenableColumns.SIZE,
                        MediaStore.Images.Media.MIME_TYPE,
                        MediaStore.MediaColumns.DATA}; // MediaStore.MediaColumns.DATA holds only the file name, not a real path

        // A single row is returned whatever the projection, selection or sort order; the name and
        // data are both the last path segment, so images/a.jpg gives a.jpg.
        MatrixCursor matrixCursor = new MatrixCursor(columns);
        // Row values must follow the order of columns for the same size case.
        matrixCursor.addRow(size == 0 ? new Object[] {
                uri.getLastPathSegment(),
                "image/jpeg",
                uri.getLastPathSegment()} :
                new Object[] {
                uri.getLastPathSegment(),
                size,
                "image/jpeg",
                uri.getLastPathSegment()});
        return matrixCursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
