package com.mivorio.dev678369.app820842;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.view.View;
import android.view.ViewParent;

public final class ViewUtils {
    /**
     * setBackground exists from API 16. Older releases only have setBackgroundDrawable.
     */
    public static void setBackground(View view, Drawable background) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(background);
        } else {
            view.setBackgroundDrawable(background);
        }
    }

    /**
     * Copies the constraints of the parent ConstraintLayout, stores the given
     * dimension ratio on this view's constraint and applies the set back to the layout.
     */
    public static void setConstraintId(View view, String dimensionRatio) {
        // A null ratio, or a parent that is not a ConstraintLayout, leaves the layout untouched.
        if (dimensionRatio != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ConstraintLayout) {
                ConstraintLayout constraintLayout = (ConstraintLayout) parent;
                ConstraintSet constraints = new ConstraintSet();
                // Rebuilt from every child's current params and view properties, so applying the
                // set keeps the other children as they are. A child without an id throws, since
                // it cannot be keyed in the set.
                constraints.clone(constraintLayout);
                constraints.setDimensionRatio(view.getId(), dimensionRatio);

                // Applies the whole set, so every child's constraints are rewritten together.
                constraints.applyTo(constraintLayout);
            }
        }
    }
}
