/*
 * LinearLayout that, on its first draw on a hardware-accelerated canvas on API 14 or later, copies
 * the canvas's maximum bitmap width and height into BitmapDecoder's static fields. The
 * constructors enable onDraw, which layouts skip by default, and onDraw turns it back off after
 * one pass.
 */
package com.mivorio.dev678369.app820842;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && canvas.isHardwareAccelerated()) {
            BitmapDecoder.maxTextureWidth = canvas.getMaximumBitmapWidth();
            BitmapDecoder.maxTextureHeight = canvas.getMaximumBitmapHeight();
        }
        setWillNotDraw(true);
    }
}
