/*
 * Pairs a view with an animation; each run only starts the animation, and making the view gone is
 * left to an animation listener.
 */
package com.mivorio.dev678369.app820842;

import android.view.View;
import android.view.animation.Animation;

/**
 * Starts the view's hiding animation when run.
 */
public class DelayedHide implements Runnable {
    private final View view;
    private final Animation animation;

    public DelayedHide(View view, Animation animation) {
        this.view = view;
        this.animation = animation;
    }

    @Override
    public void run() {
        view.startAnimation(animation);
    }
}
