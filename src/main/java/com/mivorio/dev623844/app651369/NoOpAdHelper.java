/*
 * Ad helper that never provides ads: state 0, never available, and adding to a container or
 * setting up a view always returns false.
 */
package com.mivorio.dev623844.app651369;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NoOpAdHelper extends AdHelperBase {

	@Override
	protected final int getState() {
		return 0;
	}

	@Override
	public final boolean addToContainer(final Activity activity, final ViewGroup containerView, final int id) {
		return false;
	}

	@Override
	protected final boolean isAvailable() {
		return false;
	}

	@Override
	protected final boolean setupAdView(Activity activity, View view) {
		return false;
	}
}
