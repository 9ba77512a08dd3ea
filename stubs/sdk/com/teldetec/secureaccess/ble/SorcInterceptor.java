/*
 * Stand-in for the TACS SDK's SorcInterceptor (the SDK is not served): an agent registered with
 * SorcInterface that takes the service grant results (and scan results) meant for it and hears of
 * disconnects. VehicleAccessAgent, TelematicsAgent and LocationAgent implement it.
 */
package com.teldetec.secureaccess.ble;

import com.teldetec.secureaccess.ble.utils.ScannerInterface;

import java.util.Set;
import java.util.UUID;

public interface SorcInterceptor {

    enum Action {
        REGISTER
    }

    String name();

    boolean isReservedServiceGrant(short serviceGrantId);

    boolean isRequestingServiceGrant(short serviceGrantId);

    boolean consumeScanResult(ScannerInterface.ScanResult scanResult);

    /** Returns true when the result was meant for this interceptor and handled. */
    boolean consumeServiceGrantResult(short serviceGrantId, SorcInterface.ServiceGrantResultCode resultCode,
                                      String resultData);

    Set<UUID> getConsumedDeviceIds();

    void handleDisconnect();
}
