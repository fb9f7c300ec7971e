/*
 * Decides from a two-letter country code whether the user is in a listed European country. The
 * result is saved as the "eu_country" preference and passed to MivorioApplication and
 * AdController. Those flags are updated first, and only then is AdController asked whether the
 * activity should show its consent screen.
 */
package com.mivorio.dev623844.app651369;

import android.preference.PreferenceManager;

import java.util.Locale;

public final class EuConsentHelper {

	public static void showConsentIfNeeded(final MivorioActivity activity) {
		PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("eu_country", false);
		
		if (AdController.shouldShowConsent()) {
			activity.showConsent();
		}
	}

	static final class EuCountryCallback implements CountryCodeLookup.Callback {

		EuCountryCallback(MivorioActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public final void onCountryCode(String countryCode)
		{
			boolean isEuCountry = false;
			// A null code, or one whose length is not 2, counts as not EU. Lowercase input matches
			// after upper-casing, e.g. "de" becomes "DE".
			if(countryCode != null && countryCode.length() == 2) {
				String code = countryCode.toUpperCase(Locale.US);
				if ("BE".equals(code) || "BG".equals(code) || "CZ".equals(code)
						|| "DK".equals(code) || "DE".equals(code) || "EE".equals(code)
						|| "IE".equals(code) || "GR".equals(code) || "ES".equals(code)
						|| "FR".equals(code) || "HR".equals(code) || "IT".equals(code)
						|| "CY".equals(code) || "LV".equals(code) || "LT".equals(code)
						|| "LU".equals(code) || "HU".equals(code) || "MT".equals(code)
						|| "NL".equals(code) || "AT".equals(code) || "PL".equals(code)
						|| "PT".equals(code) || "RO".equals(code) || "SI".equals(code)
						|| "SK".equals(code) || "FI".equals(code) || "SE".equals(code)
						|| "UK".equals(code) || "GB".equals(code) || "EU".equals(code)) {
					isEuCountry = true;
				}
			}

			// apply() writes the preference asynchronously; the in-memory flags below are set at
			// once.
			PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("eu_country", isEuCountry).apply();
			MivorioApplication.setEuCountry(isEuCountry);
			AdController.setEuCountry(isEuCountry);
			AdController.setNonEuCountry(!isEuCountry);
			EuConsentHelper.showConsentIfNeeded(this.activity);
		}

		final MivorioActivity activity;
	}
}
