// Stand-in for the OTA Keys SDK (com.otakeys.sdk, not served by any registry), written from the app's calls.
package com.otakeys.sdk.service.ble.callback;

import com.otakeys.sdk.service.ble.enumerator.BleError;
import com.otakeys.sdk.service.object.response.OtaLastVehicleData;

public abstract class BleVehicleDataCallback {
    public abstract void onVehicleDataUpdated(OtaLastVehicleData vehicleData);

    public abstract void onBleError(BleError bleError);
}
