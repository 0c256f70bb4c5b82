package android.app.wallpaper;

/**
 * For the host only: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in
 * its methods, and SDK 35 lacks it, so WallpaperManager cannot load without a class of this name.
 * Nothing creates one.
 */
public final class WallpaperDescription {
}
