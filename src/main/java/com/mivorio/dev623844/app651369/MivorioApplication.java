/*
 * Publishes the Application in a static field from onCreate so helpers such as AdController and
 * Platform can reach a Context; getInstance returns null before that.
 */
package com.mivorio.dev623844.app651369;

import android.app.Application;

public class MivorioApplication extends Application {
    private static MivorioApplication instance;
    private static boolean euCountry;

    public static MivorioApplication getInstance() {
        return instance;
    }

    static void setEuCountry(boolean isEuCountry) {
        euCountry = isEuCountry;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
