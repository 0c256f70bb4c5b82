/*
 * Base for overlays added to a host ViewGroup. show inflates the subclass's layout when canShow
 * allows it, lets bindView fill it and adds it to the parent. For top or bottom placement on an
 * active activity it then schedules a delayed slide-out; the other methods are hooks for
 * subclasses.
 */
package com.mivorio.dev678369.app820842;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public abstract class OverlayPresenter {
    Presenter presenter;

    boolean shown = false;

    boolean dismissed = false;

    protected void onAttach(Activity activity) {
    }

    protected abstract boolean canShow();

    protected abstract boolean bindView(Activity context, View view);

    /**
     * Returns true exactly when a view was added; a null context or parent, a false canShow, or a
     * null inflation result returns false with nothing added.
     */
    public boolean show(Activity context, ViewGroup parent, int placement) {
        if (context != null && parent != null) {
            LayoutInflater inflater = context.getLayoutInflater();

            View view = null;
            int layoutId = getLayoutId();

            if (this.canShow() && inflater != null) {
                // Inflated with no parent, so parent-dependent attributes on the layout root are
                // ignored and addView gives the view its parent's default layout params.
                view = inflater.inflate(layoutId, null);

                // generate view
                if (view != null) {
                    this.bindView(context, view);
                }
            }

            if (view != null) {
                // add view to content
                parent.addView(view);

                if (placement == OverlayHelper.Placement.BOTTOM) {
                    if (OverlayHelper.ActivityCheck.isActive(context)) {
                        // Bound to the calling thread's Looper, which runs the delayed task.
                        Handler handler = new Handler();

                        // Moves the view down by its own height; the TOP branch uses -1 to move it
                        // up instead.
                        TranslateAnimation animation = new TranslateAnimation(
                                Animation.RELATIVE_TO_SELF, 0f,
                                Animation.RELATIVE_TO_SELF, 0f,
                                Animation.RELATIVE_TO_SELF, 0f,
                                Animation.RELATIVE_TO_SELF, 1f);

                        animation.setDuration(500);
                        animation.setInterpolator(new AccelerateInterpolator(1.0f));
                        animation.setAnimationListener(new ViewAnimationListener(view));
                        DelayedHide frameHide = new DelayedHide(view, animation);
                        // After 20000 ms the view and the 500 ms animation are handed to
                        // DelayedHide; an inactive activity gets no scheduled task.
                        handler.postDelayed(frameHide, 20000);
                    }
                } else if (placement == OverlayHelper.Placement.TOP) {
                    if (OverlayHelper.ActivityCheck.isActive(context)) {
                        Handler handler = new Handler();

                        TranslateAnimation animation = new TranslateAnimation(
                                Animation.RELATIVE_TO_SELF, 0f,
                                Animation.RELATIVE_TO_SELF, 0f,
                                Animation.RELATIVE_TO_SELF, 0f,
                                Animation.RELATIVE_TO_SELF, -1f);

                        animation.setDuration(500);
                        animation.setInterpolator(new AccelerateInterpolator(1.0f));
                        animation.setAnimationListener(new ViewAnimationListener(view));
                        DelayedHide frameHide = new DelayedHide(view, animation);
                        handler.postDelayed(frameHide, 20000);
                    }
                }

                // overlay shown
                return true;
            }
            // overlay not shown
            return false;
        }
        // invalid overlay host
        return false;
    }

    protected abstract int getLayoutId();

    protected void onPause(Activity activity) {
    }

    protected void onResume(Activity activity) {
    }
}
