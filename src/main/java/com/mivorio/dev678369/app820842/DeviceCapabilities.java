package com.mivorio.dev678369.app820842;

import android.app.WallpaperManager;

public final class DeviceCapabilities {
    /**
     * True when the system says wallpapers are not supported, or not allowed for this app.
     */
    public static boolean isWallpaperDisabled() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
    }
}
