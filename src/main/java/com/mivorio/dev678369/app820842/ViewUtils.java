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
     * value on this view's constraint and applies the set back to the layout.
     */
    public static void setConstraintId(View view, String constraintId) {
        // A null id, or a parent that is not a ConstraintLayout, leaves the layout untouched.
        if (constraintId != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ConstraintLayout) {
                ConstraintLayout constraintLayout = (ConstraintLayout) parent;
                ConstraintSet constraints = new ConstraintSet();
                int count = constraintLayout.getChildCount();
                // Rebuilt from every child's current params and view properties, so applying the
                // set keeps the other children as they are.
                constraints.a.clear();
                for (int i = 0; i < count; i++) {
                    View childView = constraintLayout.getChildAt(i);
                    ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) childView.getLayoutParams();
                    int childId = childView.getId();
                    // -1 is View.NO_ID. A child without an id cannot be keyed in the set.
                    if (childId == -1) {
                        throw new RuntimeException("All children of ConstraintLayout must have ids to use ConstraintSet");
                    }
                    if (!constraints.a.containsKey(childId)) {
                        constraints.a.put(childId, new ConstraintSet.a());
                    }
                    ConstraintSet.a constraint = constraints.a.get(childId);
                    constraint.a(childId, param);
                    constraint.J = childView.getVisibility();
                    // Transform properties are copied only on API 17 and up. Below that, only
                    // params and visibility are kept.
                    if (Build.VERSION.SDK_INT >= 17) {
                        constraint.U = childView.getAlpha();
                        constraint.X = childView.getRotation();
                        constraint.Y = childView.getRotationX();
                        constraint.Z = childView.getRotationY();
                        constraint.aa = childView.getScaleX();
                        constraint.ab = childView.getScaleY();
                        float pivotX = childView.getPivotX();
                        float pivotY = childView.getPivotY();
                        // A pivot of exactly 0,0 is not copied.
                        if ((pivotX != 0.0) || (pivotY != 0.0)) {
                            constraint.ac = pivotX;
                            constraint.ad = pivotY;
                        }
                        constraint.ae = childView.getTranslationX();
                        constraint.af = childView.getTranslationY();
                        // Translation Z and elevation are read only on API 21 and up.
                        if (Build.VERSION.SDK_INT >= 21) {
                            constraint.ag = childView.getTranslationZ();
                            if (constraint.V) {
                                constraint.W = childView.getElevation();
                            }
                        }
                    }
                }
                // The view is one of the children, so the loop above has already checked its id.
                int thisId = view.getId();

                if (!constraints.a.containsKey(thisId)) {
                    constraints.a.put(thisId, new ConstraintSet.a());
                }
                ConstraintSet.a constraint = constraints.a.get(thisId);
                constraint.w = constraintId;

                // Applies the whole set, so every child's constraints are rewritten together.
                constraints.a(constraintLayout);
            }
        }
    }
}
