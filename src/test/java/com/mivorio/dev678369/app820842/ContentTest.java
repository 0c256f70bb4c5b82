/*
 * Drives the viewer activity through Robolectric with an ACTION_VIEW intent, optionally carrying
 * index_position, and checks the pages it shows. Pages are reached through the pager adapter's
 * fragment references, so page() works only for a position whose fragment the pager has already
 * created. Tests idle the main looper after each action, since page changes, menu effects and
 * loaded images arrive as posted work. The controller field keeps the last opened activity so a
 * test can recreate it.
 */
package com.mivorio.dev678369.app820842;

import static com.mivorio.dev678369.app820842.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The viewer: pages, captions, Up and sharing, as the grid opens it. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {
    private ActivityController<Gallery158100_Content> controller;

    /**
     * Null leaves the extra out, to test the default position.
     */
    private Gallery158100_Content open(Integer position) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (position != null) {
            intent.putExtra("index_position", position);
        }
        controller = Robolectric.buildActivity(Gallery158100_Content.class, intent).setup().visible();
        return controller.get();
    }

    /**
     * Works only while the adapter still keeps the fragment for that position and the fragment has
     * a view.
     */
    private static View page(Gallery158100_Content activity, int position) {
        return activity.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    private static int captionVisibility(Gallery158100_Content activity, int position) {
        return page(activity, position).findViewById(R.id.caption_panel).getVisibility();
    }

    @Test
    public void opensAtThePositionWithPhotoTitleAndCaption() throws Exception {
        Gallery158100_Content activity = open(1);
        assertEquals(1, activity.pager.getCurrentItem());
        View page = page(activity, 1);
        ImageView photo = page.findViewById(R.id.photo);
        // The photo arrives from the loader's thread, so the test polls until the view has a
        // drawable.
        waitFor(() -> photo.getDrawable() != null);
        Bitmap expected = BitmapFactory.decodeStream(activity.getAssets().open(PHOTOS + "photo_green.jpg"));
        // Compares one pixel with the same asset decoded directly.
        assertEquals(expected.getPixel(10, 10), ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(10, 10));
        assertEquals("Green", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("A green photo.", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        assertEquals(View.VISIBLE, captionVisibility(activity, 1));

        // Moves one page right, as a key press would; idling lets the pager settle on it.
        activity.pager.arrowScroll(View.FOCUS_RIGHT);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.pager.getCurrentItem());
        assertEquals("Blue", ((TextView) page(activity, 2).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void opensAtTheFirstPageWithoutExtraAndAtTheLastPastTheEnd() {
        assertEquals(0, open(null).pager.getCurrentItem());
        // 7 is past the three pages, so the viewer lands on the last one, position 2.
        assertEquals(2, open(7).pager.getCurrentItem());
    }

    @Test
    public void captionsToggleOnEveryPageAndSurviveRecreation() {
        Gallery158100_Content activity = open(0);
        // True means the activity handled the captions item.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.captions));
        // The current page slides its panel away; the page beside it hides at once.
        assertNotNull(page(activity, 0).findViewById(R.id.caption_panel).getAnimation());
        assertEquals(View.GONE, captionVisibility(activity, 1));
        // One second lets the slide-out animation end, after which the current page's panel is
        // GONE as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, captionVisibility(activity, 0));

        // A page made later follows the same state.
        activity.pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Page 2 is built after the toggle and still starts hidden.
        assertEquals(View.GONE, captionVisibility(activity, 2));

        // recreate() rebuilds the activity; controller.get() then gives the new instance, and the
        // old reference is left behind.
        controller.recreate();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The restored fragment keeps its arguments, so the caption stays hidden on the current
        // page.
        assertEquals(View.GONE, captionVisibility(activity, activity.pager.getCurrentItem()));

        shadowOf(activity).clickMenuItem(R.id.captions);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A second toggle after recreation brings the panel back.
        assertEquals(View.VISIBLE, captionVisibility(activity, activity.pager.getCurrentItem()));
    }

    @Test
    public void upReturnsToTheGrid() {
        Gallery158100_Content activity = open(1);
        ActionBar actionBar = activity.getSupportActionBar();
        // Up is shown because the viewer names the grid as its parent.
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery158100.class.getName(), started.getComponent().getClassName());
        // CLEAR_TOP and finishing both come from MivorioActivity's Up handling.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareFromTheOptionsMenuAndTheLongPressMenu() throws Exception {
        Gallery158100_Content activity = open(2);
        // The share item has to carry an icon.
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.share).getIcon());
        assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
        // The shared stream, read back through the content resolver, must match the asset byte for
        // byte.
        assertArrayEquals(asset(PHOTOS + "photo_blue.jpg"), sharedBytes(activity));

        // The same share, reached through the photo's context menu that the fragment registers.
        longPressAndPick(page(activity, 2).findViewById(R.id.photo), R.string.photo_context_menu_share);
        assertArrayEquals(asset(PHOTOS + "photo_blue.jpg"), sharedBytes(activity));
    }
}
