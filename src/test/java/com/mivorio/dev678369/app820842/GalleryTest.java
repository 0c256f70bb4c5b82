/*
 * Drives the photo grid activity through Robolectric and checks its action bar, the thumbnails it
 * loads and spaces, the intent a tap starts, and the bytes shared from the long-press menu. The
 * activity is started with the package's own launch intent. The @Before method gives each test a
 * fresh, visible activity. Cells are read through the RecyclerView's view holders, so the grid
 * must have laid out its cells first. Photo names come from two string arrays, and the photos
 * themselves are assets under PHOTOS.
 */
package com.mivorio.dev678369.app820842;

import static com.mivorio.dev678369.app820842.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The grid: start, thumbnails, tap, share from its long-press menu, and no Up. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private ActivityController<Gallery158100> controller;
    private Gallery158100 activity;
    private RecyclerView grid;

    @Before
    public void launch() throws Exception {
        // A throwaway activity is set up only to reach the package manager. The check confirms
        // that the launch intent resolves to the grid, so the tests start it the way the launcher
        // would.
        Intent launch = Robolectric.setupActivity(Gallery158100.class).getPackageManager()
                .getLaunchIntentForPackage("com.mivorio.dev678369.app820842");
        assertEquals(Gallery158100.class.getName(), launch.getComponent().getClassName());
        // setup runs the create, start and resume steps, and visible attaches the window so the
        // RecyclerView lays out its cells before any view holder is looked up.
        controller = Robolectric.buildActivity(Gallery158100.class, launch).setup().visible();
        activity = controller.get();
        grid = activity.findViewById(R.id.recycler);
    }

    /**
     * Returns the cell's ImageView found by id inside the holder's item view; a position with no
     * bound holder makes this throw a NullPointerException.
     */
    private ImageView thumbnail(int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }

    @Test
    public void startShowsTitleAndNoUp() {
        assertEquals("Gallery", activity.getSupportActionBar().getTitle());
        // Masking with DISPLAY_HOME_AS_UP isolates the Up bit, and 0 means the grid shows no Up
        // arrow.
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP);
    }

    @Test
    public void gridLoadsOneThumbnailPerPhotoSizedFromTheDisplay() throws Exception {
        // The length of the index files array sets how many cells the adapter must report.
        String[] files = activity.getResources().getStringArray(R.array.Gallery158100_photo_index_files);
        assertEquals(files.length, grid.getAdapter().getItemCount());
        // Thumbnails load asynchronously, so the test polls until the last cell has a drawable
        // before inspecting any cell.
        waitFor(() -> thumbnail(files.length - 1).getDrawable() != null);
        // The default display is 320x470 px: 106 px rounds up to 4 columns of 80 px.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        for (int i = 0; i < files.length; i++) {
            ImageView view = thumbnail(i);
            assertEquals(80, view.getLayoutParams().width);
            // A null tag marks a finished load; ImageLoaderTest checks that a task clears the tag
            // once it sets the image.
            assertNull(view.getTag());
            Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
            Bitmap photo = BitmapFactory.decodeStream(activity.getAssets().open(PHOTOS + files[i]));
            // Comparing one pixel at (64, 64) with the freshly decoded asset checks that each cell
            // shows its own photo; the thumbnail must be at least 65 px on each side for this
            // read.
            assertEquals(photo.getPixel(64, 64), shown.getPixel(64, 64));
        }
        // 4 dp of spacing: 2 px on each side of a cell at mdpi.
        assertEquals(4, grid.getChildAt(1).getLeft() - grid.getChildAt(0).getRight());
    }

    @Test
    public void tapOpensTheViewerAtThatPhoto() {
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery158100_Content.class.getName(), started.getComponent().getClassName());
        // The default of -1 makes a missing extra fail, since the tapped position 2 must arrive
        // under index_position.
        assertEquals(2, started.getIntExtra("index_position", -1));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void longPressShareHandsOutThatPhoto() throws Exception {
        longPressAndPick(grid.findViewHolderForAdapterPosition(1).itemView, R.string.photo_context_menu_share);
        // The expected bytes come from the photo_files array at the same index 1, not from the
        // index_files array the grid counts.
        String photo = activity.getResources().getStringArray(R.array.Gallery158100_photo_files)[1];
        assertArrayEquals(asset(PHOTOS + photo), sharedBytes(activity));
    }
}
