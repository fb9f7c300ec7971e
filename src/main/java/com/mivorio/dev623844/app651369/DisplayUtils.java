/*
 * Static screen queries read from the context's resources: tablet means a size class of large or
 * above, and width is in raw pixels.
 */
package com.mivorio.dev623844.app651369;

import android.content.Context;
import android.content.res.Configuration;

final class DisplayUtils {
    private DisplayUtils() {
    }

    static boolean isTablet(Context context) {
        // The mask keeps only the size bits, and the comparison lets xlarge pass as well.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
