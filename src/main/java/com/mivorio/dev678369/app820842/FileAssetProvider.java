/*
 * Serves the app's bundled assets through content URIs, taking the URI path without its leading
 * slash as the asset name. Both open methods return an AssetFileDescriptor, or throw
 * FileNotFoundException with a localized message. query returns one row with name, MIME type and,
 * when known, byte size. Every URI is typed as JPEG, and insert, update and delete change nothing.
 */
package com.mivorio.dev678369.app820842;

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

    private AssetManager assets;

    /**
     * Uses the application singleton because a static method has no provider context.
     */
    private static String buildOpenError(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public boolean onCreate() {
        // Cached once here; every open and query goes through this AssetManager.
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // E.g. path "/img/a.jpg" becomes asset name "img/a.jpg"; an empty path names no asset.
        String assetPath = uri.getPath().startsWith("/") ? uri.getPath().substring(1) : null;
        if (assetPath != null) {
            try {
                // openFd works only for assets stored uncompressed in the package; otherwise it
                // throws, and that becomes a FileNotFoundException here.
                return assets.openFd(assetPath);
            } catch (IOException e) {
                // The provider contract allows only FileNotFoundException, so the IOException is
                // converted.
                throw new FileNotFoundException(buildOpenError(uri));
            }
        }
        // Reached when the path does not start with a slash.
        throw new FileNotFoundException(buildOpenError(uri));
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Same mapping as openTypedAssetFile; mode is ignored because assets are read-only.
        String assetPath = uri.getPath().startsWith("/") ? uri.getPath().substring(1) : null;
        if (assetPath != null) {
            try {
                return assets.openFd(assetPath);
            } catch (IOException e) {
                throw new FileNotFoundException(buildOpenError(uri));
            }
        }
        throw new FileNotFoundException(buildOpenError(uri));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI is reported as JPEG whatever its name, matching the MIME value in query.
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String assetPath = uri.getPath().startsWith("/") ? uri.getPath().substring(1) : null;

        // Stays 0 when the asset is missing or cannot be opened as a descriptor; 0 then means
        // unknown.
        long size = 0;
        if (assetPath != null) {
            try {
                AssetFileDescriptor afd = assets.openFd(assetPath);
                if (afd != null) {
                    try {
                        size = afd.getLength();
                        // The descriptor is opened only to read its length and is closed straight
                        // away.
                        afd.close();
                    } catch (IOException ignored) {
                        // Don't care
                    }
                }
            } catch (IOException ignored) {
                // Ignore
            }
        }

        final String[] columns;
        // An unknown size leaves the SIZE column out instead of reporting 0 bytes; a 2048-byte
        // asset gets four columns with 2048 in SIZE.
        if(size == 0L) {
            columns = new String[] { OpenableColumns.DISPLAY_NAME, MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DATA };
        } else {
            columns = new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DATA };
        }

        MatrixCursor cursor = new MatrixCursor(columns);

        // Add the data to the cursor
        if (size == 0L) {
            // Values must follow the column order chosen above; the last path segment fills both
            // the display name and the DATA column.
            cursor.addRow(new Object[]{
                    uri.getLastPathSegment()
                    , "image/jpeg"
                    , uri.getLastPathSegment()
            });
        } else {
            cursor.addRow(new Object[]{
                    uri.getLastPathSegment()
                    , size
                    , "image/jpeg"
                    , uri.getLastPathSegment()
            });
        }

        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        // Writes are not supported: null means nothing was inserted, and update and delete report
        // 0 rows.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
