// Stand-in for the OTA Keys SDK (com.otakeys.sdk, not served by any registry), written from the app's calls.
package com.otakeys.sdk.service.ble.callback;

import com.otakeys.sdk.service.ble.enumerator.BleError;

public abstract class BleConnectionCallback {
    public abstract void onConnected();

    public abstract void onBleError(BleError bleError);
}
