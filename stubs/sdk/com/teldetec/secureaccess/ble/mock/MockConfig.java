/*
 * Stand-in for the TACS SDK's MockConfig (the SDK is not served): the state of the simulated
 * vehicle's settings that MockSessionLayer reads (times in ms). The vehicle answers a service grant
 * with the result set for it, SUCCESS by default, or INVALID_TIME_FRAME once the lease it was
 * opened with is outside its time frame.
 */
package com.teldetec.secureaccess.ble.mock;

import com.teldetec.secureaccess.ble.SorcInterface.ServiceGrantResultCode;
import com.teldetec.secureaccess.ble.model.lease.LeaseToken;

import java.util.HashMap;
import java.util.Map;

public class MockConfig {

    public SimulationScenario scenario = SimulationScenario.BLE_CONNECTS_IN_TIME;
    public int simulatedTimeToConnect = 300;
    public int simulatedTimeForCRAM = 400;
    public int simulateBlobTransferTime = 0;
    public int simulateScanTime = 0;
    /** 0 or less: the simulated vehicle never ends the connection itself. */
    public int millisecsToDisconnect = 0;
    /** The lease of the current session. */
    public volatile LeaseToken lease;

    public final Map<Short, ServiceGrantResultCode> simulatedSgResults = new HashMap<Short, ServiceGrantResultCode>() {
        @Override
        public ServiceGrantResultCode get(Object scopeId) {
            LeaseToken current = lease;
            if (current != null && !current.isValidAt(System.currentTimeMillis())) {
                return ServiceGrantResultCode.INVALID_TIME_FRAME;
            }
            ServiceGrantResultCode result = super.get(scopeId);
            return result == null ? ServiceGrantResultCode.SUCCESS : result;
        }
    };
}
