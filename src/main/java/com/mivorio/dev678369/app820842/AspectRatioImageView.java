/*
 * Sizes an ImageView so its box follows the drawable's intrinsic aspect ratio, scaled to fill the
 * width, the height, or the largest size that fits both, depending on flags read from XML. The
 * constructor reads the flags, an optional ancestor id and two ratios once. onMeasure takes limits
 * from the incoming measure specs minus padding and may shrink them to a fraction of the named
 * ancestor's size. It then hands EXACTLY specs for the derived dimensions to ImageView's own
 * measuring. With no drawable, no flag, or no intrinsic size, the incoming specs pass through
 * unchanged.
 */
package com.mivorio.dev678369.app820842;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

    private final boolean matchWidth;
    private final boolean matchHeight;
    /**
     * Id of an ancestor whose size can cap this view; NO_ID turns the lookup off.
     */
    private final int ratioTargetId;
    /**
     * Together with heightRatio, the fraction of the ancestor's size allowed; when both are 1 the
     * ancestor is never looked up.
     */
    private final double widthRatio;
    private final double heightRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
        // The match flags: 1 = width, 2 = height
        matchWidth = ((a.getInt(R.styleable.AspectRatioImageView_aspectFlags, 0) & 1) == 1);
        // A flag value of 3 sets both, which selects the fit-inside branch in onMeasure.
        matchHeight = ((a.getInt(R.styleable.AspectRatioImageView_aspectFlags, 0) & 2) == 2);
        ratioTargetId = a.getResourceId(R.styleable.AspectRatioImageView_ratioTarget, View.NO_ID);
        widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0F);
        heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0F);
        // All attribute reads must come before this, since a recycled TypedArray may not be used
        // again.
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        final int horizontalPadding = getPaddingLeft() + getPaddingRight();
        final int verticalPadding = getPaddingTop() + getPaddingBottom();
        // The spec mode is not consulted, so the size is used as the limit whatever the mode.
        double widthMax = MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding;
        double heightMax = MeasureSpec.getSize(heightMeasureSpec) - verticalPadding;

        if (ratioTargetId != View.NO_ID && (widthRatio != 1 || heightRatio != 1)) {
            // Look for target view
            ViewParent parent = getParent();
            View target = parent instanceof View ? (View) parent : null;
            // Walks up from the direct parent and stops at the first ancestor whose id matches, or
            // at the root, whose parent is not a View.
            while (target != null) {
                if (target.getId() == ratioTargetId) {
                    ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
                    if (layoutParams != null) {
                        // A positive layout width is a fixed size and is preferred; otherwise the
                        // ancestor's last measured width is used. Example: fixed width 400,
                        // widthRatio 0.5, padding 20 gives 180.
                        final double targetWidthMax = (layoutParams.width > 0 ? layoutParams.width : target.getMeasuredWidth()) * widthRatio - horizontalPadding;
                        final double targetHeightMax = (layoutParams.height > 0 ? layoutParams.height : target.getMeasuredHeight()) * heightRatio - verticalPadding;
                        // Limits only shrink, never grow, and a non-positive result (for example
                        // an ancestor not yet measured) is ignored.
                        if (targetWidthMax > 0 && widthMax > targetWidthMax)
                            widthMax = targetWidthMax;
                        if (targetHeightMax > 0 && heightMax > targetHeightMax)
                            heightMax = targetHeightMax;
                    }
                    // The search ends at the first matching ancestor even when it has no layout
                    // params.
                    break;
                }
                target = target.getParent() instanceof View ? (View) target.getParent() : null;
            }
        }


        Drawable d = getDrawable();
        if (d != null) {
            if (matchWidth && matchHeight) {
                double drawableWidth = d.getIntrinsicWidth();
                double drawableHeight = d.getIntrinsicHeight();

                if (drawableWidth > 0 && drawableHeight > 0) {
                    // The smaller scale makes both sides fit. Example: limits 300×400 and drawable
                    // 100×50 give min(3, 8) = 3, so 300×150. abs keeps the factor non-negative
                    // when padding exceeds the spec size.
                    double factor = Math.min(Math.abs(widthMax / drawableWidth), Math.abs(heightMax / drawableHeight));
                    // Adding 0.5 before the int cast rounds to the nearest pixel instead of
                    // truncating.
                    int widthDimensionSize = (int) (factor * drawableWidth + 0.5);
                    int heightDimensionSize = (int) (factor * drawableHeight + 0.5);

                    int finalWidth = widthDimensionSize + horizontalPadding;
                    int finalHeight = heightDimensionSize + verticalPadding;

                    final int widthSpec = MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY);
                    final int heightSpec = MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY);
                    super.onMeasure(widthSpec, heightSpec);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else {
                if (matchWidth) {
                    double drawableWidth = d.getIntrinsicWidth();
                    if (drawableWidth > 0) {
                        // Height follows the width limit: widthMax 300 and drawable 200×100 give
                        // 150.
                        int heightDimensionSize = (int) (0.5 + widthMax * d.getIntrinsicHeight() / drawableWidth);

                        int finalHeight = heightDimensionSize + verticalPadding;

                        final int heightSpec = MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY);
                        // Only the height is forced; the width spec from the parent is kept as
                        // given.
                        super.onMeasure(widthMeasureSpec, heightSpec);
                    } else {
                        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    }
                } else if (matchHeight) {
                    double drawableHeight = d.getIntrinsicHeight();
                    if (drawableHeight > 0) {
                        // Width follows the height limit: heightMax 200 and drawable 100×50 give
                        // 400.
                        int widthDimensionSize = (int) (0.5 + heightMax * d.getIntrinsicWidth() / drawableHeight);

                        int finalWidth = widthDimensionSize + horizontalPadding;

                        final int widthSpec = MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY);
                        super.onMeasure(widthSpec, heightMeasureSpec);
                    } else {
                        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    }
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
