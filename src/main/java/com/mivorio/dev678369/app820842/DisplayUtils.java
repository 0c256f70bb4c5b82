package com.mivorio.dev678369.app820842;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public final class DisplayUtils {
    /**
     * Large screens and landscape get as many columns as fit the reference width.
     */
    public static boolean shouldAdaptColumns(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return LayoutSizeHelper.getScreenSizeClass(context) >= Configuration.SCREENLAYOUT_SIZE_LARGE
                || configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The display's smaller side in pixels.
     */
    public static int getReferenceWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
