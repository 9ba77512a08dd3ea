/*
 * Stand-in for the TACS SDK's SorcInterfaceConfig (the SDK is not served): connection settings
 * and, for the simulated vehicle, its MockConfig.
 */
package com.teldetec.secureaccess.ble;

import com.teldetec.secureaccess.ble.mock.MockConfig;

public class SorcInterfaceConfig {

    private final MockConfig mockConfig = new MockConfig();

    public MockConfig getMockConfig() {
        return mockConfig;
    }

    /** Pause of the BLE writer after each queue poll, in ms. */
    public int getMessageDelay() {
        return 0;
    }

    /** Time window for connection attempts and their retries, in ms. */
    public int getMaxConnectionRetryTimeMsec() {
        return 10000;
    }

    /** MTU payload size requested after service discovery, in bytes. */
    public int getDefaultMtuByteSize() {
        return 155;
    }

    public boolean isSignalQualityReportingEnabled() {
        return false;
    }
}
