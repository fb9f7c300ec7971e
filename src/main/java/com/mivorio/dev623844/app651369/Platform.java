/*
 * Wallpaper checks use the application context from MivorioApplication, so they only work after
 * Application.onCreate has run.
 */
package com.mivorio.dev623844.app651369;

import android.app.WallpaperManager;
import android.os.Build;

final class Platform {
    private Platform() {
    }

    /**
     * Whether the platform does not let this app set a wallpaper; releases before Android 7 cannot
     * restrict it.
     */
    static boolean isWallpaperRestricted() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        // Either a device without wallpaper support or a policy that forbids setting one is enough
        // to return true.
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }
}
