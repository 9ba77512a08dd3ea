// Stand-in for the CleverTap analytics SDK (com.clevertap.android.sdk, not usable from the registry), written
// from the app's calls. Events go to logcat instead of the analytics service.
package com.clevertap.android.sdk;

import android.content.Context;
import android.util.Log;

public class CleverTapAPI {

    private static CleverTapAPI defaultInstance;

    private CleverTapAPI() {
    }

    public static synchronized CleverTapAPI getDefaultInstance(Context context) {
        if (defaultInstance == null) {
            defaultInstance = new CleverTapAPI();
        }
        return defaultInstance;
    }

    public void pushEvent(String eventName) {
        Log.i("CleverTap", "event " + eventName);
    }
}
