/*
 * Stand-in for the TACS SDK's ScannerInterface (the SDK is not served). Only its scan result type
 * is used, as a parameter of SorcInterceptor.consumeScanResult; no scanner runs here (no radio).
 */
package com.teldetec.secureaccess.ble.utils;

public interface ScannerInterface {

    final class ScanResult {
        private ScanResult() { }
    }
}
