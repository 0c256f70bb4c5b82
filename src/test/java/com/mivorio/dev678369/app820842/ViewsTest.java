/*
 * Builds each custom view from a Robolectric attribute set and checks what it does once measured,
 * drawn or attached. The views are AspectRatioImageView sizing from its photo and an ancestor cap,
 * TintableImageView's color filter by state, and SlidingPanel sliding in and out. The rest are the
 * texture limit that MaxTextureSizeLinearLayout records, DetachingRecyclerView dropping its
 * adapter, and ColumnGridLayoutManager's columns by orientation. attrs turns alternating id and
 * value arguments into an AttributeSet, and measure gives the image view a 200x100 bitmap before
 * measuring.
 */
package com.mivorio.dev678369.app820842;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The custom views, built from their attributes, measured, drawn and attached. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    /**
     * Expects an even number of arguments, alternating an Integer attribute id and its String
     * value.
     */
    private static AttributeSet attrs(Object... pairs) {
        org.robolectric.android.AttributeSetBuilder builder = Robolectric.buildAttributeSet();
        for (int i = 0; i < pairs.length; i += 2) {
            builder.addAttribute((Integer) pairs[i], (String) pairs[i + 1]);
        }
        return builder.build();
    }

    /** Measured size of an image view with a 200x100 photo in the given space. */
    private int[] measure(AspectRatioImageView view, int widthSpec, int heightSpec) {
        view.setImageDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        view.measure(widthSpec, heightSpec);
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    @Test
    public void aspectRatioImageViewFollowsItsPhoto() {
        int exactly300 = MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY);
        int atMost1000 = MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST);
        // With "width|height" in a 300x300 exact space, the 2:1 photo gives 300x150. With "width"
        // and an at-most 1000 height, the width stays 300 and the height becomes 150. With
        // "height" and an exact 500, the width becomes 1000, within its at-most 1000.
        assertArrayEquals(new int[]{300, 150}, measure(new AspectRatioImageView(activity, attrs(R.attr.aspectFlags, "width|height")), exactly300, exactly300));
        assertArrayEquals(new int[]{300, 150}, measure(new AspectRatioImageView(activity, attrs(R.attr.aspectFlags, "width")), exactly300, atMost1000));
        assertArrayEquals(new int[]{1000, 500}, measure(new AspectRatioImageView(activity, attrs(R.attr.aspectFlags, "height")), atMost1000, MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY)));

        // Half of a 400x400 ancestor caps the space at 200x200.
        FrameLayout target = new FrameLayout(activity);
        target.setId(R.id.pager);
        FrameLayout parent = new FrameLayout(activity);
        target.addView(parent, new FrameLayout.LayoutParams(400, 400));
        activity.setContentView(target, new ViewGroup.LayoutParams(400, 400));
        AspectRatioImageView capped = new AspectRatioImageView(activity, attrs(R.attr.aspectFlags, "width|height",
                R.attr.ratioTarget, "@id/pager", R.attr.widthRatio, "0.5", R.attr.heightRatio, "0.5"));
        parent.addView(capped);
        // The 300x300 space is first cut to 200x200 by the cap, and the 2:1 photo then gives
        // 200x100.
        assertArrayEquals(new int[]{200, 100}, measure(capped, exactly300, exactly300));
        // With no ancestor of that id, the walk ends at the window and nothing is capped.
        AspectRatioImageView uncapped = new AspectRatioImageView(activity, attrs(R.attr.aspectFlags, "width|height",
                R.attr.ratioTarget, "@id/share", R.attr.widthRatio, "0.5"));
        parent.addView(uncapped);
        assertArrayEquals(new int[]{300, 150}, measure(uncapped, exactly300, exactly300));
    }

    @Test
    public void tintableImageViewTintsByState() {
        TintableImageView view = new TintableImageView(activity, attrs(R.attr.tint, "#ffff0000"));
        // A lone tint attribute becomes a SRC_IN filter in that color.
        assertEquals(new PorterDuffColorFilter(0xffff0000, PorterDuff.Mode.SRC_IN), view.getColorFilter());

        // Unpressed takes the list's default entry 0xff00ff00 and pressed takes 0xff0000ff; a null
        // list removes the filter.
        view.setTintList(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{0xff0000ff, 0xff00ff00}), PorterDuff.Mode.SRC_IN);
        assertEquals(new PorterDuffColorFilter(0xff00ff00, PorterDuff.Mode.SRC_IN), view.getColorFilter());
        view.setPressed(true);
        assertEquals(new PorterDuffColorFilter(0xff0000ff, PorterDuff.Mode.SRC_IN), view.getColorFilter());
        view.setTintList(null, PorterDuff.Mode.SRC_IN);
        assertNull(view.getColorFilter());
    }

    @Test
    public void slidingPanelExpandsAndCollapses() {
        // slideDuration sets the animation length, 500 ms here, and the RelativeLayout parent is
        // never attached to a window.
        SlidingPanel panel = new SlidingPanel(activity, attrs(R.attr.slideDuration, "500"));
        new RelativeLayout(activity).addView(panel);
        panel.setExpanded(true, true);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(500, panel.getAnimation().getDuration());
        // Expanding adds ALIGN_PARENT_BOTTOM to the panel's RelativeLayout params.
        assertTrue(((RelativeLayout.LayoutParams) panel.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0);
        panel.clearAnimation();
        // Once the first animation is cleared, expanding an already expanded panel starts no new
        // one.
        panel.setExpanded(true, true);
        assertNull(panel.getAnimation());

        // Off screen there is nothing to slide: it hides at once.
        panel.setExpanded(false, true);
        assertEquals(View.GONE, panel.getVisibility());
        assertNull(panel.getAnimation());
        panel.setExpanded(true, false);
        assertEquals(View.VISIBLE, panel.getVisibility());
        panel.setExpanded(false, false);
        assertEquals(View.GONE, panel.getVisibility());

        // On screen, an expand without animation during the slide out keeps the panel shown.
        RelativeLayout screen = new RelativeLayout(activity);
        activity.setContentView(screen);
        SlidingPanel shown = new SlidingPanel(activity, null);
        screen.addView(shown);
        shown.addView(new View(activity), 100, 100);
        shown.setExpanded(true, false);
        // Idling lets layout run, so the panel has a size before the slide out starts.
        shadowOf(Looper.getMainLooper()).idle();
        shown.setExpanded(false, true);
        assertNotNull(shown.getAnimation());
        shown.setExpanded(true, false);
        // After a second of looper time the panel must still be visible, so the end of the slide
        // out does not hide it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, shown.getVisibility());
    }

    @Test
    public void maxTextureSizeLinearLayoutRecordsTheCanvasLimitOnce() {
        MaxTextureSizeLinearLayout layout = new MaxTextureSizeLinearLayout(activity, null);
        layout.layout(0, 0, 10, 10);
        // The Canvas reports hardware acceleration and 2048x1024 bitmap limits. The layout copies
        // these into BitmapDecoder's static texture limits during draw and then stops drawing.
        layout.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
            @Override
            public boolean isHardwareAccelerated() {
                return true;
            }

            @Override
            public int getMaximumBitmapWidth() {
                return 2048;
            }

            @Override
            public int getMaximumBitmapHeight() {
                return 1024;
            }
        });
        assertEquals(2048, BitmapDecoder.maxTextureWidth);
        assertEquals(1024, BitmapDecoder.maxTextureHeight);
        assertTrue(layout.willNotDraw());
        // The limits are static, so they are reset to 0 for the tests that follow.
        BitmapDecoder.maxTextureWidth = BitmapDecoder.maxTextureHeight = 0;
    }

    @Test
    public void detachingRecyclerViewDropsItsAdapter() {
        DetachingRecyclerView view = new DetachingRecyclerView(activity);
        view.setLayoutManager(new ColumnGridLayoutManager(activity, 3));
        view.setAdapter(new Gallery158100.PhotoAdapter(activity, 10, null));
        activity.setContentView(view);
        ((ViewGroup) view.getParent()).removeView(view);
        assertNull(view.getAdapter());
    }

    /**
     * Attaches a fresh RecyclerView with a 3-column manager and runs the looper so layout happens
     * before the span count is read.
     */
    private int spanCount() {
        RecyclerView view = new RecyclerView(activity);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 3);
        view.setLayoutManager(manager);
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        return manager.getSpanCount();
    }

    @Test
    public void columnGridKeepsItsColumnsInPortrait() {
        assertEquals(3, spanCount());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void columnGridFitsColumnsToTheWidthInLandscape() {
        // A 360 px reference gives 120 px columns: 640 px holds 5 of 128 px, the closest.
        assertEquals(5, spanCount());
    }
}
