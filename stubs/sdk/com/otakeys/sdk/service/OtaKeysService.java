// Stand-in for the OTA Keys SDK (com.otakeys.sdk, not served by any registry), written from the app's calls.
package com.otakeys.sdk.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.otakeys.sdk.service.api.callback.AuthenticateCallback;
import com.otakeys.sdk.service.api.callback.EnableKeyCallback;
import com.otakeys.sdk.service.api.callback.GetKeyCallback;
import com.otakeys.sdk.service.api.enumerator.ApiCode;
import com.otakeys.sdk.service.api.enumerator.HttpStatus;
import com.otakeys.sdk.service.api.enumerator.Url;
import com.otakeys.sdk.service.ble.callback.BleConnectionCallback;
import com.otakeys.sdk.service.ble.callback.BleDisableEngineCallback;
import com.otakeys.sdk.service.ble.callback.BleDisconnectionCallback;
import com.otakeys.sdk.service.ble.callback.BleEnableEngineCallback;
import com.otakeys.sdk.service.ble.callback.BleListener;
import com.otakeys.sdk.service.ble.callback.BleLockDoorsCallback;
import com.otakeys.sdk.service.ble.callback.BleUnlockDoorsCallback;
import com.otakeys.sdk.service.ble.callback.BleVehicleDataCallback;
import com.otakeys.sdk.service.ble.enumerator.BleError;
import com.otakeys.sdk.service.ble.enumerator.BluetoothState;
import com.otakeys.sdk.service.core.callback.SwitchToKeyCallback;
import com.otakeys.sdk.service.core.exception.CoreException;
import com.otakeys.sdk.service.object.DoorsState;
import com.otakeys.sdk.service.object.request.OtaKeyRequest;
import com.otakeys.sdk.service.object.request.OtaSessionRequest;
import com.otakeys.sdk.service.object.response.OtaKey;
import com.otakeys.sdk.service.object.response.OtaLastVehicleData;
import com.otakeys.sdk.service.object.response.OtaOperation;
import com.otakeys.sdk.service.object.response.OtaState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The device side of OTA Keys, standing in for both the key server and the vehicle. The key
 * server is kept in memory: with a session open, getKey hands out a key for any booking key id
 * (the booking system has vouched for it) and enableKey enables it. The key switched to opens a
 * simulated vehicle, reached only while the phone's Bluetooth is on, whose connection, doors and
 * engine change with the calls below; every connection change goes to the registered listeners.
 * The access device token and the session outlive the process; keys and vehicle do not.
 * Answers come at once, on the caller's thread.
 */
public class OtaKeysService {

    private static final String PREFERENCES = "otakeys_sdk";
    private static final String ACCESS_DEVICE_TOKEN = "access_device_token";
    private static final String SESSION_TOKEN = "session_token";

    private final Context context;
    private final SharedPreferences preferences;
    private Url environment = Url.PRODUCTION;

    private final Map<Long, String> extIds = new LinkedHashMap<>();
    private final Set<Long> enabledKeys = new HashSet<>();
    private long nextOtaId = 1;
    private Long keyInUse;

    private final Map<Integer, BleListener> listeners = new LinkedHashMap<>();
    private BluetoothState bluetoothState = BluetoothState.DISCONNECTED;
    private DoorsState doorsState = DoorsState.LOCKED;
    private boolean engineEnabled = false;

    public OtaKeysService(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public void configureEnvironment(Url url) {
        environment = url;
    }

    // region session

    /** The token identifying this phone to the key server, made on first demand if create is set. */
    public String getAccessDeviceToken(boolean create) {
        String token = preferences.getString(ACCESS_DEVICE_TOKEN, null);
        if (token == null && create) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString(ACCESS_DEVICE_TOKEN, token).apply();
        }
        return token;
    }

    public void openSession(OtaSessionRequest request, AuthenticateCallback callback) {
        String token = request.getSessionToken();
        if (token == null || token.trim().isEmpty()) {
            callback.onApiError(HttpStatus.UNAUTHORIZED, ApiCode.ACCESS_DENIED);
            return;
        }
        preferences.edit().putString(SESSION_TOKEN, token).apply();
        callback.onAuthenticated();
    }

    /** Ends the session: its keys are forgotten and the vehicle is left. */
    public void closeSession() {
        leaveVehicle();
        extIds.clear();
        enabledKeys.clear();
        keyInUse = null;
        preferences.edit().remove(SESSION_TOKEN).apply();
    }

    private boolean hasSession() {
        return preferences.getString(SESSION_TOKEN, null) != null;
    }

    // endregion
    // region keys

    public Map<Long, OtaKey> getAllKeys() {
        Map<Long, OtaKey> keys = new LinkedHashMap<>();
        for (Long otaId : extIds.keySet()) {
            keys.put(otaId, key(otaId));
        }
        return keys;
    }

    public List<OtaKey> getLocalKeys() {
        return new ArrayList<>(getAllKeys().values());
    }

    public void getKey(OtaKeyRequest request, GetKeyCallback callback) {
        if (!hasSession()) {
            callback.onApiError(HttpStatus.UNAUTHORIZED, ApiCode.ACCESS_DENIED);
            return;
        }
        for (Map.Entry<Long, String> entry : extIds.entrySet()) {
            if (entry.getValue().equals(request.getExtId())) {
                callback.onGetKey(key(entry.getKey()));
                return;
            }
        }
        long otaId = nextOtaId++;
        extIds.put(otaId, request.getExtId());
        callback.onGetKey(key(otaId));
    }

    public void enableKey(OtaKeyRequest request, EnableKeyCallback callback) {
        if (!hasSession()) {
            callback.onApiError(HttpStatus.UNAUTHORIZED, ApiCode.ACCESS_DENIED);
            return;
        }
        if (!extIds.containsKey(request.getOtaId())) {
            callback.onApiError(HttpStatus.NOT_FOUND, ApiCode.ERROR_KEY_ACCESS_DENIED_ID);
            return;
        }
        enabledKeys.add(request.getOtaId());
        callback.onEnableKey(key(request.getOtaId()));
    }

    /** Only an enabled key of this phone can be put in use; another one comes back unused. */
    public void switchToKey(OtaKey key, SwitchToKeyCallback callback) {
        Long otaId = key.getOtaId();
        if (!enabledKeys.contains(otaId)) {
            callback.onKeySwitched(extIds.containsKey(otaId) ? key(otaId) : key);
            return;
        }
        if (!otaId.equals(keyInUse)) {
            leaveVehicle();
            keyInUse = otaId;
        }
        callback.onKeySwitched(key(otaId));
    }

    private OtaKey key(Long otaId) {
        return new OtaKey(otaId, extIds.get(otaId), enabledKeys.contains(otaId), otaId.equals(keyInUse));
    }

    // endregion
    // region vehicle

    /** Switching the phone's Bluetooth off ends the link, which the next call here finds. */
    public boolean isConnectedToVehicle() {
        if (!bluetoothOn()) {
            leaveVehicle();
        }
        return bluetoothState == BluetoothState.CONNECTED;
    }

    public void registerBleEvents(int listenerId, BleListener listener) {
        listeners.put(listenerId, listener);
    }

    public void unregisterBleEvent(int listenerId) {
        listeners.remove(listenerId);
    }

    /** The flag is passed on by the app's calls and has no effect on the simulated vehicle. */
    public void connect(boolean flag, BleConnectionCallback callback) throws CoreException {
        if (!hasSession()) {
            throw new CoreException("No session is open");
        }
        requireKeyInUse();
        if (isConnectedToVehicle()) {
            callback.onBleError(BleError.ALREADY_CONNECTED);
        } else if (!bluetoothOn()) {
            callback.onBleError(BleError.BLUETOOTH_OFF);
        } else {
            changeState(BluetoothState.SCANNING);
            changeState(BluetoothState.CONNECTING);
            changeState(BluetoothState.CONNECTED);
            callback.onConnected();
        }
    }

    public void disconnect(BleDisconnectionCallback callback) throws CoreException {
        if (!hasSession()) {
            throw new CoreException("No session is open");
        }
        if (!isConnectedToVehicle()) {
            callback.onBleError(BleError.NOT_CONNECTED);
        } else {
            leaveVehicle();
            callback.onDisconnected();
        }
    }

    public void lockDoors(boolean flag, BleLockDoorsCallback callback) {
        requireKeyInUse();
        if (!isConnectedToVehicle()) {
            callback.onBleError(BleError.NOT_CONNECTED);
            return;
        }
        callback.onLockingDoors();
        doorsState = DoorsState.LOCKED;
        performed(OtaOperation.LOCK_DOORS);
        callback.onLockPerformed(true);
    }

    public void unlockDoors(boolean flag, BleUnlockDoorsCallback callback) {
        requireKeyInUse();
        if (!isConnectedToVehicle()) {
            callback.onBleError(BleError.NOT_CONNECTED);
            return;
        }
        callback.onUnlockingDoors();
        doorsState = DoorsState.UNLOCKED;
        performed(OtaOperation.UNLOCK_DOORS);
        callback.onUnlockPerformed(true);
    }

    public void enableEngine(boolean flag, BleEnableEngineCallback callback) {
        requireKeyInUse();
        if (!isConnectedToVehicle()) {
            callback.onBleError(BleError.NOT_CONNECTED);
            return;
        }
        engineEnabled = true;
        performed(OtaOperation.ENABLE_ENGINE);
        callback.onEnableEngine();
    }

    public void disableEngine(boolean flag, BleDisableEngineCallback callback) {
        requireKeyInUse();
        if (!isConnectedToVehicle()) {
            callback.onBleError(BleError.NOT_CONNECTED);
            return;
        }
        engineEnabled = false;
        performed(OtaOperation.DISABLE_ENGINE);
        callback.onDisableEngine();
    }

    public void getVehicleData(BleVehicleDataCallback callback) {
        requireKeyInUse();
        if (!isConnectedToVehicle()) {
            callback.onBleError(BleError.NOT_CONNECTED);
            return;
        }
        callback.onVehicleDataUpdated(new OtaLastVehicleData(doorsState));
    }

    private void requireKeyInUse() {
        if (keyInUse == null) {
            throw new IllegalStateException("No key is in use");
        }
    }

    private boolean bluetoothOn() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    private void leaveVehicle() {
        if (bluetoothState == BluetoothState.CONNECTED) {
            changeState(BluetoothState.DISCONNECTING);
            changeState(BluetoothState.DISCONNECTED);
        }
    }

    private void changeState(BluetoothState newState) {
        BluetoothState previousState = bluetoothState;
        bluetoothState = newState;
        for (BleListener listener : new ArrayList<>(listeners.values())) {
            listener.onBluetoothStateChanged(newState, previousState);
        }
    }

    private void performed(OtaOperation operation) {
        for (BleListener listener : new ArrayList<>(listeners.values())) {
            listener.onActionPerformed(operation, OtaState.DONE);
        }
    }

    // endregion
}
