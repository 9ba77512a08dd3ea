/*
 * Stand-in for the TACS SDK's TacsLogID (the SDK is not served): the log event ids of the TACS
 * agents, grouped into vehicle access and telematics.
 */
package com.teldetec.tacs.mobile.log;

import com.teldetec.secureaccess.ble.log.LogGroup;
import com.teldetec.secureaccess.ble.log.LogID;

public enum TacsLogID implements LogID {
    doorsLockRequested(Group.VehicleAccess),
    doorsLocked(Group.VehicleAccess),
    doorsLockFailed(Group.VehicleAccess),
    doorsUnlockRequested(Group.VehicleAccess),
    doorsUnlocked(Group.VehicleAccess),
    doorsUnlockFailed(Group.VehicleAccess),
    doorsStatusRequested(Group.VehicleAccess),
    doorsStatusReceived(Group.VehicleAccess),
    doorsStatusFailed(Group.VehicleAccess),
    engineEnableRequested(Group.VehicleAccess),
    engineEnabled(Group.VehicleAccess),
    engineEnableFailed(Group.VehicleAccess),
    engineDisableRequested(Group.VehicleAccess),
    engineDisabled(Group.VehicleAccess),
    engineDisableFailed(Group.VehicleAccess),
    engineStatusRequested(Group.VehicleAccess),
    engineStatusReceived(Group.VehicleAccess),
    engineStatusFailed(Group.VehicleAccess),
    telematicsRequested(Group.Telematics),
    telematicsReceived(Group.Telematics),
    telematicsRequestFailed(Group.Telematics);

    public enum Group implements LogGroup {
        VehicleAccess,
        Telematics
    }

    private final Group group;

    TacsLogID(Group group) {
        this.group = group;
    }

    @Override
    public String groupName() {
        return group.name();
    }
}
