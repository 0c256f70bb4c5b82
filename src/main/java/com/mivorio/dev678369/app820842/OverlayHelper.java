package com.mivorio.dev678369.app820842;

import android.app.Activity;

public final class OverlayHelper {
    /**
     * Where OverlayPresenter puts an overlay; TOP and BOTTOM hide it again after a while.
     */
    public static final class Placement {
        public static final int TOP = 1;
        public static final int BOTTOM = 2;
    }

    public static final class ActivityCheck {
        public static boolean isActive(Activity activity) {
            return !activity.isFinishing();
        }
    }
}
