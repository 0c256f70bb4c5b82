/*
 * A LinearLayout that slides in from, and out past, its own bottom edge. setExpanded switches
 * between shown and hidden, pinning the panel to the bottom of a RelativeLayout parent when it
 * opens. Slide and fade share the duration read from the slideDuration attribute, and hideListener
 * hides the panel once a slide out ends.
 */
package com.mivorio.dev678369.app820842;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class SlidingPanel extends LinearLayout {
    private int duration = 300;
    private boolean open = false;
    private Animation fadeAnimation = null;

    public SlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The slide duration in milliseconds. It falls back to 300 when absent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingPanel, 0, 0);
        this.duration = a.getInt(R.styleable.SlidingPanel_slideDuration, 300);
        a.recycle();

        // Loaded once here and added only to the collapsing set, whose duration then replaces its
        // own.
        fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade);
    }

    static class SavedState extends BaseSavedState {
        int savedValue;

        /**
         * Reads the super state first and then savedValue, the same order writeToParcel writes
         * them; changing one order without the other corrupts the restored state.
         */
        private SavedState(Parcel in) {
            super(in);
            this.savedValue = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(savedValue);
        }

        // required field that makes Parcelables from a Parcel
        public static final Creator<SavedState> CREATOR =
                new Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }

    public final void setExpanded(boolean expanded, boolean animate) {
        // A call that matches the current state does nothing, so repeated calls never restart an
        // animation.
        if (expanded != this.open) {
            // True when some part of the panel is on screen; a collapse while nothing is visible
            // skips the animation.
            boolean visible = getLocalVisibleRect(new Rect());

            TranslateAnimation animation = null;
            // Passing true makes the set's interpolator apply to every animation it holds.
            AnimationSet set = new AnimationSet(true);
            // Updated before any animation starts, so hideListener sees the latest request when a
            // slide out ends.
            this.open = expanded;
            if (this.open) {
                // Replacing the layout params assumes a RelativeLayout parent; they keep the panel
                // full width and at the parent's bottom.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                setLayoutParams(params);
                setVisibility(View.VISIBLE);
                if (animate) {
                    // Starts one panel height below its place and slides up into it; e.g. a 200 px
                    // panel moves from 200 to 0.
                    animation = new TranslateAnimation(0f, 0f, getHeight(), 0f);
                }
            } else {
                if (animate) {
                    if (visible) {
                        animation = new TranslateAnimation(0f, 0f, 0f, getHeight());
                        animation.setAnimationListener(hideListener);
                        set.addAnimation(fadeAnimation);
                    } else {
                        setVisibility(View.GONE);
                    }
                } else {
                    setVisibility(View.GONE);
                }
            }

            if (animate) {
                if (animation != null) {
                    set.addAnimation(animation);
                    set.setDuration(duration);
                    set.setInterpolator(new AccelerateInterpolator(1.0f));
                    this.startAnimation(set);
                }
            }
        }
    }

    Animation.AnimationListener hideListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // A slide out that an expand overtook leaves the panel shown.
            if (!open) setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };
}
