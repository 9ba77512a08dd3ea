/*
 * Requests telematics readings (odometer and fuel level) over one service grant of the
 * SorcInterface and returns them through a callback. queryTelematicsData merges the requested
 * types into a shared pending set and enqueues the grant only when no call is in progress. The
 * interface later reports the grant outcome to consumeServiceGrantResult, which parses the JSON,
 * decodes each pending type or marks it with an error status, and calls finalizeResponse to log
 * the results and invoke the callback. pendingRequests and callInProgress are guarded by
 * MutexProvider.MUTEX, and handleDisconnect resets them. Location queries go to a LocationAgent
 * built on the same callback and interface.
 */
package com.teldetec.telematics.mobile;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.teldetec.location.mobile.LocationAgent;
import com.teldetec.location.mobile.LocationInterface;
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

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class TelematicsAgent extends LogContextBase implements TelematicsInterface
{
    private static final String TAG = TelematicsAgent.class.getSimpleName();

    /**
     * Service grant ID owned by this agent; isReservedServiceGrant and consumeServiceGrantResult
     * match on it, so changing it changes which grant results are claimed.
     */
    private static final short SG_TELEMATICS_DATA = 9;

    /**
     * Possible values of flag_fuel_level in a response, telling which fuel readings it carries;
     * validateResponse rejects anything outside 0 to 3.
     */
    private static final int FUEL_LEVEL_FLAG_NONE = 0;
    private static final int FUEL_LEVEL_FLAG_PERCENT_ONLY = 1;
    private static final int FUEL_LEVEL_FLAG_ABSOLUTE_ONLY = 2;
    private static final int FUEL_LEVEL_FLAG_BOTH = 3;

    private static final String ODOMETER_DEFAULT_UNIT = "meter";

    private static final String FUEL_ABSOLUTE_DEFAULT_UNIT = "liter";

    private static final String FUEL_PERCENT_DEFAULT_UNIT = "percent";


    /**
     * Types requested since the last finalize; because it is a set, requesting the same type twice
     * yields one result entry.
     */
    private Set<TelematicsDataType> pendingRequests = new HashSet<>();

    /**
     * True from enqueue until finalizeResponse or handleDisconnect; while it is true, further
     * queries only add types and no second grant is sent.
     */
    private boolean callInProgress = false;

    private SorcInterface sorcInterface;

    private LocationInterface locationInterface;

    private Gson gson = new GsonBuilder().create();

    private TelematicsCallback telematicsCallback;

    public TelematicsAgent(TelematicsCallback updateCallback, SorcInterface sorcInterface) {
        telematicsCallback = updateCallback;
        this.sorcInterface = sorcInterface;

        locationInterface = new LocationAgent(telematicsCallback, this.sorcInterface);

        // Registers this agent as an interceptor on the interface, which lets it claim service
        // grant results through consumeServiceGrantResult.
        this.sorcInterface.configureInterceptor(this, SorcInterceptor.Action.REGISTER);

        BLELogUtils.debug(TAG, "Telematics initialized");

    }

    @Override
    public void queryLocation() {
        locationInterface.getLocationData();
    }

    @Override
    public void queryTelematicsData(Collection<TelematicsDataType> dataTypes) {

        synchronized (MutexProvider.MUTEX) {
            // Types are added before callInProgress is checked, so types requested during a
            // running call are answered by that call's response. Example: query ODOMETER, then
            // FUEL_LEVEL_PERCENTAGE before the result arrives; one grant is sent and the result
            // decodes both.
            pendingRequests.addAll(dataTypes);
            if (callInProgress) {
                postLogEvent(
                    TacsLogID.telematicsRequested,
                    LoggingInterface.LogLevel.WARNING,
                    "Redundant request for telematics data. Added any new data types to pending request"
                );
            } else {
                postLogEvent(
                    TacsLogID.telematicsRequested,
                    LoggingInterface.LogLevel.INFO,
                    "Telematics data requested from CAM"
                );
                callInProgress = true;
                sorcInterface.enqueueServiceGrant(SG_TELEMATICS_DATA);
            }
        }
    }

    @Override
    public String name() {
        return TelematicsAgent.class.getCanonicalName();
    }

    /**
     * Claims no device IDs and no scan results; this agent handles only service grant results.
     */
    @Override
    public Set<UUID> getConsumedDeviceIds() {
        return new HashSet<>();
    }

    @Override
    public boolean consumeScanResult(ScannerInterface.ScanResult result) {
        return false;
    }

    @Override
    public boolean isReservedServiceGrant(short serviceGrantID) {
        return SG_TELEMATICS_DATA == serviceGrantID;
    }

    @Override
    public boolean isRequestingServiceGrant(short serviceGrantID) {
        // Reports a request only while a call is in flight, even though isReservedServiceGrant
        // always reserves the grant ID.
        return SG_TELEMATICS_DATA == serviceGrantID && callInProgress;
    }

    @Override
    public boolean consumeServiceGrantResult(short serviceGrantID, SorcInterface.ServiceGrantResultCode resultCode, String serviceGrantResultData) {

        // Results for this grant that arrive with no call in progress, such as after
        // handleDisconnect, fall through and return false.
        if (SG_TELEMATICS_DATA == serviceGrantID && callInProgress) {

            switch (resultCode) {

                case SUCCESS:

                    try {
                        // Any parse or decode exception turns every pending type into
                        // ERROR_REMOTE_FAILED through handleInterfaceError.
                        TelematicsResponse response = gson.fromJson(serviceGrantResultData, TelematicsResponse.class);
                        Collection<TelematicsData> telematicsData = new ArrayList<>();
                        for (TelematicsDataType dataType: pendingRequests) {
                            telematicsData.add(decode(dataType, response));
                        }
                        finalizeResponse(telematicsData, resultCode.name());
                    } catch (Exception e) {
                        handleInterfaceError(TelematicsStatusCode.ERROR_REMOTE_FAILED);
                    }
                    break;

                case DENIED:
                    handleInterfaceError(TelematicsStatusCode.ERROR_DENIED);
                    break;

                // Leaves callInProgress and pendingRequests untouched, so the call stays open
                // until a final result arrives; the method still returns true.
                case PENDING:
                    break;

                case FAILED:

                    // Only this exact result text maps to ERROR_NOT_CONNECTED; any other FAILED
                    // data counts as a remote failure.
                    if ("Not connected".equals(serviceGrantResultData)) {
                        // failed because CAM was not connected
                        handleInterfaceError(TelematicsStatusCode.ERROR_NOT_CONNECTED);
                    } else {
                        handleInterfaceError(TelematicsStatusCode.ERROR_REMOTE_FAILED);
                    }
                    break;

                case INVALID_TIME_FRAME:
                    handleInterfaceError(TelematicsStatusCode.ERROR_PERMISSION_EXPIRED);
                    break;

                default:
                    handleInterfaceError(TelematicsStatusCode.ERROR_REMOTE_FAILED);
                    break;
            }

            // True means the result was claimed here, whatever its code.
            return true;
        }

        return false;
    }

    @Override
    public void handleDisconnect() {

        synchronized (MutexProvider.MUTEX) {
            // Drops the pending types without calling the callback, so callers waiting on those
            // types get no response for them.
            callInProgress = false;
            pendingRequests.clear();
        }
    }

    @Override
    public void setLogContext(String key, String category) {

        super.setLogContext(key, category);

        // Forwarded so that location log events carry the same context as telematics events.
        locationInterface.setLogContext(key, category);
    }


    private void postLogEvent(LogID logId, LoggingInterface.LogLevel logLevel, String message){
        postLogEvent(logId, logLevel, message, null);
    }

    private void postLogEvent(LogID logId, LoggingInterface.LogLevel logLevel, String message, String errorMessage){

        // The SORC ID parameter is added only when a current SORC is known.
        SorcInterface.SorcStatus sorcStatus = sorcInterface.getCurrentSorc();

        LogEventBuilder builder = getInitializedBuilder(logId, logLevel, message);

        if (null != sorcStatus) {
            builder.addParameter(SecAccLogParameter.sorcID, sorcStatus.getSorcId().toString());
        }

        if (null != errorMessage) {
            builder.addParameter(TacsLogParameter.telematicsStatus, errorMessage);
        }

        BLELogUtils.postLogEvent(builder.buildEvent());
    }

    /**
     * Gives every pending type the same error status, copying them under the mutex, and then
     * finalizes. With nothing pending the list is empty, and finalizeResponse logs a single
     * failure with this status name.
     */
    private void handleInterfaceError(TelematicsStatusCode telematicsStatus) {
        Collection<TelematicsData> telematicsData = new ArrayList<>();
        synchronized (MutexProvider.MUTEX) {
            for (TelematicsDataType dataType: pendingRequests) {
                telematicsData.add(new TelematicsData(dataType, telematicsStatus));
            }
        }
        finalizeResponse(telematicsData, telematicsStatus.name());
    }

    /**
     * Validation runs again for each type. An invalid response marks every type
     * ERROR_REMOTE_FAILED, while a valid one that lacks a field marks only that type
     * ERROR_NOT_SUPPORTED.
     */
    private TelematicsData decode(TelematicsDataType dataType, TelematicsResponse response) {

        if (!validateResponse(response)) {
            return new TelematicsData(dataType, TelematicsStatusCode.ERROR_REMOTE_FAILED);
        }

        switch (dataType) {
            case ODOMETER: {
                if (null == response.vehicle_can_odometer) {
                    return new TelematicsData(dataType, TelematicsStatusCode.ERROR_NOT_SUPPORTED);
                } else {
                    return new TelematicsData(dataType,
                            response.timestamp,
                            response.vehicle_can_odometer.toString(),
                            ODOMETER_DEFAULT_UNIT
                    );
                }
            }

            // Example: flag_fuel_level 1 with both fuel fields set gives ERROR_NOT_SUPPORTED here
            // but a percent value below; flag 3 allows both readings, and flag 0 allows neither.
            case FUEL_LEVEL_ABSOLUTE: {
                if (   null == response.fuel_level_absolute
                    || response.flag_fuel_level == FUEL_LEVEL_FLAG_NONE
                    || response.flag_fuel_level == FUEL_LEVEL_FLAG_PERCENT_ONLY) {

                    return new TelematicsData(dataType, TelematicsStatusCode.ERROR_NOT_SUPPORTED);
                } else {
                    return new TelematicsData(dataType,
                            response.timestamp,
                            response.fuel_level_absolute.toString(),
                            FUEL_ABSOLUTE_DEFAULT_UNIT
                    );
                }
            }
            case FUEL_LEVEL_PERCENTAGE: {
                if (   null == response.fuel_level_percentage
                    || response.flag_fuel_level == FUEL_LEVEL_FLAG_NONE
                    || response.flag_fuel_level == FUEL_LEVEL_FLAG_ABSOLUTE_ONLY) {
                    return new TelematicsData(dataType, TelematicsStatusCode.ERROR_NOT_SUPPORTED);
                } else {
                    return new TelematicsData(dataType,
                            response.timestamp,
                            response.fuel_level_percentage.toString(),
                            FUEL_PERCENT_DEFAULT_UNIT
                    );
                }
            }

            default:
                return new TelematicsData(dataType, TelematicsStatusCode.ERROR_NOT_SUPPORTED);
        }

    }

    /**
     * Requires a non-null flag from 0 to 3 and a non-empty timestamp. Example: flag 4 or an empty
     * timestamp fails, so decode reports ERROR_REMOTE_FAILED.
     */
    private boolean validateResponse(TelematicsResponse response) {

        if (null == response || null == response.flag_fuel_level) {
            return false;
        }

        if (   response.flag_fuel_level < FUEL_LEVEL_FLAG_NONE
            || response.flag_fuel_level > FUEL_LEVEL_FLAG_BOTH) {
            return false;
        }

        return null != response.timestamp && !response.timestamp.isEmpty();
    }

    private void finalizeResponse(Collection<TelematicsData> telematicsData, String sgFailedMessage) {

        // State is reset before the callback, so a query made from inside the callback starts a
        // new grant instead of being merged into the finished one.
        synchronized (MutexProvider.MUTEX) {
            pendingRequests.clear();
            callInProgress = false;
        }

        // Empty only when no types were pending; in that case one error event carrying the status
        // name is logged.
        if (telematicsData.isEmpty()) {
            postLogEvent(
                TacsLogID.telematicsRequestFailed,
                LoggingInterface.LogLevel.ERROR,
                "CAM did not provide any requested telematics data",
                sgFailedMessage
            );
        } else {

            LogEventBuilder builder;
            SorcInterface.SorcStatus sorcStatus = sorcInterface.getCurrentSorc();

            for (TelematicsData data : telematicsData) {

                if (TelematicsStatusCode.SUCCESS.equals(data.statusCode())) {
                    builder = getInitializedBuilder(
                        TacsLogID.telematicsReceived,
                        LoggingInterface.LogLevel.INFO,
                        "Received new telematics data from CAM"
                    );
                    // Successful entries log "TYPE=value unit", for example ODOMETER=12345 meter;
                    // failed entries log "TYPE=?" plus the status code as the error.
                    builder.addParameter(TacsLogParameter.telematicsValues, data.type().name() + "=" + data.value() + " " + data.unit());
                } else {
                    builder = getInitializedBuilder(
                        TacsLogID.telematicsRequestFailed,
                        LoggingInterface.LogLevel.ERROR,
                        "CAM did not provide the requested telematics data"
                    );
                    builder.addParameter(TacsLogParameter.telematicsValues, data.type().name() + "=" + "?");
                    builder.addParameter(TacsLogParameter.error, data.statusCode().name());
                }

                builder.addParameter(TacsLogParameter.telematicsStatus, data.statusCode().name());

                if(null != sorcStatus){
                    builder.addParameter(SecAccLogParameter.sorcID, sorcStatus.getSorcId().toString());
                }
                BLELogUtils.postLogEvent(builder.buildEvent());
            }
        }
        // Called once per finalized call, outside the mutex, with the full list of successes and
        // errors together.
        telematicsCallback.updateTelematicsData(telematicsData);

    }
}
