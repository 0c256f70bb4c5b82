/*
 * Reaches the asset provider only through a ContentResolver, with content URIs whose path after
 * the authority is an asset path. It checks that plain streams and typed descriptors give the
 * asset's exact bytes and type image/jpeg. It checks that a query gives one row of openable
 * columns. A missing asset must fail with the app's unable_to_open_file message built from the
 * URI.
 */
package com.mivorio.dev678369.app820842;

import static com.mivorio.dev678369.app820842.AppTestSupport.*;
import static org.junit.Assert.*;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

/** The provider as another app reaches it, through a ContentResolver. */
@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    /**
     * Must match the provider's registered authority, or the resolver finds no provider.
     */
    private static final String AUTHORITY = "content://com.mivorio.dev678369.app820842.provider.FileAssetProvider/";
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    /**
     * The part after the authority is the asset path itself.
     */
    private final Uri photo = Uri.parse(AUTHORITY + PHOTOS + "photo_red.jpg");

    @Test
    public void servesThePhotoBytesAndType() throws Exception {
        byte[] expected = asset(PHOTOS + "photo_red.jpg");
        assertArrayEquals(expected, read(resolver.openInputStream(photo)));
        assertArrayEquals(expected, read(resolver.openTypedAssetFileDescriptor(photo, "image/*", null).createInputStream()));
        assertEquals("image/jpeg", resolver.getType(photo));
    }

    @Test
    public void queryGivesOneRowWithNameSizeAndType() throws Exception {
        try (Cursor cursor = resolver.query(photo, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("photo_red.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(asset(PHOTOS + "photo_red.jpg").length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
            // _data holds only the file name, not the full asset path.
            assertEquals("photo_red.jpg", cursor.getString(cursor.getColumnIndex("_data")));
        }
        // Without an asset there is no size column.
        try (Cursor cursor = resolver.query(Uri.parse(AUTHORITY + "none.jpg"), null, null, null, null)) {
            // -1 is how getColumnIndex answers a missing column; the single row is still returned.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
            assertEquals(1, cursor.getCount());
        }
    }

    @Test
    public void aMissingAssetIsNotFound() {
        Uri missing = Uri.parse(AUTHORITY + PHOTOS + "none.jpg");
        // The expected message puts the URI into the string's format argument.
        String expected = RuntimeEnvironment.getApplication().getString(R.string.unable_to_open_file, missing);
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            assertEquals(expected, e.getMessage());
        }
        try {
            resolver.openTypedAssetFileDescriptor(missing, "image/*", null);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals(expected, e.getMessage());
        }
    }
}
