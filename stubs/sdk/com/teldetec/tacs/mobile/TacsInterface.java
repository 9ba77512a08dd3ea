/*
 * Stand-in for the TACS SDK's TacsInterface (the SDK is not served): the SDK's entry point for the
 * app. Builder(callback, context).build() gives an interface whose vehicle access is the first
 * commit's VehicleAccessAgent over a SorcInterface; there is no radio here, so the vehicle is the
 * first commit's MockSessionLayer (see SorcInterface). useAccessGrant picks a grant of a keyring;
 * searchAndConnect connects to its vehicle; every change of connection, door, immobilizer or
 * keyholder status goes to the callback as a whole VehicleStatus, Bluetooth errors as a device
 * status.
 */
package com.teldetec.tacs.mobile;

import android.content.Context;

import com.teldetec.keyholder.mobile.KeyholderInterface;
import com.teldetec.secureaccess.ble.SorcInterface;
import com.teldetec.secureaccess.ble.SorcInterface.SorcErrorCode;
import com.teldetec.secureaccess.ble.SorcInterface.SorcStatusCode;
import com.teldetec.secureaccess.ble.SorcInterfaceConfig;
import com.teldetec.secureaccess.ble.log.BLELogUtils;
import com.teldetec.secureaccess.ble.log.LogFormatter;
import com.teldetec.secureaccess.ble.log.LoggingInterface;
import com.teldetec.secureaccess.ble.model.mobile_bulk.MobileBulkResponse;
import com.teldetec.secureaccess.ble.network_layers.SessionInterface;
import com.teldetec.tacs.mobile.VehicleAccessInterface.DoorStatus;
import com.teldetec.tacs.mobile.VehicleAccessInterface.ImmobilizerStatus;
import com.teldetec.tacs.mobile.log.TacsLogID;

public class TacsInterface {

    static {
        LogFormatter.registerLogIds(TacsLogID.class);
        LogFormatter.registerLogGroups(TacsLogID.Group.class);
    }

    public interface Callback {

        void updateVehicleStatus(VehicleStatus vehicleStatus);

        void updateDeviceStatus(BluetoothDeviceStatus deviceStatus, String errorMessage);
    }

    public enum ConnectionStatus {
        DISCONNECTED(false),
        SEARCHING(false),
        CONNECTING(false),
        CONNECTED(false),
        DISCONNECTING(false),
        UNAVAILABLE(false),
        REMOTE_CLOSE(false),
        BT_INTERFACE_GONE(true),
        SECURITY_ERROR(true),
        LEASE_DATA_ERROR(true),
        LEASE_EXPIRED(true),
        LINK_LAYER_ERROR(true),
        REMOTE_ERROR(true),
        REMOTE_GONE(true),
        AUTO_RECONNECT_FAIL(true),
        CONNECT_FINAL_FAIL(true);

        private final boolean error;

        ConnectionStatus(boolean error) {
            this.error = error;
        }

        public boolean isError() {
            return error;
        }

        public boolean isConnected() {
            return this == CONNECTED;
        }
    }

    /** The Bluetooth errors of the phone, named as SorcInterface.InterfaceErrorCode. */
    public enum BluetoothDeviceStatus {
        UNAVAILABLE,
        DEVICE_DEACTIVATED,
        PERMISSION_ERROR,
        DEVICE_ERROR
    }

    public static final class VehicleStatus {
        private final ConnectionStatus connectionStatus;
        private final DoorStatus doorStatus;
        private final ImmobilizerStatus immobilizerStatus;
        private final KeyholderInterface.KeyholderStatus keyholderStatus;

        VehicleStatus(ConnectionStatus connectionStatus, DoorStatus doorStatus,
                      ImmobilizerStatus immobilizerStatus, KeyholderInterface.KeyholderStatus keyholderStatus) {
            this.connectionStatus = connectionStatus;
            this.doorStatus = doorStatus;
            this.immobilizerStatus = immobilizerStatus;
            this.keyholderStatus = keyholderStatus;
        }

        public ConnectionStatus getConnectionStatus() {
            return connectionStatus;
        }

        public DoorStatus getDoorStatus() {
            return doorStatus;
        }

        public ImmobilizerStatus getImmobilizerStatus() {
            return immobilizerStatus;
        }

        /** Null until the keyholder was queried. */
        public KeyholderInterface.KeyholderStatus getKeyholderStatus() {
            return keyholderStatus;
        }
    }

    public static class Builder {
        private final Callback callback;

        /** The context would serve the Bluetooth stack; the simulated vehicle needs none. */
        public Builder(Callback callback, Context context) {
            this.callback = callback;
        }

        public TacsInterface build() {
            return new TacsInterface(callback);
        }
    }

    private final Callback callback;
    private final SorcInterface sorcInterface;
    private final VehicleAccessAgent vehicleAccess;
    private volatile TacsKeyring.VehicleAccessGrant grant;
    private volatile ConnectionStatus connectionStatus = ConnectionStatus.DISCONNECTED;
    private volatile DoorStatus doorStatus = DoorStatus.DOORS_UNKNOWN;
    private volatile ImmobilizerStatus immobilizerStatus = ImmobilizerStatus.VEHICLE_START_UNKNOWN;
    private volatile KeyholderInterface.KeyholderStatus keyholderStatus;

    private final LoggingInterface logging = new LoggingInterface() {
        @Override
        public void registerEventCallback(EventLogCallback eventCallback) {
            BLELogUtils.registerLoggerCallback(eventCallback);
        }

        @Override
        public void setLogLevel(LogLevel level) {
            BLELogUtils.setLogFilter(level);
        }
    };

    private final KeyholderInterface keyholder = new KeyholderInterface() {
        /** The simulated vehicle carries the keyholder its grant names; it is found while connected. */
        @Override
        public void queryKeyholderStatus() {
            TacsKeyring.VehicleAccessGrant current = grant;
            StatusCode code;
            if (current == null) {
                code = StatusCode.ERROR_KEYRING_LOOKUP_FAILED;
            } else if (current.keyholderId == null) {
                code = StatusCode.KEYHOLDER_NOT_INSTALLED;
            } else if (connectionStatus.isConnected()) {
                code = StatusCode.KEYHOLDER_DETECTED;
            } else {
                code = StatusCode.KEYHOLDER_NOT_DETECTED;
            }
            keyholderStatus = new KeyholderStatus(code);
            reportVehicleStatus();
        }
    };

    private final SessionInterface.BleSessionCallback sessionListener = new SessionInterface.BleSessionCallback() {
        @Override
        public void onConnectionStateChanged(SorcStatusCode status, SorcErrorCode errorCode) {
            connectionStatus = toConnectionStatus(status, errorCode);
            if (status == SorcStatusCode.REMOVED || status == SorcStatusCode.ERROR) {
                doorStatus = DoorStatus.DOORS_UNKNOWN;
                immobilizerStatus = ImmobilizerStatus.VEHICLE_START_UNKNOWN;
            }
            reportVehicleStatus();
        }

        @Override
        public void onServiceGrantResult(short serviceGrantId, SorcInterface.ServiceGrantResultCode resultCode,
                                         String resultData) {
            // No agent here asked for it.
        }

        @Override
        public void onError(SorcInterface.InterfaceErrorCode errorCode) {
            callback.updateDeviceStatus(BluetoothDeviceStatus.valueOf(errorCode.name()),
                    "Bluetooth error: " + errorCode.name());
        }

        @Override
        public void onSignalStrengthChange(int signalStrength) {
            // Not reported to the app.
        }

        @Override
        public void onBulkResponse(MobileBulkResponse response) {
            // No bulks are sent from here.
        }
    };

    private TacsInterface(Callback callback) {
        this.callback = callback;
        this.sorcInterface = new SorcInterface(sessionListener, new SorcInterfaceConfig());
        this.vehicleAccess = new VehicleAccessAgent((doors, immobilizer) -> {
            doorStatus = doors;
            immobilizerStatus = immobilizer;
            reportVehicleStatus();
        }, sorcInterface);
    }

    public LoggingInterface logging() {
        return logging;
    }

    public VehicleAccessInterface vehicleAccess() {
        return vehicleAccess;
    }

    public KeyholderInterface keyholder() {
        return keyholder;
    }

    /** Picks the grant of the keyring to use from now on; false if the keyring has no such grant. */
    public boolean useAccessGrant(String vehicleAccessGrantId, TacsKeyring keyring) {
        TacsKeyring.VehicleAccessGrant found = keyring == null ? null : keyring.findGrant(vehicleAccessGrantId);
        if (found == null || found.leaseToken == null || found.leaseTokenBlob == null) {
            return false;
        }
        grant = found;
        return true;
    }

    public VehicleStatus getVehicleStatus() {
        return new VehicleStatus(connectionStatus, doorStatus, immobilizerStatus, keyholderStatus);
    }

    /** Connects to the vehicle of the grant in use; without one the status is LEASE_DATA_ERROR. */
    public void searchAndConnect() {
        TacsKeyring.VehicleAccessGrant current = grant;
        if (current == null) {
            connectionStatus = ConnectionStatus.LEASE_DATA_ERROR;
        } else if (!connectionStatus.isConnected()) {
            connectionStatus = ConnectionStatus.SEARCHING;
        }
        reportVehicleStatus();
        if (current != null && connectionStatus == ConnectionStatus.SEARCHING) {
            sorcInterface.connect(current.leaseToken, current.leaseTokenBlob);
        }
    }

    public void cancelConnection() {
        sorcInterface.disconnect();
    }

    /** DOORS_POSSIBLE while connected to the vehicle, DOORS_ERROR otherwise. */
    public DoorStatus isDoorLockingPossible() {
        return connectionStatus.isConnected() ? DoorStatus.DOORS_POSSIBLE : DoorStatus.DOORS_ERROR;
    }

    private void reportVehicleStatus() {
        callback.updateVehicleStatus(getVehicleStatus());
    }

    private static ConnectionStatus toConnectionStatus(SorcStatusCode status, SorcErrorCode errorCode) {
        switch (status) {
            case AVAILABLE:
                return ConnectionStatus.SEARCHING;
            case CONNECTING:
            case CRAM_STAGE:
            case BLOB_TRANSFER:
                return ConnectionStatus.CONNECTING;
            case CONNECTED:
                return ConnectionStatus.CONNECTED;
            case DISCONNECTING:
                return ConnectionStatus.DISCONNECTING;
            case UNAVAILABLE:
                return ConnectionStatus.UNAVAILABLE;
            case ERROR:
                return errorCode == SorcErrorCode.NO_ERROR
                        ? ConnectionStatus.REMOTE_ERROR : ConnectionStatus.valueOf(errorCode.name());
            default:
                return ConnectionStatus.DISCONNECTED;
        }
    }
}
