package com.teldetec.secureaccess.ble.mock;

import android.bluetooth.BluetoothDevice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.teldetec.secureaccess.ble.MockController;
import com.teldetec.secureaccess.ble.SorcInterface.InterfaceErrorCode;
import com.teldetec.secureaccess.ble.SorcInterface.ServiceGrantResultCode;
import com.teldetec.secureaccess.ble.SorcInterface.SorcErrorCode;
import com.teldetec.secureaccess.ble.SorcInterface.SorcStatusCode;
import com.teldetec.secureaccess.ble.SorcInterfaceConfig;
import com.teldetec.secureaccess.ble.log.BLELogUtils;
import com.teldetec.secureaccess.ble.log.BLELogUtils.SecAccLogID;
import com.teldetec.secureaccess.ble.log.LogEventBuilder;
import com.teldetec.secureaccess.ble.log.LoggingInterface;
import com.teldetec.secureaccess.ble.log.SecAccLogParameter;
import com.teldetec.secureaccess.ble.mock.MockConfigRegistry.ConfigChangeResult;
import com.teldetec.secureaccess.ble.model.PTSMessage;
import com.teldetec.secureaccess.ble.model.lease.LeaseToken;
import com.teldetec.secureaccess.ble.model.lease.LeaseTokenBlob;
import com.teldetec.secureaccess.ble.model.messages.BulkResponseMessage;
import com.teldetec.secureaccess.ble.model.messages.BulkTransmitMessage;
import com.teldetec.secureaccess.ble.model.messages.TriggerServiceGrantMessage;
import com.teldetec.secureaccess.ble.model.mobile_bulk.BulkConstants;
import com.teldetec.secureaccess.ble.model.mobile_bulk.MobileBulk;
import com.teldetec.secureaccess.ble.model.mobile_bulk.MobileBulkResponse;
import com.teldetec.secureaccess.ble.network_layers.SessionInterface;
import com.teldetec.secureaccess.ble.utils.ByteUtils;
import com.teldetec.secureaccess.ble.utils.MutexProvider;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Queue;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * BLE interface managing device-scanning and connections to SoRCs, mock implementation.
 */
public class MockSessionLayer implements SessionInterface, MockController {

    /** Maximum RSSI signal strength value to use in the simulation */
    private static final int MAX_SIMULATED_RSSI = -40;

    /** Minimum RSSI signal strength value to use in the simulation */
    private static final int MIN_SIMULATED_RSSI = -80;

    /** Interval in ms for re-sending the simulated RSSI values */
    private static final int SIMULATED_RSSI_INTERVAL = 2000;

    /** Fixed value as ID used by mock responses to config switch requests */
    private static final int SERVICE_GRANT_ID_CONFIG_SWITCH = 7;

    /** Fixed value as ID used by mock responses to config status requests */
    private static final int SERVICE_GRANT_ID_CONFIG_STATUS = 8;

    /** Fixed value as ID used by mock responses to trip meta data requests */
    private static final int SERVICE_GRANT_ID_TRIP_META_DATA = 9;

    /** Fixed value as ID used by mock responses to location data requests */
    private static final int SERVICE_GRANT_ID_LOCATION_DATA = 10;

    /**
     * The switch in processOneMessage mixes these short IDs with the int constants 7..10 above.
     * Both are compile-time constants that fit in a short, so all work as case labels.
     */
    private static final short SERVICE_GRANT_ID_DOOR_UNLOCK = 1;
    private static final short SERVICE_GRANT_ID_DOOR_LOCK = 2;
    private static final short SERVICE_GRANT_ID_DOOR_STATUS = 3;
    private static final short SERVICE_GRANT_ID_ENGINE_ENABLE = 4;
    private static final short SERVICE_GRANT_ID_ENGINE_DISABLE = 5;
    private static final short SERVICE_GRANT_ID_ENGINE_STATUS = 6;
    private static final short SERVICE_GRANT_ID_CONFIRM_KEY_REPLACEMENT = 15;
    private static final short SERVICE_GRANT_ID_MAINTENANCE_MODE_ENABLE = 11;
    private static final short SERVICE_GRANT_ID_MAINTENANCE_MODE_DISABLE = 12;
    private static final short SERVICE_GRANT_ID_MAINTENANCE_MODE_STATUS = 13;

    private static final String KEY_DESTROYED_RESULT = "KEY_DESTROYED";
    private static final String UNLOCKED_RESULT = "UNLOCKED";
    private static final String ENABLED_RESULT = "ENABLED";
    private static final String DISABLED_RESULT = "DISABLED";
    private static final String LOCKED_RESULT = "LOCKED";
    private static final String UNKNOWN_RESULT = "UNKNOWN";
    private static final String PRECONDITIONS_FAILED_RESULT = "PRECONDITIONS_FAILED";

    private static final String TAG = MockSessionLayer.class.getSimpleName();

    private final Object mutex = MutexProvider.MUTEX;
    private SorcInterfaceConfig config;
    private MockConfig mockConfig;
    private BleSessionCallback callback;

    /**
     * Producers add under the mutex, while the simulator thread polls without it. Apart from the
     * clear in openConnection before a new loop starts, only that thread removes elements, so the
     * poll after isEmpty returns a message.
     */
    private Queue<PTSMessage> messageQueue = new ConcurrentLinkedQueue<>();

    /** Thread currently running the simulator loop */
    private volatile Thread simulatorThread;

    /** Status code of the connection managed by this instance */
    private SorcStatusCode statusCode = SorcStatusCode.UNAVAILABLE;
    /**
     * These hold the last values sent to onConnectionStateChanged and are used to detect changes.
     */
    private SorcStatusCode lastCode = SorcStatusCode.UNAVAILABLE;

    /** Error code for connection/message-transmission to the connected SoRC */
    private SorcErrorCode errorCode = SorcErrorCode.NO_ERROR;
    private SorcErrorCode lastError = SorcErrorCode.NO_ERROR;
    private boolean connected = false;
    private boolean doorsUnlocked = false;
    private boolean maintenancenModeEnabled = false;
    private boolean engineEnabled = false;
    private boolean configReversed = false;
    private boolean monitorRssi = false;
    private String sorcID = "";
    private String localBlobTableVersion = "";

    private Random randomGen = new Random();

    private long lastRssiTransmission = 0;

    private final String tripMetaDataResponse = "{" +
            "   \"timestamp\": \"%s\"," +
            "   \"flag_fuel_level\": 3," +
            "   \"fuel_level_percentage\": 67.89," +
            "   \"fuel_level_absolute\": 23.45," +
            "   \"vehicle_can_odometer\": 12345.6" +
            "}";

    private final String locationDataResponse = "{" +
            "   \"timestamp\": \"%s\"," +
            "   \"latitude\": 45.999," +
            "   \"longitude\": 7.89," +
            "   \"accuracy\": 23.45" +
            "}";

    private Gson gson = new GsonBuilder().create();

    /**
     * Creates a new status/message interface that simulates SoRC behavior for testing.
     * @param callback    instance that will receive communication-client events
     * @param config      configuration that includes mocking configuration
     */
    public MockSessionLayer(SessionInterface.BleSessionCallback callback, final SorcInterfaceConfig config) {
        this.config = config;
        this.mockConfig = config.getMockConfig();
        this.monitorRssi = config.isSignalQualityReportingEnabled();
        this.callback = callback;
        BLELogUtils.debug(TAG, "New MockSessionLayer constructed.");
    }

    /*******************************************************************************/
    /* MOCK SIMULATION HELPERS                                                     */
    /*******************************************************************************/

    @Override
    public void setSimulatedScenario(SimulationScenario scenario) {
        this.mockConfig.scenario = scenario;
    }

    @Override
    public void setSimulateTimeToConnect(int simulatedTimeToConnect) {
        this.mockConfig.simulatedTimeToConnect = simulatedTimeToConnect;
    }

    @Override
    public void setSimulateTimeForCRAM(int simulatedTimeForCRAM) {
        this.mockConfig.simulatedTimeForCRAM = simulatedTimeForCRAM;
    }

    @Override
    public void setSimulateBlobTransfer(int simulateBlobTransferTime) {
        this.mockConfig.simulateBlobTransferTime = simulateBlobTransferTime;
    }

    @Override
    public void setSimulateTimeToScan(int simulateScanTime) {
        this.mockConfig.simulateScanTime = simulateScanTime;
    }

    @Override
    public void setSimulatedConnectionTermination(int millisecsToDisconnect) {
        this.mockConfig.millisecsToDisconnect = millisecsToDisconnect;
    }

    @Override
    public void setSimulatedServiceGrantResponse(short scopeId, ServiceGrantResultCode result) {
        // The result is stored per scope ID and returned on every later grant for that scope.
        this.mockConfig.simulatedSgResults.put(scopeId, result);
    }

    /*******************************************************************************/
    /* CONNECTION HELPERS                                                          */
    /*******************************************************************************/

    @Override
    public void openConnection(BluetoothDevice device, final LeaseToken token, final LeaseTokenBlob blob) {
        // The connected flag ensures only one simulator thread runs; that thread's loop lasts
        // while connected is true.
        synchronized (mutex) {
            // ignore requests for new connections if there is already one in progress
            if (connected) {
                return;
            }
            connected = true;
            // The blob counter and SoRC ID are used only as parameters of the BLOB-transfer log
            // event.
            localBlobTableVersion = blob.getBlobMessageCounter();
            sorcID = blob.getSorcId();
            BLELogUtils.debug(TAG, "Opening mock connection ...");
            statusCode = SorcStatusCode.AVAILABLE;
            messageQueue.clear();
            simulatorThread = new Thread(scanSimulator);
            simulatorThread.start();
        }
    }

    @Override
    public void closeConnection() {
        synchronized (mutex) {
            if (!connected) {
                return;
            }
            // Only the state is changed here. The loop moves to REMOVED and clears connected after
            // its current sleep, so openConnection keeps being ignored until then.
            statusCode = SorcStatusCode.DISCONNECTING;
            BLELogUtils.debug(TAG, "Disconnect triggered.");
        }
    }

    @Override
    public void enqueueServiceGrant(short serviceGrantId) {
        synchronized (mutex) {
            // Grants sent while not CONNECTED are dropped without any callback.
            if (statusCode != SorcStatusCode.CONNECTED) {
                return;
            }
            TriggerServiceGrantMessage msg = new TriggerServiceGrantMessage(serviceGrantId);
            messageQueue.offer(msg);
        }
    }

    @Override
    public boolean enqueueBulk(MobileBulk bulk) {
        synchronized (mutex) {
            // Rejected bulks return false and are not queued; nothing is reported to the callback.
            if (statusCode != SorcStatusCode.CONNECTED) {
                return false;
            }
            BulkTransmitMessage msg = bulk.toMessage();
            if (!verifyBulk(msg)) {
                BLELogUtils.debug(TAG,
                        String.format(Locale.getDefault(), "Unsupported bulk: type = %d, len = %d",
                                msg.getType(), msg.getMessageData().length));
                return false;
            };
            messageQueue.offer(msg);
            return true;
        }
    }

    /*******************************************************************************/
    /* GENERAL PROCESSING LOOP                                                     */
    /*******************************************************************************/

    /**
     * Checks if a given bulk transmission request can be supported by this interface.
     * Only config- and apply-bulks whose data fits into 256 messages can be supported.
     * @param msg  bulk message to be sent
     * @return <code>true</code> if the bulk message can be handled by this interface
     */
    private boolean verifyBulk(BulkTransmitMessage msg) {
        if ((msg.getType() != BulkConstants.BulkType.CONFIG_BULK.getTypeId()) &&
            (msg.getType() != BulkConstants.BulkType.APPLY_BULK.getTypeId())) {
            return false;
        }

        // Each message carries the MTU size minus 4 bytes of payload. With an MTU of 23 that is 19
        // bytes, so at most 19 * 256 = 4864 bytes of bulk data are accepted.
        int bytesPerMessage = config.getDefaultMtuByteSize() - 4;
        int maxSupportedLength = bytesPerMessage * 256;
        return msg.getMessageData().length <= maxSupportedLength;
    }

    /**
     * Main message queue management and processing step, executing one service grant or one bulk-
     * transfer at a time.
     */
    private void processOneMessage() {

        // generate RSSI simulation events in regular intervals, if the option is enabled
        if (monitorRssi) {
            if ((System.currentTimeMillis() - lastRssiTransmission) >= SIMULATED_RSSI_INTERVAL) {
                lastRssiTransmission = System.currentTimeMillis();
                // nextInt(40) yields 0..39, so after adding -80 the simulated RSSI spans -80..-41;
                // MAX_SIMULATED_RSSI itself is never produced.
                int rssi = randomGen.nextInt(MAX_SIMULATED_RSSI - MIN_SIMULATED_RSSI) + MIN_SIMULATED_RSSI;
                callback.onSignalStrengthChange(rssi);
            }
        }

        // process next element in the request- and responses-queue
        if (!messageQueue.isEmpty()) {
            PTSMessage msg = messageQueue.poll();
            if (msg instanceof TriggerServiceGrantMessage) {
                // handle requests for service grants
                short scopeId = ((TriggerServiceGrantMessage) msg).getServiceGrantId();
                switch (scopeId) {
                    case SERVICE_GRANT_ID_DOOR_UNLOCK:
                        handleDoorStatusServiceGrants(scopeId);
                        break;
                    case SERVICE_GRANT_ID_DOOR_LOCK:
                        handleDoorStatusServiceGrants(scopeId);
                        break;
                    case SERVICE_GRANT_ID_DOOR_STATUS:
                        handleDoorStatusServiceGrants(scopeId);
                        break;
                    case SERVICE_GRANT_ID_MAINTENANCE_MODE_ENABLE:
                        maintenancenModeEnabled = true;
                        callback.onServiceGrantResult(scopeId, mockConfig.simulatedSgResults.get(scopeId), ENABLED_RESULT);
                        break;
                    case SERVICE_GRANT_ID_MAINTENANCE_MODE_DISABLE:
                        // The preconditions scenario makes only the disable grant fail.
                        // Maintenance mode stays enabled, and the enable grant has no such check.
                        if (SimulationScenario.BLE_ERROR_MODE_PRECONDITIONS.equals(mockConfig.scenario)) {
                            callback.onServiceGrantResult(scopeId, ServiceGrantResultCode.FAILED, PRECONDITIONS_FAILED_RESULT);
                        } else {
                            maintenancenModeEnabled = false;
                            callback.onServiceGrantResult(scopeId, mockConfig.simulatedSgResults.get(scopeId), DISABLED_RESULT);
                        }
                        break;
                    case SERVICE_GRANT_ID_MAINTENANCE_MODE_STATUS:
                        callback.onServiceGrantResult(scopeId, mockConfig.simulatedSgResults.get(scopeId), maintenancenModeEnabled ? ENABLED_RESULT : DISABLED_RESULT);
                        break;
                    case SERVICE_GRANT_ID_ENGINE_ENABLE:
                        handleEngineStartServiceGrants(scopeId);
                        break;
                    case SERVICE_GRANT_ID_ENGINE_DISABLE:
                        handleEngineStartServiceGrants(scopeId);
                        break;
                    case SERVICE_GRANT_ID_ENGINE_STATUS:
                        handleEngineStartServiceGrants(scopeId);
                        break;
                    case SERVICE_GRANT_ID_CONFIRM_KEY_REPLACEMENT:
                        // reset DESTROYED_KEYS simulation scenario if service grant was sent
                        if (ServiceGrantResultCode.SUCCESS.equals(mockConfig.simulatedSgResults.get(scopeId)) &&
                            mockConfig.scenario.equals(SimulationScenario.BLE_ERROR_KEY_DESTROYED)) {
                            mockConfig.scenario = SimulationScenario.BLE_CONNECTS_IN_TIME;
                        }
                        callback.onServiceGrantResult(scopeId, mockConfig.simulatedSgResults.get(scopeId), "");
                        break;
                    case SERVICE_GRANT_ID_CONFIG_SWITCH:
                        // Each switch request flips the order, and the status grant reports the
                        // current one.
                        configReversed = !configReversed;
                        callback.onServiceGrantResult(scopeId, mockConfig.simulatedSgResults.get(scopeId), UNKNOWN_RESULT);
                        break;
                    case SERVICE_GRANT_ID_CONFIG_STATUS: {
                        String status = configReversed ? "gearUnlockLock" : "gearLockUnlock";
                        callback.onServiceGrantResult(scopeId, mockConfig.simulatedSgResults.get(scopeId), status);
                    } break;
                    case SERVICE_GRANT_ID_TRIP_META_DATA: {
                        // The %s placeholder receives the current UTC time, so every response
                        // carries a fresh timestamp.
                        String tripMetaData = String.format(tripMetaDataResponse, getCurrentTimeAsIso8601());
                        callback.onServiceGrantResult(scopeId, mockConfig.simulatedSgResults.get(scopeId), tripMetaData);
                    } break;
                    case SERVICE_GRANT_ID_LOCATION_DATA: {
                        String locationData = String.format(locationDataResponse, getCurrentTimeAsIso8601());
                        callback.onServiceGrantResult(scopeId, mockConfig.simulatedSgResults.get(scopeId), locationData);
                    } break;
                    default:
                        // Unknown scope IDs are always DENIED, regardless of any configured
                        // result.
                        callback.onServiceGrantResult(scopeId, ServiceGrantResultCode.DENIED, "");
                }
            } else if (msg instanceof BulkTransmitMessage) {
                // handle bulks to SoRC and generate bulk-response
                BLELogUtils.debug(TAG, "Mocking response to bulk transfer ...");
                handleMockBulkTransfer((BulkTransmitMessage) msg);
            }
        }
    }

    /**
     * Simulates the status change caused by running a door-status related service grant or passes along
     * triggered door-status events to the listener interface.
     * <p> If the <code>DESTROYED_KEYS</code> scenario is set, only this status message is returned and
     * no change in the simulated status is generated. </p>
     *
     * @param scopeId   service grant ID to determine if that should result in door-unlock, door-lock
     *                  or be interpreted as request/response for door-status information
     */
    private void handleDoorStatusServiceGrants(short scopeId) {
        switch (scopeId) {
            case SERVICE_GRANT_ID_DOOR_UNLOCK:
                // testForDestroyedKeyScenario already sends the FAILED result itself. Only the
                // success path is reported here, so each grant produces exactly one callback.
                if (testForDestroyedKeyScenario(scopeId)) {
                    doorsUnlocked = true;
                    // UNKNOWN: no explicit confirmation message for unlock
                    callback.onServiceGrantResult(scopeId, mockConfig.simulatedSgResults.get(scopeId), UNKNOWN_RESULT);
                }
                break;
            case SERVICE_GRANT_ID_DOOR_LOCK:
                if (testForDestroyedKeyScenario(scopeId)) {
                    doorsUnlocked = false;
                    callback.onServiceGrantResult(scopeId, mockConfig.simulatedSgResults.get(scopeId), LOCKED_RESULT);
                }
                break;
            case SERVICE_GRANT_ID_DOOR_STATUS:
               if (testForDestroyedKeyScenario(scopeId)) {
                   callback.onServiceGrantResult(scopeId, mockConfig.simulatedSgResults.get(scopeId),
                           doorsUnlocked ? UNLOCKED_RESULT : LOCKED_RESULT);
               }
                break;
            default: // do nothing
        }
    }

    /**
     * Simulates the status change caused by running an engine-status related service grant or passes along
     * triggered engine-status events to the listener interface.
     * <p> If the <code>DESTROYED_KEYS</code> scenario is set, only this status message is returned and
     * no change in the simulated status is generated. </p>
     *
     * @param scopeId   service grant ID to determine if that should result in engine-enable, engine-disable
     *                  or be interpreted as request/response for engine-status information
     */
    private void handleEngineStartServiceGrants(short scopeId) {
        switch (scopeId) {
            case SERVICE_GRANT_ID_ENGINE_ENABLE:
                if (testForDestroyedKeyScenario(scopeId)) {
                    engineEnabled = true;
                    callback.onServiceGrantResult(scopeId, mockConfig.simulatedSgResults.get(scopeId), ENABLED_RESULT);
                }
                break;
            case SERVICE_GRANT_ID_ENGINE_DISABLE:
                if (testForDestroyedKeyScenario(scopeId)) {
                    engineEnabled = false;
                    callback.onServiceGrantResult(scopeId, mockConfig.simulatedSgResults.get(scopeId), DISABLED_RESULT);
                }
                break;
            case SERVICE_GRANT_ID_ENGINE_STATUS:
                if (testForDestroyedKeyScenario(scopeId)) {
                    callback.onServiceGrantResult(scopeId, mockConfig.simulatedSgResults.get(scopeId),
                            engineEnabled ? ENABLED_RESULT : DISABLED_RESULT);
                }
                break;
            default: // do nothing
        }
    }

    /**
     * Checks if keys are set to <code>destroyed</code> in the simulation scenario and, if so,
     * sends an error message to the listener and returns <code>false</code>.
     * @param scopeId   ID of service grant to be included in the error message
     * @return <code>true</code> if the keys are enabled in the simulation, otherwise <code>false</code>
     */
    private boolean testForDestroyedKeyScenario(short scopeId) {
        if (SimulationScenario.BLE_ERROR_KEY_DESTROYED.equals(mockConfig.scenario)) {
            callback.onServiceGrantResult(scopeId, ServiceGrantResultCode.FAILED, KEY_DESTROYED_RESULT);
            return false;
        }
        return true;
    }

    /**
     * Simulates the control-unit responses for handling a bulk message transfer.
     * Confirms the case where the transfer completes or reports the specific mock-error code.
     * @param msg   bulk message received by the simulated control unit
     */
    private void handleMockBulkTransfer(BulkTransmitMessage msg) {
        String bulkId = ByteUtils.getStringUuidFromRaw(msg.getBulkId());
        BLELogUtils.error(TAG, "Handling bulk message ID = " + bulkId);
        int responseCode;
        String anchor = "";
        String revision = "";
        if (BulkConstants.BulkType.CONFIG_BULK.getTypeId() == msg.getType()) {
            // process config-bulk and fetch revision and anchor for service-grant response
            String metadata = new String(msg.getMetadata(), Charset.forName("US-ASCII"));
            // The metadata is parsed as US-ASCII JSON. Its anchor and revision are echoed in the
            // response, while other bulk types answer with empty anchor and revision.
            ConfigBulkMetadataContainer container = gson.fromJson(metadata, ConfigBulkMetadataContainer.class);
            anchor = container.configBulkMetadata.anchor;
            revision = container.configBulkMetadata.revision;
            BulkConstants.BulkResponseCode result =
                    MockConfigRegistry.getInstance().processConfigBulkData(anchor, revision);
            responseCode = result.getCode();
            BLELogUtils.debug(TAG, "Mock session processed config bulk with " + result.name());
        } else if (BulkConstants.BulkType.APPLY_BULK.getTypeId() == msg.getType()) {
            // process apply-bulk and determine the response to be given
            boolean expectCrash = SimulationScenario.BLE_ERROR_BULK_TRANSFER_FAIL.equals(mockConfig.scenario);
            ConfigChangeResult result =
                    MockConfigRegistry.getInstance().processApplyBulk(expectCrash);
            BLELogUtils.debug(TAG, "Mock session processed apply bulk with " + result.name());
            switch (result) {
                case MOCK_SORC_SUCCESS:
                    responseCode = BulkConstants.BulkResponseCode.APPLY_UPDATE_SUCCESS.getCode();
                    break;
                case MOCK_SORC_NO_CHANGE:
                    responseCode = BulkConstants.BulkResponseCode.APPLY_UPDATE_DISCARDED.getCode();
                    break;
                // No bulk response is sent here. ERROR/REMOTE_GONE goes straight to the callback
                // without touching statusCode, connected or lastCode, so the loop stays in
                // CONNECTED and keeps processing messages.
                case MOCK_SORC_RESTART:
                    callback.onConnectionStateChanged(SorcStatusCode.ERROR, SorcErrorCode.REMOTE_GONE);
                    return;
                default:
                    responseCode = BulkConstants.BulkResponseCode.APPLY_UPDATE_FAILURE.getCode();
            }
        } else {
            responseCode = BulkConstants.BulkResponseCode.BULK_METADATA_ERROR.getCode();
            BLELogUtils.error(TAG, "Illegal bulk type");
        }

        BulkResponseMessage response = BulkResponseMessage.newInstance(bulkId, anchor, revision, responseCode);
        callback.onBulkResponse(MobileBulkResponse.fromMessage(response));
    }

    /*******************************************************************************/
    /* EXECUTION LOOP FOR ASYNCHRONOUS-CALLS SIMULATION                            */
    /*******************************************************************************/

    private Runnable scanSimulator = new Runnable() {

        // This Runnable is a single instance per layer, so these fields carry over into the next
        // openConnection. handleAvailableCase resets blobTransferred and timestampConnected, and
        // the next loop's first sleep is whatever nextSleep was last set to.
        private boolean blobTransferred = false;
        private long timestampConnected = 0;
        private long nextSleep = 10;

        @Override
        public void run() {
            while (connected && simulatorThread == Thread.currentThread()) {
                try {
                    // The first iteration sleeps 10 ms unless an earlier connection left another
                    // value.
                    Thread.sleep(nextSleep);
                } catch (InterruptedException interruptException) {
                    BLELogUtils.trace(TAG, "Interrupted during sleep");
                }

                // apply simulation configuration and take scenario into account for execution-loop
                if (mockConfig.scenario == SimulationScenario.BLE_ERROR_NOT_SUPPORTED) {
                    statusCode = SorcStatusCode.ERROR;
                    errorCode = SorcErrorCode.BT_INTERFACE_GONE;
                    callback.onError(InterfaceErrorCode.UNAVAILABLE);
                    connected = false;
                } else if (mockConfig.scenario == SimulationScenario.BLE_ERROR_TURNED_OFF) {
                    statusCode = SorcStatusCode.ERROR;
                    errorCode = SorcErrorCode.BT_INTERFACE_GONE;
                    callback.onError(InterfaceErrorCode.DEVICE_DEACTIVATED);
                    connected = false;
                } else if (mockConfig.scenario == SimulationScenario.BLE_ERROR_NO_PERMISSION) {
                    statusCode = SorcStatusCode.ERROR;
                    errorCode = SorcErrorCode.BT_INTERFACE_GONE;
                    callback.onError(InterfaceErrorCode.PERMISSION_ERROR);
                    connected = false;
                }

                // manage status-transitions depending on the simulation-scenario
                switch (statusCode) {
                    case AVAILABLE:
                        synchronized (mutex) { if (statusCode == SorcStatusCode.AVAILABLE) handleAvailableCase(); }
                        break;
                    case CONNECTING:
                        synchronized (mutex) { if (statusCode == SorcStatusCode.CONNECTING) handleConnectingCase(); }
                        break;
                    case CRAM_STAGE:
                        synchronized (mutex) { if (statusCode == SorcStatusCode.CRAM_STAGE) handleCramCase(); }
                        break;
                    case BLOB_TRANSFER:
                        synchronized (mutex) { if (statusCode == SorcStatusCode.BLOB_TRANSFER) handleBlobCase(); }
                        break;
                    case CONNECTED:
                        handleConnectedCase();
                        break;
                    case DISCONNECTING:
                        handleDisconnectingCase();
                    default:
                        break;
                }

                // Listeners hear only about changes of code or error. openConnection sets
                // AVAILABLE, but the first iteration moves on to CONNECTING before this
                // comparison, so AVAILABLE itself is never reported.
                if (!lastCode.equals(statusCode) || !lastError.equals(errorCode)) {
                    BLELogUtils.trace(TAG, "Mock BLE changed from " + lastCode.name() + " to " + statusCode.name());
                    lastCode = statusCode;
                    lastError = errorCode;
                    callback.onConnectionStateChanged(statusCode, errorCode);
                }
            }
        }

        private void handleAvailableCase() {
            blobTransferred = false;
            timestampConnected = 0;
            statusCode = SorcStatusCode.CONNECTING;
            nextSleep = mockConfig.simulatedTimeToConnect;
        }

        private void handleConnectingCase() {
            if (mockConfig.scenario == SimulationScenario.BLE_ERROR_TOO_MANY_ATTEMPTS) {
                // In the too-many-attempts scenario the state stays CONNECTING and is checked once
                // every simulatedTimeForCRAM ms. It fails after more than 1000 ms from the first
                // check; with 400 ms sleeps that is at about 1200 ms.
                if(timestampConnected == 0) {
                    timestampConnected = System.currentTimeMillis();
                } else if (System.currentTimeMillis() - timestampConnected > 1000) {
                    statusCode = SorcStatusCode.ERROR;
                    errorCode = SorcErrorCode.CONNECT_FINAL_FAIL;
                    connected = false;
                }
            } else {
                statusCode = SorcStatusCode.CRAM_STAGE;
            }
            nextSleep = mockConfig.simulatedTimeForCRAM;
        }

        private void handleCramCase() {
            // A zero transfer time skips BLOB_TRANSFER and goes straight to CONNECTED. Otherwise
            // the sequence is CRAM_STAGE, BLOB_TRANSFER, CRAM_STAGE again, then CONNECTED once
            // blobTransferred is set.
            if (mockConfig.simulateBlobTransferTime == 0) {
                blobTransferred = true;
            }

            if (blobTransferred) {
                statusCode = SorcStatusCode.CONNECTED;
                // timestampConnected is reused here as the connect time that termination is
                // measured from.
                timestampConnected = System.currentTimeMillis();
                // There is a 350 ms pause after reaching CONNECTED before the first message is
                // processed.
                nextSleep = 350;
            } else {
                statusCode = SorcStatusCode.BLOB_TRANSFER;
                nextSleep = mockConfig.simulateBlobTransferTime;
            }
        }

        private void handleBlobCase() {
            blobTransferred = true;
            BLELogUtils.postLogEvent(
                    new LogEventBuilder(SecAccLogID.connectionTransferringBLOB, LoggingInterface.LogLevel.DEBUG,
                            "Connection requires BLOB update, starting transmission")
                            .addParameter(SecAccLogParameter.sorcID, sorcID)
                            .addParameter(SecAccLogParameter.blobTableVersion, localBlobTableVersion)
                            .buildEvent());
            statusCode = SorcStatusCode.CRAM_STAGE;
            nextSleep = mockConfig.simulatedTimeForCRAM;
        }

        private void handleConnectedCase() {
            // A value of 0 or less disables simulated termination. With 5000, REMOTE_GONE is
            // raised on the first check more than 5 s after reaching CONNECTED, and checks run
            // about every 100 ms.
            if ((mockConfig.millisecsToDisconnect > 0) &&
                    (System.currentTimeMillis() > (timestampConnected + mockConfig.millisecsToDisconnect))) {
                statusCode = SorcStatusCode.ERROR;
                errorCode = SorcErrorCode.REMOTE_GONE;
                connected = false;
            } else {
                processOneMessage();
                // At most one queued message is handled per 100 ms. RSSI events are also generated
                // only while CONNECTED.
                nextSleep = 100;
            }
        }

        private void handleDisconnectingCase() {
            blobTransferred = false;
            // REMOVED is reported by this same iteration; the loop then exits because connected is
            // false.
            statusCode = SorcStatusCode.REMOVED;
            connected = false;
        }
    };

    private static String getCurrentTimeAsIso8601() {
        Date time = new Date();
        // A new formatter is built on each call. Locale.US keeps the digits ASCII, and the literal
        // 'Z' is correct only because the zone is fixed to UTC.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(time);
    }
}
