package com.mivorio.dev678369.app820842;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperSupport {
    /**
     * The app's setting: false leaves the choice of the chooser to the OS version.
     */
    public static boolean preferChooser() {
        return false;
    }

    /**
     * True when the system has a wallpaper picker to fall back on.
     */
    public static boolean hasFallback() {
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    public static void showFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
