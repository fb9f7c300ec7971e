/*
 * Stateless static helpers that screens call from their menu code.
 */
package com.mivorio.dev623844.app651369;

import android.app.Activity;
import android.view.MenuItem;

/**
 * Menu items and ids shared by the screens.
 */
final class OptionsMenuHelper {
    private OptionsMenuHelper() {
    }

    /**
     * The screen's place among getActivityClasses(), or -1 when it is not listed.
     */
    static int resolveSourceId(MivorioActivity activity) {
        String[] classes = activity.getActivityClasses();
        String name = activity.getClass().getName();
        for (int i = 0; i < classes.length; i++) {
            // Compares the full runtime class name with the package name, a dot and the entry, so
            // a subclass or a class in another Java package never matches; the first match wins.
            if (name.equals(activity.getPackageName() + "." + classes[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Handles Up by closing the screen; other items are left to the caller.
     */
    static boolean handleItem(Activity activity, MenuItem item) {
        // Only Up is consumed here, and returning false leaves every other item to the caller.
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }
}
