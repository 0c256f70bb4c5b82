/*
 * Runs the set-as-wallpaper flow from the grid's long-press menu and from the viewer's options and
 * long-press menus, covering permission, rationale, chooser and fallback cases. With permission
 * granted, the photo is copied into a folder under Pictures as wallpaper.jpg, then wallpaper1.jpg
 * and wallpaper2.jpg. The copy is inserted into the MediaStore, or an existing row is reused, and
 * an ATTACH_DATA chooser is started. When starting that chooser fails, the flow falls back to a
 * resolvable system picker or to WallpaperManager. assertOffered checks the chooser, the copied
 * bytes and the insert, then clears the recorded inserts.
 */
package com.mivorio.dev678369.app820842;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.mivorio.dev678369.app820842.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

/** Set as wallpaper from the grid's long-press menu and the viewer's two menus. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The folder where copies are expected; assertOffered checks file names inside it.
     */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Stitch Wallpapers");

    private Gallery158100 grid() {
        return Robolectric.buildActivity(Gallery158100.class).setup().visible().get();
    }

    /**
     * Opens the viewer at a position through the same index_position extra that a grid tap sends.
     */
    private Gallery158100_Content viewer(int position) {
        Intent intent = new Intent().putExtra("index_position", position);
        return Robolectric.buildActivity(Gallery158100_Content.class, intent).setup().visible().get();
    }

    private static View cell(Gallery158100 grid, int position) {
        return ((RecyclerView) grid.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The ATTACH_DATA chooser started for the copy named file, which holds the photo's bytes. */
    private void assertOffered(Activity activity, String file, String photo) throws Exception {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(app.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        assertEquals(grants, attach.getFlags() & grants);
        // The copy's bytes must equal the asset's, so the file is a straight copy of the photo.
        assertArrayEquals(asset(PHOTOS + photo), read(new FileInputStream(new File(folder, file))));
        assertEquals(new File(folder, file).getAbsolutePath(), shadowOf(app.getContentResolver())
                .getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.DATA));
        // Clearing the recorded inserts keeps get(0) pointing at the next check's insert.
        shadowOf(app.getContentResolver()).getInsertStatements().clear();
    }

    @Test
    public void fromEachMenuTheCopyIsOfferedUnderAFreeName() throws Exception {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        Gallery158100 grid = grid();
        longPressAndPick(cell(grid, 1), R.string.photo_context_menu_wallpaper);
        // Grid position 1 is photo_green.jpg and viewer position 2 is photo_blue.jpg; each copy
        // takes the next free name because earlier files stay in the folder.
        assertOffered(grid, "wallpaper.jpg", "photo_green.jpg");

        Gallery158100_Content viewer = viewer(2);
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        assertOffered(viewer, "wallpaper1.jpg", "photo_blue.jpg");
        // The viewer's page fragment at position 2 is reached through pagerAdapter's references,
        // and its photo view is long-pressed.
        View photo = viewer.pagerAdapter.fragmentRefs.get(2).get().getView().findViewById(R.id.photo);
        longPressAndPick(photo, R.string.photo_context_menu_wallpaper);
        assertOffered(viewer, "wallpaper2.jpg", "photo_blue.jpg");
    }

    @Test
    public void withoutPermissionTheGridAsksAndResumesOnlyOnAGrant() throws Exception {
        Gallery158100 grid = grid();
        longPressAndPick(cell(grid, 0), R.string.photo_context_menu_wallpaper);
        ShadowActivity.PermissionsRequest request = shadowOf(grid).getLastRequestedPermission();
        // Request code 2 ties the permission result to the wallpaper action, and the shadow
        // records the system permission activity as started.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(grid).getNextStartedActivity().getAction());

        // A denial and an empty result array, as a cancelled request gives, both start nothing;
        // only the grant resumes and offers position 0's photo.
        grid.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        grid.onRequestPermissionsResult(2, request.requestedPermissions, new int[0]);
        assertNull(shadowOf(grid).getNextStartedActivity());
        grid.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertOffered(grid, "wallpaper.jpg", "photo_red.jpg");
    }

    @Test
    public void theRationaleAsksOnlyOnOk() {
        // With the rationale flag set, a dialog comes first: Negative closes it without a request,
        // and Positive requests with code 2.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        Gallery158100_Content viewer = viewer(0);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(viewer).getLastRequestedPermission());

        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoAppTheSystemPickerOrTheWallpaperManagerSetsIt() throws Exception {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // checkActivities makes starting an intent that nothing resolves fail, so the flow falls
        // back to WallpaperManager and sets the system bitmap.
        shadowOf(app).checkActivities(true);
        Gallery158100_Content viewer = viewer(0);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // Two change broadcasts still give exactly one success toast.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "picker";
        picker.activityInfo.name = "picker.Picker";
        // Once a picker resolves ACTION_SET_WALLPAPER, the same menu item starts that picker.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(viewer).getNextStartedActivity().getAction());
    }

    @Test
    public void anExistingMediaStoreRowIsReused() {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        RoboCursor row = new RoboCursor();
        row.setColumnNames(List.of(MediaStore.Images.Media._ID));
        row.setResults(new Object[][]{{42}});
        // A cursor row with _ID 42 makes the flow reuse it. The data URI ends in /42, the query
        // selects by the copy's path, and no insert is recorded.
        shadowOf(app.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        Gallery158100_Content viewer = viewer(0);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        Intent attach = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/42", attach.getData().toString());
        assertArrayEquals(new String[]{new File(folder, "wallpaper.jpg").getAbsolutePath()}, row.selectionArgs);
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void aDisabledWallpaperRemovesTheItems() {
        // When setting wallpaper is not allowed, the options menu has no set_as_wallpaper item but
        // keeps captions.
        shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
        Gallery158100_Content viewer = viewer(0);
        assertNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        assertNotNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.captions));
    }
}
