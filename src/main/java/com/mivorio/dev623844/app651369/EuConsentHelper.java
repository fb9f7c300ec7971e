package com.mivorio.dev623844.app651369;

import android.preference.PreferenceManager;

public final class EuConsentHelper {

	/**
	 * Asks the activity to show consent only when AdController reports it is needed.
	 */
	public static void showConsentIfNeeded(final MivorioActivity activity) {
		PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("eu_country", false);
		
		if (AdController.shouldShowConsent()) {
			activity.showConsent();
		}
	}

}
