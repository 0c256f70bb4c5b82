package com.mivorio.dev678369.app820842;

import android.content.Context;
import android.content.res.Configuration;

public final class LayoutSizeHelper {
    /**
     * One of Configuration.SCREENLAYOUT_SIZE_SMALL, _NORMAL, _LARGE, _XLARGE or _UNDEFINED.
     */
    public static int getScreenSizeClass(Context context) {
        return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }
}
