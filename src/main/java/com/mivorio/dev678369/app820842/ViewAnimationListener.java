/*
 * Sets the view GONE when its animation ends, so a view animated out also stops taking layout
 * space; animation start and repeat do nothing.
 */
package com.mivorio.dev678369.app820842;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the view when its animation ends.
 */
public class ViewAnimationListener implements Animation.AnimationListener {
    private final View view;

    public ViewAnimationListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
