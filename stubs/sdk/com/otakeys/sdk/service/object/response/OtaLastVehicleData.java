// Stand-in for the OTA Keys SDK (com.otakeys.sdk, not served by any registry), written from the app's calls.
package com.otakeys.sdk.service.object.response;

import com.otakeys.sdk.service.object.DoorsState;

/** What the vehicle last reported about itself. */
public class OtaLastVehicleData {
    private final DoorsState doorsState;

    public OtaLastVehicleData(DoorsState doorsState) {
        this.doorsState = doorsState;
    }

    public DoorsState getDoorsState() {
        return doorsState;
    }
}
