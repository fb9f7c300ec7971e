/*
 * Plain int codes that an interstitial helper's getState returns; the interstitial test traces
 * what each one does.
 */
package com.mivorio.dev623844.app651369;

/**
 * When an interstitial lets the caller's action run.
 */
final class AdState {
    static final int NONE = 0;
    static final int BEFORE_SHOW = 1;
    static final int AFTER_SHOW = 2;
    static final int ON_PAUSE = 3;
    static final int ON_STOP = 4;

    private AdState() {
    }
}
