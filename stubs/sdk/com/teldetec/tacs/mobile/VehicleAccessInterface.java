/*
 * Stand-in for the TACS SDK's VehicleAccessInterface (the SDK is not served): door and immobilizer
 * control of the connected vehicle (VehicleAccessAgent implements it), its statuses and the
 * callback that hears their changes. DOORS_POSSIBLE answers TacsInterface.isDoorLockingPossible.
 */
package com.teldetec.tacs.mobile;

import com.teldetec.secureaccess.ble.SorcInterceptor;

public interface VehicleAccessInterface extends SorcInterceptor {

    void lockDoors();

    void unlockDoors();

    /** true activates the immobilizer (engine start impossible), false deactivates it. */
    void controlImmobilizer(boolean activate);

    void requestCurrentVehicleStatus();

    enum DoorStatus {
        DOORS_UNKNOWN,
        DOORS_POSSIBLE,
        DOORS_LOCKED,
        DOORS_UNLOCKED,
        DOORS_ERROR,
        DOORS_NOT_PERMITTED,
        DOORS_LEASE_EXPIRED,
        DOORS_INOPERABLE_KEY_DESTROYED
    }

    enum ImmobilizerStatus {
        VEHICLE_START_UNKNOWN,
        VEHICLE_START_POSSIBLE,
        VEHICLE_START_IMPOSSIBLE,
        VEHICLE_START_ERROR,
        VEHICLE_START_NOT_PERMITTED,
        VEHICLE_START_LEASE_EXPIRED,
        VEHICLE_START_IMPOSSIBLE_KEY_DESTROYED
    }

    interface AccessCallback {
        void reportAccessChange(DoorStatus doorStatus, ImmobilizerStatus immobilizerStatus);
    }
}
