/*
 * Interstitial helper that does nothing: state NONE, load is empty, and every query or show
 * attempt returns false.
 */
package com.mivorio.dev623844.app651369;

import android.app.Activity;

public final class NoOpInterstitialHelper extends InterstitialHelperBase {

	@Override
	protected final int getState() {
		return AdState.NONE;
	}

	@Override
	protected final void load() {}

	@Override
	protected final boolean showInterstitial(final Activity activity) { return false; }

	@Override
	protected final boolean isLoaded() { return false; }

	@Override
	protected final boolean isLoading() { return false; }

	@Override
	protected final boolean tryShow() { return false; }

}
