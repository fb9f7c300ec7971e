/*
 * Holds the app-wide ad helpers and the consent state in statics that every screen shares. Banners
 * go through loadBannerInto. Interstitial loading starts in initialize and starts again in
 * onInterstitialHandled. Whether consent is asked depends on two country flags that callers set
 * and on a key in the default shared preferences.
 */
package com.mivorio.dev623844.app651369;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

/**
 * Serves the app's ad network, "none": its banner and interstitial helpers show no ads.
 */
final class AdController {
    private static final String CONSENT_KEY = "ad_consent";
    static final AdHelperBase bannerHelper = new NoOpAdHelper();
    static final InterstitialHelperBase interstitialHelper = new NoOpInterstitialHelper();
    /**
     * Both flags start false, so shouldShowConsent stays false until setEuCountry(true) is called.
     */
    private static boolean euCountry;
    private static boolean nonEuCountry;

    private AdController() {
    }

    static void initialize() {
        interstitialHelper.load();
    }

    /**
     * Puts the content banner into the layout.
     */
    static boolean loadBannerInto(Activity activity, ViewGroup layout) {
        // A null layout gives false without calling the helper, and the layout's own id is passed
        // on as the container id.
        return layout != null && bannerHelper.addToContainer(activity, layout, layout.getId());
    }

    /**
     * Loads the next interstitial once the last one has been dealt with.
     */
    static void onInterstitialHandled() {
        interstitialHelper.load();
    }

    static void setEuCountry(boolean isEuCountry) {
        euCountry = isEuCountry;
    }

    static void setNonEuCountry(boolean isNonEuCountry) {
        nonEuCountry = isNonEuCountry;
    }

    /**
     * Consent is needed in the EU until the user has answered once.
     */
    static boolean shouldShowConsent() {
        // Only the key's presence counts, so a stored false (declined) ends the question just as a
        // stored true does.
        return euCountry && !nonEuCountry && !preferences().contains(CONSENT_KEY);
    }

    static void setConsent(boolean personalised) {
        preferences().edit().putBoolean(CONSENT_KEY, personalised).apply();
    }

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(MivorioApplication.getInstance());
    }
}
