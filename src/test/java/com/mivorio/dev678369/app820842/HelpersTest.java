/*
 * Exercises the app's helpers through test subclasses and direct calls, run as their callers
 * would. These cover an overlay presenter that adds a view and hides it on a timer, the order an
 * interstitial gives its action relative to its show, and an audio receiver's static flag. Also
 * checked are the ConstraintLayout ratio setter, the binding resolver, the Glide module declared
 * in the manifest and a flag check. Time moves only when the main looper's shadow is idled, which
 * lets the overlay's twenty-second hide be stepped across exactly.
 */
package com.mivorio.dev678369.app820842;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;
import com.mivorio.dev678369.app820842.binding.LayoutBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The overlay, the interstitial helper, and the small helpers, each run as its caller would. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /**
     * One resumed, visible Activity per test, since JUnit builds a new instance of the class for
     * each test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();

    /**
     * The subclass records the view handed to bindView and lets canShow be switched off; it
     * inflates the grid entry layout only to have a ready-made view.
     */
    private static class Overlay extends OverlayPresenter {
        boolean allowed = true;
        View bound;

        @Override
        protected boolean canShow() {
            return allowed;
        }

        @Override
        protected boolean bindView(Activity context, View view) {
            bound = view;
            return true;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.index_grid_entry;
        }
    }

    @Test
    public void overlayShowsThenHidesAfterTwentySecondsAtTopAndBottom() {
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        Overlay overlay = new Overlay();
        // The same overlay is shown at TOP and then BOTTOM, so the parent gains one child per
        // pass.
        for (int placement : new int[]{OverlayHelper.Placement.TOP, OverlayHelper.Placement.BOTTOM}) {
            assertTrue(overlay.show(activity, parent, placement));
            View shown = overlay.bound;
            assertSame(parent, shown.getParent());
            // Nineteen seconds keeps the view shown, and two more pass the twenty-second mark,
            // twenty-one seconds in all, by which time it must be GONE.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
            assertEquals(View.VISIBLE, shown.getVisibility());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(View.GONE, shown.getVisibility());
        }
        // Elsewhere it stays; a refusing subclass adds nothing.
        assertTrue(overlay.show(activity, parent, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(View.VISIBLE, overlay.bound.getVisibility());
        overlay.allowed = false;
        assertFalse(overlay.show(activity, parent, OverlayHelper.Placement.TOP));
        // Three children remain: one from each timed placement plus the placement-0 one. Hidden
        // views stay attached, and the refused show added none.
        assertEquals(3, parent.getChildCount());
    }

    /**
     * Stub interstitial whose show reports the fixed shows value and whose state decides when the
     * queued action runs. tryShow and the action both write to one log, so their order can be
     * compared.
     */
    private static class Interstitial extends InterstitialHelperBase {
        final List<String> log = new ArrayList<>();
        final int state;
        final boolean shows;

        Interstitial(int state, boolean shows) {
            this.state = state;
            this.shows = shows;
        }

        @Override protected boolean isLoaded() { return true; }
        @Override protected void loadAd() { }
        @Override protected boolean isReady() { return true; }
        @Override protected boolean showAd(Activity activity) { return shows; }
        @Override protected int getState() { return state; }

        @Override
        protected boolean tryShow() {
            log.add("show");
            return shows;
        }

        /**
         * Calls the base class's showWhenReady with an action that appends "action" to the log,
         * then returns the log.
         */
        List<String> showWhenReady() {
            showWhenReady(() -> log.add("action"));
            return log;
        }
    }

    @Test
    public void showWhenReadyRunsTheActionAtTheMomentItsStateGives() {
        // BEFORE_SHOW runs the action before tryShow, and AFTER_SHOW runs it after. With
        // ON_FINISHED and a failed show, the action follows the failed attempt at once.
        assertEquals(List.of("action", "show"), new Interstitial(AdState.BEFORE_SHOW, true).showWhenReady());
        assertEquals(List.of("show", "action"), new Interstitial(AdState.AFTER_SHOW, true).showWhenReady());
        assertEquals(List.of("show", "action"), new Interstitial(AdState.ON_FINISHED, false).showWhenReady());

        // With a successful show, ON_FINISHED defers the action: a dismissal does not run it, the
        // first onFinished does, and a second onFinished does not run it again.
        Interstitial finished = new Interstitial(AdState.ON_FINISHED, true);
        assertEquals(List.of("show"), finished.showWhenReady());
        finished.onDismissed();
        assertEquals(List.of("show"), finished.log);
        finished.onFinished();
        finished.onFinished();
        assertEquals(List.of("show", "action"), finished.log);

        // ON_FINISHED_OR_DISMISSED runs the deferred action on a dismissal as well.
        Interstitial dismissed = new Interstitial(AdState.ON_FINISHED_OR_DISMISSED, true);
        dismissed.showWhenReady();
        dismissed.onDismissed();
        assertEquals(List.of("show", "action"), dismissed.log);
    }

    @Test
    public void audioReceiverStopsAwaitingOnlyOnPaused() {
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        // awaitingAudio is a static field, so it is set directly here; only the broadcast carrying
        // "Paused" clears it, while "Playing" leaves it set.
        InterstitialHelperBase.awaitingAudio = true;
        receiver.onReceive(activity, new Intent("").putExtra("", "Playing"));
        assertTrue(InterstitialHelperBase.awaitingAudio);
        receiver.onReceive(activity, new Intent("").putExtra("", "Paused"));
        assertFalse(InterstitialHelperBase.awaitingAudio);
    }

    @Test
    public void setConstraintIdSetsTheRatioAndKeepsTheOtherChildren() {
        ConstraintLayout layout = new ConstraintLayout(activity);
        TextView title = new TextView(activity);
        title.setId(R.id.title);
        title.setVisibility(View.INVISIBLE);
        View photo = new View(activity);
        photo.setId(R.id.photo);
        layout.addView(title);
        layout.addView(photo);
        activity.setContentView(layout);

        // The ratio goes into the photo's ConstraintLayout params, and the invisible title checks
        // that a sibling's visibility survives the call.
        ViewUtils.setConstraintId(photo, "16:9");
        assertEquals("16:9", ((ConstraintLayout.LayoutParams) photo.getLayoutParams()).dimensionRatio);
        assertEquals(View.INVISIBLE, title.getVisibility());
        // A null ratio leaves the earlier 16:9 in place.
        ViewUtils.setConstraintId(photo, null);
        assertEquals("16:9", ((ConstraintLayout.LayoutParams) photo.getLayoutParams()).dimensionRatio);

        // A third child without an id makes the next call throw. The ratio must still read 16:9
        // afterwards, so the failing call changes nothing before it fails.
        layout.addView(new View(activity));
        try {
            ViewUtils.setConstraintId(photo, "1:1");
            fail();
        } catch (RuntimeException expected) {
            assertEquals("16:9", ((ConstraintLayout.LayoutParams) photo.getLayoutParams()).dimensionRatio);
        }

        ColorDrawable background = new ColorDrawable(0xff112233);
        ViewUtils.setBackground(photo, background);
        // setBackground must keep the very drawable instance passed in.
        assertSame(background, photo.getBackground());
    }

    @Test
    public void bindingResolverGlideModuleAndFlags() throws Exception {
        View root = new FrameLayout(activity);
        View title = new TextView(activity);
        View action = new View(activity);
        // LayoutBinding takes root, title and action in that order, and the resolver must hand
        // each one back unchanged.
        LayoutBinding binding = new LayoutBinding(root, title, action);
        BindingViewProvider resolver = new BindingViewResolver();
        assertSame(root, resolver.getRootView(binding));
        assertSame(title, resolver.getTitleView(binding));
        assertSame(action, resolver.getActionView(binding));

        // Exactly one GlideModule must be declared in the manifest. Its options are applied to a
        // fresh builder, and the private decodeFormat field is read by reflection to confirm
        // ARGB_8888 was chosen.
        List<GlideModule> modules = new ManifestParser(activity).parse();
        assertEquals(1, modules.size());
        GlideBuilder builder = new GlideBuilder(activity);
        modules.get(0).applyOptions(activity, builder);
        Field format = GlideBuilder.class.getDeclaredField("decodeFormat");
        format.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, format.get(builder));

        // 9 (8|1) carries the 8 bit and 23 (7|16) does not; only the first is expected to pass.
        assertTrue(FlagUtils.isFlagSet(8 | 1));
        assertFalse(FlagUtils.isFlagSet(7 | 16));
    }
}
