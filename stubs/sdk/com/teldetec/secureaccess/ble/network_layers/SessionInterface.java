/*
 * Stand-in for the TACS SDK's SessionInterface (the SDK is not served): a session with a SORC
 * (MockSessionLayer simulates one) and the callback it reports to.
 */
package com.teldetec.secureaccess.ble.network_layers;

import android.bluetooth.BluetoothDevice;

import com.teldetec.secureaccess.ble.SorcInterface;
import com.teldetec.secureaccess.ble.model.lease.LeaseToken;
import com.teldetec.secureaccess.ble.model.lease.LeaseTokenBlob;
import com.teldetec.secureaccess.ble.model.mobile_bulk.MobileBulk;
import com.teldetec.secureaccess.ble.model.mobile_bulk.MobileBulkResponse;

public interface SessionInterface {

    void openConnection(BluetoothDevice device, LeaseToken token, LeaseTokenBlob blob);

    void closeConnection();

    void enqueueServiceGrant(short serviceGrantId);

    boolean enqueueBulk(MobileBulk bulk);

    interface BleSessionCallback {

        void onConnectionStateChanged(SorcInterface.SorcStatusCode status, SorcInterface.SorcErrorCode errorCode);

        void onServiceGrantResult(short serviceGrantId, SorcInterface.ServiceGrantResultCode resultCode,
                                  String resultData);

        void onError(SorcInterface.InterfaceErrorCode errorCode);

        void onSignalStrengthChange(int signalStrength);

        void onBulkResponse(MobileBulkResponse response);
    }
}
