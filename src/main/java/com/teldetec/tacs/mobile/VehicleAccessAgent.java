package com.teldetec.tacs.mobile;

import com.teldetec.secureaccess.ble.SorcInterceptor;
import com.teldetec.secureaccess.ble.SorcInterface;
import com.teldetec.secureaccess.ble.log.BLELogUtils;
import com.teldetec.secureaccess.ble.log.LogEventBuilder;
import com.teldetec.secureaccess.ble.log.LogID;
import com.teldetec.secureaccess.ble.log.LoggingInterface;
import com.teldetec.secureaccess.ble.log.SecAccLogParameter;
import com.teldetec.secureaccess.ble.utils.MutexProvider;
import com.teldetec.secureaccess.ble.utils.ScannerInterface;
import com.teldetec.tacs.mobile.log.LogContextBase;
import com.teldetec.tacs.mobile.log.TacsLogID;
import com.teldetec.tacs.mobile.log.TacsLogParameter;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The {@link VehicleAccessAgent} is responsible for posting service grants
 * and reporting the results to the access callback.
 */
public class VehicleAccessAgent
        extends LogContextBase
        implements VehicleAccessInterface {

    private static final String TAG = VehicleAccessAgent.class.getSimpleName();

    /**
     * Text flag for locked doors.
     */
    private static final String DOORS_LOCKED_FLAG = "LOCKED";

    /**
     * Text flag for unlocked doors.
     */
    private static final String DOORS_UNLOCKED_FLAG = "UNLOCKED";

    /**
     * Text flag for immobilizer disable.
     */
    private static final String ENGINE_START_IMPOSSIBLE_FLAG = "DISABLED";

    /**
     * Text flag for immobilizer enable.
     */
    private static final String ENGINE_START_POSSIBLE_FLAG = "ENABLED";

    /**
     * Text flag for destroyed keys.
     */
    private static final String KEY_DESTROYED_FLAG = "KEY_DESTROYED";

    /**
     * Error flag. The connected SORC is not in the CONNECTED state.
     */
    private static final String ERROR_NOT_CONNECTED = "ERROR_NOT_CONNECTED";


    /**
     * The service grant ID for locking the doors.
     */
    private static final short SERVICE_GRANT_ID_DOOR_LOCK = 2;

    /**
     * The service grant ID for unlocking the doors.
     */
    private static final short SERVICE_GRANT_ID_DOOR_UNLOCK = 1;

    /**
     * The service grant ID for retrieving the current door status.
     */
    private static final short SERVICE_GRANT_ID_DOOR_STATUS = 3;

    /**
     * The service grant ID to enable the engine.
     */
    private static final short SERVICE_GRANT_ID_ENGINE_ENABLE = 4;

    /**
     * The service grant ID to disabled the engine.
     */
    private static final short SERVICE_GRANT_ID_ENGINE_DISABLE = 5;

    /**
     * The service grant ID to retrieve the current immobilizer status.
     */
    private static final short SERVICE_GRANT_ID_ENGINE_STATUS = 6;

    /**
     * The pending service grant requests.
     */
    private Map<Short, Boolean> pendingSgRequests = new ConcurrentHashMap<>();

    /**
     * Remembers the last known door status.
     */
    private DoorStatus doorStatus = DoorStatus.DOORS_UNKNOWN;

    /**
     * Remembers the last known immobilizer status.
     */
    private ImmobilizerStatus immobilizerStatus = ImmobilizerStatus.VEHICLE_START_UNKNOWN;

    /**
     * The callback to report status changes to.
     */
    private AccessCallback callback;

    /**
     * Used for interaction with the connection.
     */
    private SorcInterface sorcInterface;

    /**
     * Creates a new {@link VehicleAccessAgent} that eventually
     * reports all status changes to the given callback.
     *
     * @param callback The callback. Shall not be null.
     * @param sorcInterface The connection interface. Shall not be null.
     */
    VehicleAccessAgent(final AccessCallback callback,
                       final SorcInterface sorcInterface) {
        // Both fields are set before the agent registers itself as interceptor, so they are in
        // place before it can be reached that way.
        this.callback = callback;
        this.sorcInterface = sorcInterface;
        this.sorcInterface.configureInterceptor(this, SorcInterceptor.Action.REGISTER);

        BLELogUtils.debug(TAG, "Vehicle access initialized");
    }

    /*
     * Implementation of VehicleAccessInterface.
     */

    @Override
    public void lockDoors() {
        // The request is logged before the connection check, so a refused request yields both a
        // requested and a failed event. The failed event carries the current door and engine
        // status, with ERROR_NOT_CONNECTED as the error.
        postLogEvent(TacsLogID.doorsLockRequested, LoggingInterface.LogLevel.INFO,
                "Locking doors", false, null);
        // A grant is sent only when a current SORC exists and its status is CONNECTED. A null SORC
        // or any other status counts as not connected.
        final SorcInterface.SorcStatus connectedSorc = sorcInterface.getCurrentSorc();
        if ((connectedSorc != null)
                && SorcInterface.SorcStatusCode.CONNECTED.equals(connectedSorc.getSorcStatus())) {
            // Marked pending before enqueueing, so a reply that comes back at once is already
            // recognised as reserved.
            pendingSgRequests.put(SERVICE_GRANT_ID_DOOR_LOCK, true);
            sorcInterface.enqueueServiceGrant(SERVICE_GRANT_ID_DOOR_LOCK);
        } else {
            postLogEvent(TacsLogID.doorsLockFailed, LoggingInterface.LogLevel.ERROR,
                    "Locking doors failed, vehicle is not connected",
                    true, ERROR_NOT_CONNECTED);
        }
    }

    /**
     * Same pattern as lockDoors, using grant id 1.
     */
    @Override
    public void unlockDoors() {
        postLogEvent(TacsLogID.doorsUnlockRequested, LoggingInterface.LogLevel.INFO,
                "Unlocking doors", false, null);
        final SorcInterface.SorcStatus connectedSorc = sorcInterface.getCurrentSorc();
        if ((connectedSorc != null)
                && SorcInterface.SorcStatusCode.CONNECTED.equals(connectedSorc.getSorcStatus())) {
            pendingSgRequests.put(SERVICE_GRANT_ID_DOOR_UNLOCK, true);
            sorcInterface.enqueueServiceGrant(SERVICE_GRANT_ID_DOOR_UNLOCK);
        } else {
            postLogEvent(TacsLogID.doorsUnlockFailed, LoggingInterface.LogLevel.ERROR,
                    "Unlocking doors failed, vehicle is not connected",
                    true, ERROR_NOT_CONNECTED);
        }
    }

    @Override
    public void controlImmobilizer(final boolean activate) {
        final SorcInterface.SorcStatus connectedSorc = sorcInterface.getCurrentSorc();
        // activate true means the immobilizer is activated, so engine start is disabled (grant 5).
        // False enables engine start (grant 4).
        if (activate) {
            postLogEvent(TacsLogID.engineDisableRequested, LoggingInterface.LogLevel.INFO,
                    "Disabling engine start", false, null);
            if ((connectedSorc != null)
                    && SorcInterface.SorcStatusCode.CONNECTED.equals(connectedSorc.getSorcStatus())) {
                pendingSgRequests.put(SERVICE_GRANT_ID_ENGINE_DISABLE, true);
                sorcInterface.enqueueServiceGrant(SERVICE_GRANT_ID_ENGINE_DISABLE);
            } else {
                postLogEvent(TacsLogID.engineDisableFailed, LoggingInterface.LogLevel.ERROR,
                        "Disabling engine start failed, vehicle is not connected",
                        true, ERROR_NOT_CONNECTED);
            }
        } else {
            postLogEvent(TacsLogID.engineEnableRequested, LoggingInterface.LogLevel.INFO,
                    "Enabling engine start", false, null);
            if ((connectedSorc != null)
                    && SorcInterface.SorcStatusCode.CONNECTED.equals(connectedSorc.getSorcStatus())) {
                pendingSgRequests.put(SERVICE_GRANT_ID_ENGINE_ENABLE, true);
                sorcInterface.enqueueServiceGrant(SERVICE_GRANT_ID_ENGINE_ENABLE);
            } else {
                postLogEvent(TacsLogID.engineEnableFailed, LoggingInterface.LogLevel.ERROR,
                        "Enabling engine start failed, vehicle is not connected",
                        true, ERROR_NOT_CONNECTED);
            }
        }
    }

    @Override
    public void requestCurrentVehicleStatus() {
        // The whole block holds the mutex, and consumeServiceGrantResult takes the same lock. So
        // both status entries are pending before either reply can be consumed. Otherwise the first
        // reply could find the other entry absent and report early.
        synchronized (MutexProvider.MUTEX) {
            final SorcInterface.SorcStatus connectedSorc = sorcInterface.getCurrentSorc();

            // Request door status.
            postLogEvent(TacsLogID.doorsStatusRequested, LoggingInterface.LogLevel.INFO,
                    "Requesting door status", false, null);
            if ((connectedSorc != null)
                    && SorcInterface.SorcStatusCode.CONNECTED.equals(connectedSorc.getSorcStatus())) {
                pendingSgRequests.put(SERVICE_GRANT_ID_DOOR_STATUS, true);
                sorcInterface.enqueueServiceGrant(SERVICE_GRANT_ID_DOOR_STATUS);
            } else {
                postLogEvent(TacsLogID.doorsStatusFailed, LoggingInterface.LogLevel.ERROR,
                        "Cannot request door status, vehicle is not connected",
                        true, ERROR_NOT_CONNECTED);
            }

            // Request engine status.
            postLogEvent(TacsLogID.engineStatusRequested, LoggingInterface.LogLevel.INFO,
                    "Requesting engine start status", false, null);
            if ((connectedSorc != null)
                    && SorcInterface.SorcStatusCode.CONNECTED.equals(connectedSorc.getSorcStatus())) {
                pendingSgRequests.put(SERVICE_GRANT_ID_ENGINE_STATUS, true);
                sorcInterface.enqueueServiceGrant(SERVICE_GRANT_ID_ENGINE_STATUS);
            } else {
                postLogEvent(TacsLogID.engineStatusFailed, LoggingInterface.LogLevel.ERROR,
                        "Cannot request engine start status, vehicle is not connected",
                        true, ERROR_NOT_CONNECTED);
            }
        }
    }

    /**
     * The canonical class name serves as this interceptor's name.
     */
    @Override
    public String name() {
        return VehicleAccessAgent.class.getCanonicalName();
    }

    /*
     * Implementation of SorcInterceptor.
     */

    @Override
    public boolean isReservedServiceGrant(final short sgId) {
        // True only while a reply is awaited. An entry flipped to false after its reply, or
        // removed by handleDisconnect, reads as not reserved.
        synchronized (MutexProvider.MUTEX) {
            // ConcurrentHashMap holds no null values, so get after containsKey unboxes to a real
            // boolean.
            if (pendingSgRequests.containsKey(sgId)) {
                return pendingSgRequests.get(sgId);
            } else {
                return false;
            }
        }
    }

    /**
     * Gives the same answer as isReservedServiceGrant: an id counts as requested exactly while its
     * reply is awaited.
     */
    @Override
    public boolean isRequestingServiceGrant(final short sgId) {
        return isReservedServiceGrant(sgId);
    }

    /**
     * Always false: scan results are never consumed here.
     */
    @Override
    public boolean consumeScanResult(final ScannerInterface.ScanResult scanResult) {
        // This agent does not deal with device scan results.

        return false;
    }

    /**
     * Handles a result only when its id is marked true in pendingSgRequests, and returns false
     * otherwise. It returns true for every handled id, even when no report follows. The callback
     * fires once per finished action: for lock, unlock, enable or disable once the status could be
     * updated, and for the two status queries only after both have answered.
     */
    @Override
    public boolean consumeServiceGrantResult(final short sgId,
                                             final SorcInterface.ServiceGrantResultCode resultCode,
                                             final String grantStatus) {
        // This operations must be run in a transaction to ensure consistency.
        // Otherwise 2 sequential calls to this method might return inconsistent results.
        boolean goAhead = false;
        boolean success = false;
        synchronized (MutexProvider.MUTEX) {
            if (pendingSgRequests.containsKey(sgId) && pendingSgRequests.get(sgId)) {
                // Flipped to false before handling so that a second result for the same id is
                // refused. The entry stays in the map, and the status cases below treat false or
                // absent as "no longer waiting".
                pendingSgRequests.put(sgId, false);

                // Update the local status with the result and decide whether to report now.
                switch (sgId) {
                    // Lock and unlock report at once when updateDoorStatus recognises the result.
                    // Otherwise a door status query is marked pending and queued, and its answer
                    // triggers the report. success is true on both paths.
                    case SERVICE_GRANT_ID_DOOR_UNLOCK:
                    case SERVICE_GRANT_ID_DOOR_LOCK:
                        // If the door status could not be updated, query the door status.
                        if (updateDoorStatus(sgId, resultCode, grantStatus)) {
                            // Report final status change to callback.
                            goAhead = true;
                        } else {
                            // Query door status and report once it arrives.
                            pendingSgRequests.put(SERVICE_GRANT_ID_DOOR_STATUS, true);
                            sorcInterface.enqueueServiceGrant(SERVICE_GRANT_ID_DOOR_STATUS);
                            goAhead = false;
                        }
                        success = true;
                        break;
                    case SERVICE_GRANT_ID_DOOR_STATUS:
                        // The return value is ignored here, so a status reply is reported whatever
                        // it held and an unrecognised flag never queues a further query. Example:
                        // after requestCurrentVehicleStatus, ids 3 and 6 are both true. The door
                        // reply arrives first and sees 6 still true, so nothing is reported. The
                        // engine reply then sees 3 as false and reports both statuses once.
                        updateDoorStatus(sgId, resultCode, grantStatus);
                        // Report only if no engine status request is still pending.
                        goAhead = !pendingSgRequests.containsKey(SERVICE_GRANT_ID_ENGINE_STATUS)
                                || !pendingSgRequests.get(SERVICE_GRANT_ID_ENGINE_STATUS);
                        success = true;
                        break;
                    // Same as lock and unlock, for the engine: goAhead stays false while a
                    // follow-up engine status query is pending.
                    case SERVICE_GRANT_ID_ENGINE_DISABLE:
                    case SERVICE_GRANT_ID_ENGINE_ENABLE:
                        // If the engine status could not be updated, query the engine status.
                        if (updateImmobilizerStatus(sgId, resultCode, grantStatus)) {
                            // Report final status change to callback.
                            goAhead = true;
                        } else {
                            // Query engine status and report once it arrives.
                            pendingSgRequests.put(SERVICE_GRANT_ID_ENGINE_STATUS, true);
                            sorcInterface.enqueueServiceGrant(SERVICE_GRANT_ID_ENGINE_STATUS);
                        }
                        success = true;
                        break;
                    case SERVICE_GRANT_ID_ENGINE_STATUS:
                        // Mirrors the door status case: reports only once no door status query is
                        // waiting.
                        updateImmobilizerStatus(sgId, resultCode, grantStatus);
                        // Report only if no door status request is still pending.
                        goAhead = !pendingSgRequests.containsKey(SERVICE_GRANT_ID_DOOR_STATUS)
                                || !pendingSgRequests.get(SERVICE_GRANT_ID_DOOR_STATUS);
                        success = true;
                        break;
                    // Only the six grant ids are ever marked pending, so this branch is a guard.
                    // The entry has already been flipped to false.
                    default:
                        // Ignore this service grant result.
                        success = false;
                        break;
                }
            } else {
                success = false;
            }
        }
        // Runs after the mutex is released and passes both current statuses, not only the one that
        // changed.
        if (goAhead && success) {
            callback.reportAccessChange(this.doorStatus, this.immobilizerStatus);
        }
        return success;
    }

    /**
     * Returns a new empty set on each call, since this agent claims no scanned devices.
     */
    @Override
    public Set<UUID> getConsumedDeviceIds() {
        // This implementation does not consume any device scan result.
        return new HashSet<>();
    }

    /**
     * Clears all pending entries, so replies arriving after a disconnect are refused and never
     * reported. Both statuses go back to unknown, so values from before the disconnect are not
     * reported again.
     */
    @Override
    public void handleDisconnect() {
        synchronized (MutexProvider.MUTEX) {
            // Discard all pending service grant requests.
            pendingSgRequests.clear();

            // Reset the local door and engine status.
            doorStatus = DoorStatus.DOORS_UNKNOWN;
            immobilizerStatus = ImmobilizerStatus.VEHICLE_START_UNKNOWN;
        }
    }

    /**
     * Posts a new log event to the connected logging interface.
     *
     * @param eventId  the type ID of the event.
     * @param level    the log level.
     * @param message  the log message.
     * @param withFlag flag whether to include details about the current access state or not.
     * @param failedServiceGrantCode the error to attach, or null.
     */
    private void postLogEvent(final LogID eventId,
                              final LoggingInterface.LogLevel level,
                              final String message,
                              final boolean withFlag,
                              final String failedServiceGrantCode) {
        // The current SORC is read again here. Its id is attached whenever one exists, whatever
        // its status.
        final SorcInterface.SorcStatus currentSorc = sorcInterface.getCurrentSorc();
        LogEventBuilder logEventBuilder = getInitializedBuilder(eventId, level, message);
        if (currentSorc != null) {
            logEventBuilder.addParameter(SecAccLogParameter.sorcID, currentSorc.getSorcId().toString());
        }
        if (withFlag) {
            if (doorStatus != null) {
                logEventBuilder.addParameter(TacsLogParameter.doorStatus, doorStatus.name());
            }
            if (immobilizerStatus != null) {
                logEventBuilder.addParameter(TacsLogParameter.engineStartStatus,
                        immobilizerStatus.name());
            }
        }
        if (failedServiceGrantCode != null) {
            logEventBuilder.addParameter(TacsLogParameter.error, failedServiceGrantCode);
        }

        BLELogUtils.postLogEvent(logEventBuilder.buildEvent());
    }

    /**
     * Update the door status according to the result code of the given
     * service grant. Also posts a log event.
     *
     * @param serviceGrant the service grant id.
     * @param resultCode   the service grant result code.
     * @param resultFlag   the text flag.
     * @return true iff the given service grant successfully updated the door status.
     */
    private boolean updateDoorStatus(final short serviceGrant,
                                     final SorcInterface.ServiceGrantResultCode resultCode,
                                     final String resultFlag) {
        boolean doorStatusUpdated = false;
        // The KEY_DESTROYED flag overrides any result code.
        if (KEY_DESTROYED_FLAG.equals(resultFlag)) {
            doorStatus = DoorStatus.DOORS_INOPERABLE_KEY_DESTROYED;
            doorStatusUpdated = true;
        } else {
            // resultCode must not be null; switching on a null enum throws NullPointerException.
            switch (resultCode) {
                case FAILED:
                    doorStatus = DoorStatus.DOORS_ERROR;
                    doorStatusUpdated = true;
                    break;
                case INVALID_TIME_FRAME:
                    doorStatus = DoorStatus.DOORS_LEASE_EXPIRED;
                    doorStatusUpdated = true;
                    break;
                case DENIED:
                    doorStatus = DoorStatus.DOORS_NOT_PERMITTED;
                    doorStatusUpdated = true;
                    break;
                // Only SUCCESS with an unrecognised flag sets UNKNOWN and returns false. That is
                // what makes a lock or unlock result queue a door status query.
                case SUCCESS:
                    if (DOORS_LOCKED_FLAG.equals(resultFlag)) {
                        doorStatus = DoorStatus.DOORS_LOCKED;
                        doorStatusUpdated = true;
                    } else if (DOORS_UNLOCKED_FLAG.equals(resultFlag)) {
                        doorStatus = DoorStatus.DOORS_UNLOCKED;
                        doorStatusUpdated = true;
                    } else {
                        doorStatus = DoorStatus.DOORS_UNKNOWN;
                    }
                    break;
                // PENDING keeps the previous status but counts as updated, so the caller reports
                // the old status without querying.
                case PENDING:
                    // Do not update, the doors are lock/unlocking.
                    doorStatusUpdated = true;
                    break;
                // An unlisted result code leaves the status unchanged and returns false.
                default:
                    BLELogUtils.error(TAG, "Unknown service grant result code: " + resultCode.name());
            }
        }
        // Logged after the status change, so the event carries the new status.
        logServiceGrantResult(serviceGrant, resultCode);
        return doorStatusUpdated;
    }

    /**
     * Update the immobilizer status according to the result code of the given
     * service grant. Also posts a log event.
     *
     * @param serviceGrant the service grant id.
     * @param resultCode   the service grant result code.
     * @param resultFlag   the text flag.
     * @return true iff the given service grant successfully updated the engine-start status.
     */
    private boolean updateImmobilizerStatus(final short serviceGrant,
                                            final SorcInterface.ServiceGrantResultCode resultCode,
                                            final String resultFlag) {
        boolean engineStartStatusUpdated = false;
        // Same rules as updateDoorStatus: KEY_DESTROYED wins, SUCCESS with an unknown flag returns
        // false, and PENDING keeps the old status but returns true.
        if (KEY_DESTROYED_FLAG.equals(resultFlag)) {
            immobilizerStatus = ImmobilizerStatus.VEHICLE_START_IMPOSSIBLE_KEY_DESTROYED;
            engineStartStatusUpdated = true;
        } else {
            switch (resultCode) {
                case FAILED:
                    immobilizerStatus = ImmobilizerStatus.VEHICLE_START_ERROR;
                    engineStartStatusUpdated = true;
                    break;
                case INVALID_TIME_FRAME:
                    immobilizerStatus = ImmobilizerStatus.VEHICLE_START_LEASE_EXPIRED;
                    engineStartStatusUpdated = true;
                    break;
                case DENIED:
                    immobilizerStatus = ImmobilizerStatus.VEHICLE_START_NOT_PERMITTED;
                    engineStartStatusUpdated = true;
                    break;
                case SUCCESS:
                    if (ENGINE_START_POSSIBLE_FLAG.equals(resultFlag)) {
                        immobilizerStatus = ImmobilizerStatus.VEHICLE_START_POSSIBLE;
                        engineStartStatusUpdated = true;
                    } else if (ENGINE_START_IMPOSSIBLE_FLAG.equals(resultFlag)) {
                        immobilizerStatus = ImmobilizerStatus.VEHICLE_START_IMPOSSIBLE;
                        engineStartStatusUpdated = true;
                    } else {
                        immobilizerStatus = ImmobilizerStatus.VEHICLE_START_UNKNOWN;
                    }
                    break;
                case PENDING:
                    // Do not update, the immobilizer is being enabled/disabled.
                    engineStartStatusUpdated = true;
                    break;
                default:
                    BLELogUtils.error(TAG, "Unknown service grant result code: " + resultCode.name());
            }
        }
        logServiceGrantResult(serviceGrant, resultCode);
        return engineStartStatusUpdated;
    }

    /**
     * Posts a log event according to the result code of the given service grant.
     *
     * @param serviceGrant the service grant.
     * @param resultCode   the service grant result code.
     */
    private void logServiceGrantResult(final short serviceGrant,
                                       final SorcInterface.ServiceGrantResultCode resultCode) {
        final TacsLogID logID;
        final LoggingInterface.LogLevel logLevel;
        final String logMessage;
        // Any code other than SUCCESS, including PENDING, is logged as a failure with the code's
        // name as the error. Failed status queries log at WARNING, failed actions at ERROR.
        switch (serviceGrant) {
            case SERVICE_GRANT_ID_DOOR_LOCK:
                if (SorcInterface.ServiceGrantResultCode.SUCCESS.equals(resultCode)) {
                    logID = TacsLogID.doorsLocked;
                    logLevel = LoggingInterface.LogLevel.INFO;
                    logMessage = "Doors locked";
                } else {
                    logID = TacsLogID.doorsLockFailed;
                    logLevel = LoggingInterface.LogLevel.ERROR;
                    logMessage = "Doors failed to lock";
                }
                break;
            case SERVICE_GRANT_ID_DOOR_UNLOCK:
                if (SorcInterface.ServiceGrantResultCode.SUCCESS.equals(resultCode)) {
                    logID = TacsLogID.doorsUnlocked;
                    logLevel = LoggingInterface.LogLevel.INFO;
                    logMessage = "Doors unlocked";
                } else {
                    logID = TacsLogID.doorsUnlockFailed;
                    logLevel = LoggingInterface.LogLevel.ERROR;
                    logMessage = "Doors failed to unlock";
                }
                break;
            case SERVICE_GRANT_ID_ENGINE_DISABLE:
                if (SorcInterface.ServiceGrantResultCode.SUCCESS.equals(resultCode)) {
                    logID = TacsLogID.engineDisabled;
                    logLevel = LoggingInterface.LogLevel.INFO;
                    logMessage = "Engine start disabled";
                } else {
                    logID = TacsLogID.engineDisableFailed;
                    logLevel = LoggingInterface.LogLevel.ERROR;
                    logMessage = "Failed to disable engine start";
                }
                break;
            case SERVICE_GRANT_ID_ENGINE_ENABLE:
                if (SorcInterface.ServiceGrantResultCode.SUCCESS.equals(resultCode)) {
                    logID = TacsLogID.engineEnabled;
                    logLevel = LoggingInterface.LogLevel.INFO;
                    logMessage = "Engine start enabled";
                } else {
                    logID = TacsLogID.engineEnableFailed;
                    logLevel = LoggingInterface.LogLevel.ERROR;
                    logMessage = "Failed to enable engine start";
                }
                break;
            case SERVICE_GRANT_ID_DOOR_STATUS:
                if (SorcInterface.ServiceGrantResultCode.SUCCESS.equals(resultCode)) {
                    logID = TacsLogID.doorsStatusReceived;
                    logLevel = LoggingInterface.LogLevel.INFO;
                    logMessage = "Doors status updated";
                } else {
                    logID = TacsLogID.doorsStatusFailed;
                    logLevel = LoggingInterface.LogLevel.WARNING;
                    logMessage = "Failed to receive doors status update";
                }
                break;
            case SERVICE_GRANT_ID_ENGINE_STATUS:
                if (SorcInterface.ServiceGrantResultCode.SUCCESS.equals(resultCode)) {
                    logID = TacsLogID.engineStatusReceived;
                    logLevel = LoggingInterface.LogLevel.INFO;
                    logMessage = "Engine start status updated";
                } else {
                    logID = TacsLogID.engineStatusFailed;
                    logLevel = LoggingInterface.LogLevel.WARNING;
                    logMessage = "Failed to receive engine start status update";
                }
                break;
            default:
                // Unknown service grant, nothing to log.
                return;
        }

        // withFlag is true, so the event carries the door and engine status as they are after the
        // update.
        postLogEvent(logID, logLevel, logMessage, true,
                SorcInterface.ServiceGrantResultCode.SUCCESS.equals(resultCode)
                        ? null : resultCode.name());
    }
}
