/*
 * Thin wrappers. The blocking check comes from Platform, the support check resolves
 * ACTION_SET_WALLPAPER against the package manager, and showPicker starts that intent.
 */
package com.mivorio.dev623844.app651369;

import android.app.Activity;
import android.content.Intent;

/**
 * The platform's own ways of setting a wallpaper, for when the "Set as" chooser cannot be used.
 */
final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /**
     * Whether a wallpaper may not be set straight from a stream.
     */
    static boolean isSetStreamBlocked() {
        return Platform.isWallpaperRestricted();
    }

    /**
     * Whether the platform's wallpaper picker can be started.
     */
    static boolean isSupported() {
        // Resolving against the package manager tells whether any installed activity handles the
        // intent, without starting it.
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    static void showPicker(Activity activity) {
        // The intent is started without a check, so callers check isSupported first; with no
        // handler, startActivity throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
