package android.app.wallpaper;

/**
 * Stand-in for an Android 16 class that Robolectric 4.18.1's ShadowWallpaperManager names; the
 * Android 15 runtime the tests run on lacks it, so WallpaperManager could not load without it.
 */
public final class WallpaperDescription {
}
