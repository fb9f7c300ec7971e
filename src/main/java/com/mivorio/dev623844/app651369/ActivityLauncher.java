/*
 * Every launch goes through the interstitial helper's show, which decides when the Runnable runs
 * and therefore when the new screen starts.
 */
package com.mivorio.dev623844.app651369;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a screen once the interstitial lets it.
 */
final class ActivityLauncher {
    private ActivityLauncher() {
    }

    static void launch(final Activity activity, final Intent intent) {
        AdController.interstitialHelper.show(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
