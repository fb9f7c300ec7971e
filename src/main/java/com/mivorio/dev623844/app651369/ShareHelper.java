/*
 * Builds a plain-text ACTION_SEND intent with the app name as subject. Its text is share_app_text
 * formatted with that name and the store link. The intent is wrapped in a chooser titled
 * share_using, which the caller starts.
 */
package com.mivorio.dev623844.app651369;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares the app itself: its name and a link to it made from the package name.
 */
final class ShareHelper {
    private ShareHelper() {
    }

    static Intent createIntent(Activity activity) {
        String name = activity.getString(R.string.app_name);
        // The link uses the running package name, so a build with a different application id
        // shares a different link.
        String link = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, name);
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text, name, link));
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
