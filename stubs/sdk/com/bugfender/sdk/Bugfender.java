// Stand-in for the Bugfender remote logging SDK (com.bugfender.sdk; the served 0.8.4 lacks members the app
// calls), written from the app's calls. It logs to logcat instead of a remote service.
package com.bugfender.sdk;

import android.content.Context;
import android.util.Log;

public final class Bugfender {

    private static final String TAG = "Bugfender";

    private Bugfender() {
    }

    public static void init(Context context, String appKey, boolean printToConsole) {
        Log.i(TAG, "logging to logcat");
    }

    /** Logs an uncaught exception before handing it to the handler that was in place. */
    public static void enableCrashReporting() {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            Log.e(TAG, "crash in " + thread.getName(), throwable);
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }

    public static void setDeviceString(String key, String value) {
        Log.i(TAG, "device " + key + " = " + value);
    }

    public static void setDeviceInteger(String key, Integer value) {
        Log.i(TAG, "device " + key + " = " + value);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
