// Stand-in for the OTA Keys SDK (com.otakeys.sdk, not served by any registry), written from the app's calls.
package com.otakeys.sdk.service.ble.callback;

import com.otakeys.sdk.service.ble.enumerator.BleError;

public abstract class BleUnlockDoorsCallback {
    /** The command has reached the vehicle. */
    public abstract void onUnlockingDoors();

    public abstract void onUnlockPerformed(boolean unlocked);

    public abstract void onBleError(BleError bleError);
}
