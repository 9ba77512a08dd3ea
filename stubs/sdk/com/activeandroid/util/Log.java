// Stand-in for ActiveAndroid's logger (com.activeandroid.util, not served by any registry), written from the
// app's calls. The stand-in itself logs nothing; the app only switches the logger off.
package com.activeandroid.util;

public final class Log {

    private static boolean enabled = true;

    private Log() {
    }

    public static void setEnabled(boolean enabled) {
        Log.enabled = enabled;
    }
}
