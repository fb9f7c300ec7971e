package com.mivorio.dev623844.app651369;

import android.app.WallpaperManager;

final class Platform {
    private Platform() {
    }

    /**
     * Whether the platform does not let this app set a wallpaper.
     */
    static boolean isWallpaperRestricted() {
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }
}
