/*
 * Creates one shared instance lazily under the class lock. Visibility changes are passed straight
 * to the given SlidingPanel, which does the showing and any animation.
 */
package com.mivorio.dev623844.app651369;

import android.content.Context;

/**
 * Shows and hides the caption panels of the viewer's pages.
 */
public final class CaptionManager {
    private static CaptionManager instance;

    private CaptionManager() {
    }

    public static synchronized CaptionManager getInstance(Context context) {
        if (instance == null) {
            instance = new CaptionManager();
        }
        return instance;
    }

    void setCaptionVisible(SlidingPanel panel, boolean visible, boolean animate) {
        panel.setPanelVisible(visible, animate);
    }
}
