// Stand-in for the OTA Keys SDK (com.otakeys.sdk, not served by any registry), written from the app's calls.
package com.otakeys.sdk.service.core.callback;

import com.otakeys.sdk.service.object.response.OtaKey;

public interface SwitchToKeyCallback {
    /** Gets the key as it now stands; isUsed() tells whether it became the key in use. */
    void onKeySwitched(OtaKey key);
}
