/*
 * Reads the ISO country code synchronously and passes it to the callback on the calling thread
 * before lookup returns.
 */
package com.mivorio.dev623844.app651369;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Finds the device's country from the SIM, else from the network it is on.
 */
final class CountryCodeLookup {

    interface Callback {
        void onCountryCode(String countryCode);
    }

    private CountryCodeLookup() {
    }

    static void lookup(Context context, Callback callback) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String code = null;
        if (telephony != null) {
            code = telephony.getSimCountryIso();
            // An empty SIM code counts as missing, so a device without a SIM falls back to the
            // network code. Without a TelephonyManager the callback gets null.
            if (code == null || code.isEmpty()) {
                code = telephony.getNetworkCountryIso();
            }
        }
        callback.onCountryCode(code);
    }
}
