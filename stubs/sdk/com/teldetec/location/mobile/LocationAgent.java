/*
 * Stand-in for the TACS SDK's LocationAgent (the SDK is not served): asks the connected vehicle for
 * its location through service grant 10 (one request at a time) and reports the parsed answer.
 */
package com.teldetec.location.mobile;

import com.google.gson.Gson;
import com.teldetec.secureaccess.ble.SorcInterceptor;
import com.teldetec.secureaccess.ble.SorcInterface;
import com.teldetec.secureaccess.ble.utils.MutexProvider;
import com.teldetec.secureaccess.ble.utils.ScannerInterface;
import com.teldetec.tacs.mobile.log.LogContextBase;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class LocationAgent extends LogContextBase implements LocationInterface {

    private static final short SG_LOCATION_DATA = 10;

    private final LocationCallback callback;
    private final SorcInterface sorcInterface;
    private final Gson gson = new Gson();
    private boolean callInProgress = false;

    public LocationAgent(LocationCallback callback, SorcInterface sorcInterface) {
        this.callback = callback;
        this.sorcInterface = sorcInterface;
        sorcInterface.configureInterceptor(this, SorcInterceptor.Action.REGISTER);
    }

    @Override
    public void getLocationData() {
        synchronized (MutexProvider.MUTEX) {
            if (!callInProgress) {
                callInProgress = true;
                sorcInterface.enqueueServiceGrant(SG_LOCATION_DATA);
            }
        }
    }

    @Override
    public String name() {
        return LocationAgent.class.getCanonicalName();
    }

    @Override
    public boolean isReservedServiceGrant(short serviceGrantId) {
        return serviceGrantId == SG_LOCATION_DATA;
    }

    @Override
    public boolean isRequestingServiceGrant(short serviceGrantId) {
        return serviceGrantId == SG_LOCATION_DATA && callInProgress;
    }

    @Override
    public boolean consumeScanResult(ScannerInterface.ScanResult scanResult) {
        return false;
    }

    @Override
    public boolean consumeServiceGrantResult(short serviceGrantId, SorcInterface.ServiceGrantResultCode resultCode,
                                             String resultData) {
        synchronized (MutexProvider.MUTEX) {
            if (serviceGrantId != SG_LOCATION_DATA || !callInProgress) {
                return false;
            }
            if (resultCode == SorcInterface.ServiceGrantResultCode.PENDING) {
                return true;
            }
            callInProgress = false;
        }
        LocationData data = null;
        if (resultCode == SorcInterface.ServiceGrantResultCode.SUCCESS) {
            try {
                data = gson.fromJson(resultData, LocationData.class);
            } catch (RuntimeException e) {
                data = null;
            }
        }
        callback.updateLocationData(data);
        return true;
    }

    @Override
    public Set<UUID> getConsumedDeviceIds() {
        return new HashSet<>();
    }

    @Override
    public void handleDisconnect() {
        synchronized (MutexProvider.MUTEX) {
            callInProgress = false;
        }
    }
}
