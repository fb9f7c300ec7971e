/*
 * Base for interstitial ad helpers. Subclasses load and show the ad and report an AdState through
 * getState, and this class runs the caller's follow-up action once the ad no longer stands in the
 * way. That happens at once when nothing is shown, or later from onPaused or onStopped, depending
 * on the state. AdController is told through onInterstitialHandled at those same points. Static
 * audio bookkeeping lives here too: a local broadcast receiver that, while waitingForPause is set,
 * keeps the AudioItem from a Paused playback broadcast, plus a method that unregisters that
 * receiver.
 */
package com.mivorio.dev623844.app651369;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public abstract class InterstitialHelperBase {
    boolean enabled = true;
    protected abstract int getState();

    protected abstract void load();

    protected abstract boolean isLoading();

    protected abstract boolean isLoaded();

    protected abstract boolean showInterstitial(Activity activity);

    protected abstract boolean tryShow();

    protected void onClosed() {
    }

    /**
     * Holds the action passed to show until it runs; a new show call replaces an action that has
     * not yet run.
     */
    private Runnable pendingAction;
    /**
     * Clears the action after running it, so it runs at most once even when several paths reach
     * this method.
     */
    private void runPendingAction() {
        if(pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    /**
     * With BEFORE_SHOW the action runs before tryShow, so a later runPendingAction finds nothing
     * left to run. When tryShow reports an ad on screen and the state is not yet AFTER_SHOW, the
     * action waits for onPaused or onStopped. The return value is what tryShow reported.
     */
    public final boolean show(Runnable action) {
        pendingAction = action;
        if(getState() == AdState.BEFORE_SHOW){
            runPendingAction();
            AdController.onInterstitialHandled();
        }
        boolean showing = tryShow();
        // Runs now when nothing is shown, or when the ad has already finished by the time tryShow
        // returns.
        if (!showing || getState() == AdState.AFTER_SHOW) {
            runPendingAction();
            AdController.onInterstitialHandled();
        }

        return showing;
    }

    /**
     * Runs the waiting action when the state is ON_PAUSE or ON_STOP, and notifies AdController in
     * every case.
     */
    protected final void onPaused() {
        if (getState() == AdState.ON_PAUSE || getState() == AdState.ON_STOP)
            runPendingAction();

        AdController.onInterstitialHandled();
    }

    /**
     * Runs the waiting action only for ON_STOP; AdController is notified in every case.
     */
    protected final void onStopped() {
        if (getState() == AdState.ON_STOP)
            runPendingAction();

        AdController.onInterstitialHandled();
    }

    /**
     * Filled in by AudioServiceReceiver from the first Paused broadcast that arrives while
     * waitingForPause is set.
     */
    static AudioItem currentAudio;
    /**
     * One-shot flag: the receiver lowers it after storing currentAudio, so later Paused broadcasts
     * leave currentAudio unchanged.
     */
    static boolean waitingForPause = false;
    static Context appContext;
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent == null || !"".equals(intent.getAction()))
                return;
            final String stateName = intent.getStringExtra("");
            // Enum.valueOf throws for a name that matches no playback state, and for null.
            final AudioPlayer.AudioPlaybackState state = AudioPlayer.AudioPlaybackState.valueOf(stateName);
            switch (state) {
                case Stopped:
                case Playing:
                case Preparing:
                    break;

                case Paused:
                    if (waitingForPause) {
                        currentAudio = intent.getParcelableExtra("");
                        waitingForPause = false;
                    }
                    break;
                default:
                    break;
            }
        }
    }
    static AudioServiceReceiver audioReceiver;
    static LocalBroadcastManager localBroadcastManager;

    /**
     * Does nothing when no receiver is stored. When the manager reports the receiver as not
     * registered, the exception is logged, and the field is nulled either way, so repeated calls
     * are harmless. localBroadcastManager must be set whenever audioReceiver is.
     */
    static void unregisterAudioReceiver() {
        if (audioReceiver != null) {
            try {
                localBroadcastManager.unregisterReceiver(audioReceiver);
            } catch (IllegalArgumentException ex) {
                Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + ex.getMessage());
                ex.printStackTrace();
            }
            audioReceiver = null;
        }
    }
}
