/*
 * An ImageView that tints its image through a color filter picked from a ColorStateList for the
 * current drawable state. The tint comes from the tint attribute at construction or from
 * setTintList, and drawableStateChanged reapplies it when the list varies by state.
 */
package com.mivorio.dev678369.app820842;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TintableImageView extends ImageView {

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs, 0);
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs, defStyleAttr);
    }

    private ColorStateList tintList;
    /**
     * Initialized after the super constructor returns but before loadAttributes runs, so attribute
     * loading sees SRC_IN.
     */
    private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;

    private void applyTint() {
        if (tintList != null) {
            // A state with no matching color falls back to 0, which is fully transparent.
            int color = tintList.getColorForState(getDrawableState(), 0);
            setColorFilter(color, tintMode);
        }
    }

    public final void setTintList(ColorStateList tint, PorterDuff.Mode tintMode) {
        tintList = tint;
        this.tintMode = tintMode;

        if (tintList != null) {
            int color = tintList.getColorForState(getDrawableState(), 0);
            super.setColorFilter(color, tintMode);
            invalidate();
        } else {
            // A null tint removes any color filter, including one set directly on the view.
            super.clearColorFilter();
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (tintList != null && tintList.isStateful()) {
            applyTint();
        }
    }

    private void loadAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        if (context != null){
            try {
                TintTypedArray a = TintTypedArray.obtainStyledAttributes(context, attrs, R.styleable.TintableImageView, defStyleAttr, 0);

                int tintId = a.getResourceId(R.styleable.TintableImageView_tint, 0);
                // A resource id is resolved through AppCompatResources so color state list
                // resources load; otherwise the attribute is read as a plain color or list.
                if (tintId != 0) {
                    tintList = AppCompatResources.getColorStateList(context, tintId);
                } else {
                    tintList = a.getColorStateList(R.styleable.TintableImageView_tint);
                }

                // Recycled before tinting, since only tintList is needed afterwards.
                a.recycle();

                applyTint();
            } catch (Resources.NotFoundException rnfe) {
                // ignore missing resources, the view stays untinted
            }
        }
    }
}
