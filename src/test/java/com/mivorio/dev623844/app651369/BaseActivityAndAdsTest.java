/*
 * Robolectric tests of the base screen, the ad controller, the EU consent flow, interstitial
 * timing and the audio receiver, built on real activities and the app's resources. AdController
 * and InterstitialHelperBase keep static state, which these tests read and set directly. The
 * consent tests check the default shared preferences, where the country flag and the answer are
 * written.
 */
package com.mivorio.dev623844.app651369;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityAndAdsTest {

    /** A dashboard screen as a caller of the abstract base would write one. */
    public static class Dashboard extends DashboardActivity {
        /**
         * Reuses the grid's layout so contentAdLayout exists, and turns every ad switch on so that
         * only the "none" network decides whether a banner appears.
         */
        @Override protected void setMainLayout() { setContentView(R.layout.photo_index_main); }
        @Override protected String getActivityTitle() { return "Dashboard"; }
        @Override protected String getTitleText() { return "Home"; }
        @Override protected boolean isAdEnabled() { return true; }
        @Override protected boolean shouldShowBanner() { return true; }
        @Override protected boolean isActionBarHidden() { return true; }
        @Override protected boolean isContentAdEnabled() { return true; }
    }

    /**
     * The application Robolectric builds for each test; preferences read through it are the same
     * ones AdController writes.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    @Test
    public void screensShowTheirTitleAndAdsFollowTheNetworkSetting() {
        Gallery211546_Content viewer = PhotoViewerTest.viewerOn(0).get();
        assertEquals("New York Photos", viewer.getTitle().toString());
        assertEquals("Photo", viewer.getSupportActionBar().getSubtitle());
        // The viewer's own switch is off, while SettingsLoader decides only by network name, as
        // the next two lines check.
        assertFalse(viewer.isAdEnabled());
        assertFalse(new MivorioActivity.SettingsLoader().isEnabled(app, "none"));
        assertTrue(new MivorioActivity.SettingsLoader().isEnabled(app, "network"));
        // The "none" network puts no ad view into the content ad layout.
        assertEquals(0, ((ViewGroup) viewer.findViewById(R.id.contentAdLayout)).getChildCount());
        // The grid knows its place among the app's screens.
        assertEquals(0, Robolectric.buildActivity(Gallery211546.class).setup().get().sourceId);
    }

    @Test
    public void dashboardMenuSharesTheAppAndHidesItsActionBar() {
        // setup drives create, start, resume and visible, so the options menu exists for the
        // shadow to read and click.
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        assertFalse(dashboard.getSupportActionBar().isShowing());
        // A test-only screen is not listed in the app's screen classes, and -1 is
        // resolveSourceId's not-found result.
        assertEquals(-1, dashboard.currentIndex);
        // Banner loading was asked for, but the "none" helper adds no view.
        assertEquals(0, ((ViewGroup) dashboard.findViewById(R.id.contentAdLayout)).getChildCount());

        Menu menu = shadowOf(dashboard).getOptionsMenu();
        assertNotNull(menu.findItem(R.id.share));
        shadowOf(dashboard).clickMenuItem(R.id.share);
        // The click starts a chooser, and its EXTRA_INTENT holds the send intent that ShareHelper
        // built.
        Intent send = shadowOf(dashboard).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(app.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text ends with the store link, which ends with id= and the package name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));

        // Other items go to OptionsMenuHelper: Up closes the screen.
        assertTrue(dashboard.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        // handleItem's finish shows up as isFinishing once Up is handled.
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void theLaunchersCountryLookupAsksEuUsersForConsentOnce() {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // An empty SIM code forces the fallback, so the network code "de" is the one read.
        shadowOf(telephony).setSimCountryIso("");
        shadowOf(telephony).setNetworkCountryIso("de");
        // Building the launcher grid runs the country lookup during setup; the test then expects
        // the EU flag stored as true and a consent dialog on screen.
        Gallery211546 grid = Robolectric.buildActivity(Gallery211546.class).setup().get();
        assertTrue(preferences().getBoolean("eu_country", false));
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog delivers button clicks through a posted message, so the main looper must idle
        // before the listener stores consent.
        ShadowLooper.idleMainLooper();
        assertFalse(AdController.shouldShowConsent());

        ShadowDialog.reset();
        // A second launch finds the consent key stored, so no dialog appears.
        Robolectric.buildActivity(Gallery211546.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void onlyTwoLetterEuCodesCountAsEu() {
        Gallery211546 grid = Robolectric.buildActivity(Gallery211546.class).setup().get();
        EuConsentHelper.EuCountryCallback callback = new EuConsentHelper.EuCountryCallback(grid);
        // Lower- and upper-case two-letter codes both count; a three-letter code and null do not.
        String[][] cases = {{"de", "true"}, {"GB", "true"}, {"US", "false"}, {null, "false"}, {"DEU", "false"}};
        for (String[] c : cases) {
            ShadowDialog.reset();
            callback.onCountryCode(c[0]);
            boolean eu = Boolean.parseBoolean(c[1]);
            // The default is the opposite of the expected value, so a flag that was never written
            // fails instead of passing by default.
            assertEquals(c[0], eu, preferences().getBoolean("eu_country", !eu));
            // ShadowDialog is reset for each case, so an earlier case's dialog is not counted.
            assertEquals(c[0], eu, ShadowDialog.getLatestDialog() != null);
        }
    }

    /** An interstitial whose state and show result a test sets. */
    static final class Interstitial extends InterstitialHelperBase {
        /**
         * state chooses when the action runs, and shows makes the helper report the ad as loaded
         * and shown.
         */
        int state;
        boolean shows;
        @Override protected int getState() { return state; }
        @Override protected void load() {}
        @Override protected boolean isLoading() { return false; }
        @Override protected boolean isLoaded() { return shows; }
        @Override protected boolean showInterstitial(android.app.Activity activity) { return shows; }
        @Override protected boolean tryShow() { return shows; }
    }

    @Test
    public void interstitialRunsTheActionOnceWhereItsStateSays() {
        final int[] runs = new int[1];
        Runnable action = () -> runs[0]++;
        Interstitial ad = new Interstitial();
        // No ad (NoOpInterstitialHelper's NONE, nothing shown): at once.
        assertFalse(new NoOpInterstitialHelper().show(action));
        assertEquals(1, runs[0]);
        ad.shows = true;
        ad.state = AdState.NONE;
        ad.show(action);
        // NONE with an ad that shows never runs the action, so the count stays 1.
        assertEquals(1, runs[0]);
        ad.state = AdState.BEFORE_SHOW;
        ad.show(action);
        assertEquals(2, runs[0]);
        ad.state = AdState.AFTER_SHOW;
        ad.show(action);
        // BEFORE_SHOW and AFTER_SHOW each run the action within show, adding one each.
        assertEquals(3, runs[0]);
        ad.state = AdState.ON_PAUSE;
        ad.show(action);
        ad.onStopped();
        // ON_PAUSE waits for onPaused, so an onStopped that arrives first does not run it.
        assertEquals(3, runs[0]);
        ad.onPaused();
        assertEquals(4, runs[0]);
        ad.state = AdState.ON_STOP;
        ad.show(action);
        ad.onPaused();
        ad.onStopped();
        // ON_STOP: after both callbacks the action has run exactly once more, bringing the count
        // to 5.
        assertEquals(5, runs[0]);
    }

    @Test
    public void audioReceiverKeepsThePausedItemAndUnregistersSafely() {
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        // Built from a blank Parcel; only the object's identity is compared.
        AudioItem playing = AudioItem.CREATOR.createFromParcel(android.os.Parcel.obtain());
        InterstitialHelperBase.currentAudio = playing;
        InterstitialHelperBase.waitingForPause = true;
        receiver.onReceive(app, new Intent("").putExtra("", "Playing"));
        assertEquals(playing, InterstitialHelperBase.currentAudio);
        // A "Playing" update leaves both the current item and the waiting flag unchanged.
        assertTrue(InterstitialHelperBase.waitingForPause);
        receiver.onReceive(app, new Intent("").putExtra("", "Paused"));
        assertFalse(InterstitialHelperBase.waitingForPause);
        // A "Paused" update clears the waiting flag and drops the current item.
        assertNull(InterstitialHelperBase.currentAudio);

        InterstitialHelperBase.audioReceiver = receiver;
        InterstitialHelperBase.localBroadcastManager = LocalBroadcastManager.getInstance(app);
        InterstitialHelperBase.unregisterAudioReceiver();
        // With a broadcast manager set, unregistering clears the static receiver field.
        assertNull(InterstitialHelperBase.audioReceiver);
    }
}
