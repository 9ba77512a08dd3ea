// Stand-in for the OTA Keys SDK (com.otakeys.sdk, not served by any registry), written from the app's calls.
package com.otakeys.sdk.service.core.callback;

import com.otakeys.sdk.service.OtaKeysService;

public interface ServiceStateCallback {
    void onServiceReady(OtaKeysService service);
}
