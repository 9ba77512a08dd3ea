package com.teldetec.secureaccess.ble.network_layers;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.teldetec.secureaccess.ble.BleAdapterConfig;
import com.teldetec.secureaccess.ble.SorcInterface;
import com.teldetec.secureaccess.ble.SorcInterfaceConfig;
import com.teldetec.secureaccess.ble.log.BLELogUtils;
import com.teldetec.secureaccess.ble.utils.ByteUtils;
import com.teldetec.secureaccess.ble.utils.MutexProvider;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * This class implements the connection layer for Bluetooth LE devices.
 */

public class BleConnectionLayer implements ConnectionInterface {
    private static final String TAG = "BleConnectionLayer";

    /**
     * Delay between GATT disconnect and close while recovering a connection.
     */
    private static final long MINIMUM_RECONNECT_DELAY = 100;
    // wait for max 5 sec
    private static final int ANDROID_CALLBACK_TIMEOUT_MS = 5000;

    // remote devices mtu does not include the 3 byte header
    private static final int BLENO_MTU_OFFSET = 3;
    /**
     * The default ATT MTU of 23 minus the 3-byte header. It is the payload size used before, or
     * without, MTU negotiation.
     */
    private static final int BT_MIN_GUARANTEED_MTU = 20;
    // HCI check
    private static final int BLE_HCI_RESPONSE_TIMEOUT = 34;

    private static final int REMOTE_DEVICE_FORCE_DISCONNECT = 19;

    // retry delays, growing with the number of attempts
    private static final long[] CONNECTION_RETRY_DELAY_MS = { 100, 1000, 2000, 5000 };

    /**
     * The possible state of this connection layer
     */
    private LayerState state = LayerState.DISCONNECTED;

    /**
     * Codes that allow to differentiate between commands that we handle asynchronously.
     */
    enum CommandCode {
        CMD_CONNECT,
        CMD_DISCONNECT,
        CMD_SEND,
        CMD_CONFIRM_SEND
    }

    /**
     * Encodes commands that we handle in our asynchronous runner routine.
     */
    private class AsyncCommand {
        /**
         * Defaults make the data-only constructor a send, and a zero scheduleExecutionTime runs
         * the command as soon as it is polled.
         */
        private CommandCode command = CommandCode.CMD_SEND;
        private byte[] data = null;
        private long scheduleExecutionTime = 0;

        /**
         * Create a command with code, no data
         */
        AsyncCommand(CommandCode code) {
            command = code;
        }

        /**
         * scheduledExecutionTime is an absolute System.currentTimeMillis() value, not a delay.
         */
        AsyncCommand(CommandCode code, long scheduledExecutionTime){
            this.command = code;
            this.scheduleExecutionTime = scheduledExecutionTime;
        }

        /**
         * Create a write command with data, assumes sending data
         */
        AsyncCommand(byte[] value) {
            data = value;
        }
    }

    private Context context;
    private BluetoothDevice device;
    private BluetoothGatt gatt = null;
    private BluetoothGattCharacteristic characteristicWrite;
    private SorcInterfaceConfig interfaceConfig;
    private BleAdapterConfig config;
    private ConnectionLayerCallback callback;

    private long connectionStartTimestamp = 0;
    private int connectionAttemptCounter = 0;
    private int messageDelay;
    private int bleMtuSize = BT_MIN_GUARANTEED_MTU;

    private LinkedBlockingQueue<AsyncCommand> cmdQueue = new LinkedBlockingQueue<>();
    private boolean gattBusy = false;
    private long lastActivityTimestamp = 0;
    /**
     * All instances share one lock, so callbacks and runners of different layers serialize against
     * each other.
     */
    private final Object mutex = MutexProvider.MUTEX; // pickup mutex from global provider to sync the stacks

    private boolean asyncRunnerActive = true;

    /**
     * Constructor.
     * @param device the device that we want to connect
     * @param interfaceConfig a generic set of interface configurations
     */
    BleConnectionLayer(Context context, BluetoothDevice device, SorcInterfaceConfig interfaceConfig) {
        this.context = context;
        this.device = device;
        this.interfaceConfig = interfaceConfig;
        this.config = BleAdapterConfig.DEFAULT_CONFIG;
        this.messageDelay = interfaceConfig.getMessageDelay();

        // start runner
        Thread serviceThread = new Thread(new AsyncWriter());
        // One runner thread per instance. It lives until asyncRunnerActive turns false.
        serviceThread.start();
    }

    /**
     * Register event receiver callback for this connection layer.
     * @param cb event receiver
     */
    public void setCallback(ConnectionLayerCallback cb) {
        this.callback = cb;
    }

    /**
     * Asynchronously try to establish a connection to the device that was set via the constructor.
     */
    public void connectAsync() {
        // Only a fully disconnected layer starts a new attempt. connectAsync also restarts the
        // retry window and the attempt counter.
        synchronized (mutex) {
            if (state != LayerState.DISCONNECTED)
                return;

            BLELogUtils.debug(TAG, "Scheduled async connect.");
            connectionStartTimestamp = System.currentTimeMillis();
            connectionAttemptCounter = 0;

            // No scheduled time is given, so the command runs on the next poll.
            cmdQueue.offer(new AsyncCommand(CommandCode.CMD_CONNECT));
        }
    }

    /**
     * Asynchronously disconnect from device.
     */
    public void disconnectAsync() {
        synchronized (mutex) {
            if (state == LayerState.DISCONNECTING || state == LayerState.DISCONNECTED)
                return;

            // With the start timestamp at 0, any later CMD_CONNECT fails the time-window check in
            // handleConnectCommand.
            connectionStartTimestamp = 0;
            connectionAttemptCounter = 0;

            BLELogUtils.debug(TAG, "Scheduled async disconnect.");
            cmdQueue.offer(new AsyncCommand(CommandCode.CMD_DISCONNECT));
        }
    }

    /**
     * Asynchronously send a byte array of data to the device.
     * @param data the data to send
     * @return true in case the data writing was successful, false otherwise
     */
    public boolean writeDataAsync(byte[] data) {
        synchronized (mutex) {
            // disallow to write data given conditions are met
            if (state != LayerState.CONNECTED)
                return false;

            cmdQueue.offer(new AsyncCommand(data));
            return true;
        }
    }

    /**
     * Try to negotiate a new MTU size with the device, the result of this call is delivered
     * via the onMtuChanged() GATT callback.
     * @param mtuSize desired mtu size
     * @return true in case the request was sent successfully, false otherwise
     */
    public boolean requestMtuSizeChange(int mtuSize) {
        // Uses the current handle. A null handle ends in the caught exception, and false is
        // returned.
        return requestBigMtu(gatt, mtuSize);
    }

    /**
     * Returns the maximum supported data size that can be transferred to the remote too.
     * @return maximum data size
     */
    public int getMaxDataSize() {
        // negotiated size - 3 bytes
        return bleMtuSize;
    }

    /**
     * Close an existing connection with the remote device. No immediate effect, command is handled on
     * internal communication thread.
     *
     */
    private void disconnect() {
        synchronized (mutex) {
            if (state == LayerState.DISCONNECTING || state == LayerState.DISCONNECTED)
                return;

            // clear current queue, disconnect always has priority
            cmdQueue.clear();
            // The queue was cleared just before this, so pending sends and scheduled retries are
            // discarded and the disconnect runs first.
            state = LayerState.DISCONNECTING;

            if (gatt != null) {
                BLELogUtils.debug(TAG,"BleConnectionLayer::disconnect()");
                try {
                    gatt.disconnect();
                } catch(Exception e) {
                    BLELogUtils.error(TAG,e);
                }
            } else {
                // With no handle there is no OS callback to wait for, so completion is reported at
                // once. The callback must be set at this point.
                state = LayerState.DISCONNECTED;
                this.callback.onDisconnected();
            }
        }
    }

    /**
     * Called when the connection has become active. Starts the discovery of services.
     */
    private void finalizeConnect() {
        // Ignored unless an attempt is in progress, for example after a retry has already reset
        // the state.
        if (state != LayerState.CONNECTING)
            return;

        BLELogUtils.debug(TAG,"BLE connection established, now discovering services ...");

        try{
            if (!gatt.discoverServices()) {
                // 0 matches no GattErrorCode, so this retry does not refresh the service cache.
                if (!retryConnection(0)) {
                    callback.onError(SorcInterface.InterfaceErrorCode.DEVICE_ERROR);
                }
            }
        }catch(Exception e){
            BLELogUtils.error(TAG,e);
            callback.onError(SorcInterface.InterfaceErrorCode.DEVICE_ERROR);
        }
    }

    /**
     * Called when the disconnect was actually performed by the
     * Android OS. If we still have a valid gatt handle, close the gatt.
     */
    private void finalizeDisconnect() {
        // Called both from the OS disconnect callback and from the runner's timeout. gatt is
        // nulled after close, so a second call does not close it again.
        synchronized (mutex) {
            BLELogUtils.debug(TAG,"Finalizing disconnect");

            // perform cleanup
            if (gatt != null) {
                try {
                    BLELogUtils.debug(TAG,"Closing GATT");
                    gatt.close();
                } catch (Exception e) {
                    BLELogUtils.debug(TAG, "Error : " + e.getMessage());
                }
            }

            state = LayerState.DISCONNECTED;
            gatt = null;

            // The runner loop ends after this, and nothing in the class sets asyncRunnerActive
            // back to true. Commands queued to this instance afterwards are not processed.
            asyncRunnerActive = false;

            this.callback.onDisconnected();
        }
    }

    /**
     * This method gets called when the previous MTU change request is finished and
     * the device has answered us. See also onMtuChanged().
     */
    private void finalizeCharacteristics() {
        // Reached from both the MTU callback and the MTU-failure path. It only acts during
        // CONNECTING.
        if (state != LayerState.CONNECTING)
            return;

        BLELogUtils.debug(TAG,"Now setting up characteristic notification for all services ...");

        // Only the service matching config.getServiceId() is wired. If none matches, the state
        // stays CONNECTING until the watchdog retries.
        try {
            for (BluetoothGattService gattService : gatt.getServices()) {
                if(gattService.getUuid().equals(config.getServiceId())) {
                    characteristicWrite = gattService.getCharacteristic(config.getWriteId());
                    setCharacteristicNotification(gattService.getCharacteristic(config.getNotifyId()), true);
                    // gattBusy was just set by the descriptor write, so this call normally returns
                    // without changing state. The connected status is applied later in
                    // onDescriptorWrite.
                    updateConnectedStatus();
                }
            }
        }catch(Exception e){
            BLELogUtils.error(TAG,e);
            disconnect();
        }
    }

    /**
     * Updates the intermal connection status and alerts the callback if a new connection has
     * been established.
     */
    private void updateConnectedStatus() {
        synchronized (mutex) {
            // Connected is not reported while a descriptor write is still pending.
            if (gattBusy) return;

            // do not call twice in a row
            if (state != LayerState.CONNECTING)
                return;

            state = LayerState.CONNECTED;
            // Anything queued during connecting, such as a pending scheduled connect, is dropped
            // on entering CONNECTED.
            if(cmdQueue != null && !cmdQueue.isEmpty())
                cmdQueue.clear();
            if (callback != null) {
                BLELogUtils.debug(TAG,"Connection layer is now connected.");
                callback.onConnected();
            }
        }
    }

    /**
     * Recover from a failed connection situation. Calls a disconnect on the internal Bluetooth gatt
     * handle. Re-enqueues a new connection try which will happen on the regular communication thread
     * next time, making the nature of this method thread-safe.
     */
    private boolean retryConnection(int sorcErrorCode) {
        /*
         * Immediately set the message queue to disconnected state and leave.
         */
        synchronized (mutex){
            // Only an attempt in progress is retried. Other states return false, and callers then
            // report DEVICE_ERROR.
            if (state != LayerState.CONNECTING)
                return false;

            BLELogUtils.debug(TAG,"Trying to recover  ...");

            connectionAttemptCounter++;
            if (gatt != null) {
                try{
                    gatt.disconnect();
                    // This sleep runs while holding the shared mutex, so GATT callbacks and other
                    // layers block for at least 100 ms.
                    Thread.sleep(MINIMUM_RECONNECT_DELAY);

                    // Cached services is the most common reason for failure to connect on Android devices
                    if (sorcErrorCode == GattErrorCode.GATT_ERROR.code() || sorcErrorCode == GattErrorCode.GATT_INTERNAL_ERROR.code()
                            || sorcErrorCode == GattErrorCode.BLE_HCI_CONN_FAILED_TO_BE_ESTABLISHED.code() || sorcErrorCode == GattErrorCode.GATT_BUSY.code()) {
                        BLELogUtils.trace(TAG, String.format(Locale.US, "Refreshing device cache after code %d", sorcErrorCode));
                        // The cache refresh needs the open handle, so it must run before the handle is closed.
                        // Callers that pass 0 never match these codes and skip the refresh.
                        refreshDeviceCache(gatt);
                    }

                    gatt.close();
                }catch(Exception e){
                    BLELogUtils.trace(TAG,"Close GATT Failed");
                }
            }

            // reset the state to prevent duplicate disconnect/close postings
            state = LayerState.DISCONNECTED;

            // The state is reset to DISCONNECTED and gatt cleared before the connect command is
            // queued. handleConnectCommand only acts from DISCONNECTED, and openConnection assigns
            // a fresh handle.
            gatt = null;

            // connectionAttemptCounter has already been incremented here, so the first retry uses
            // index 1 (1000 ms), the second 2000 ms, and the third and every later one 5000 ms,
            // the clamped last entry.
            int retryIndex = (connectionAttemptCounter < CONNECTION_RETRY_DELAY_MS.length) ? connectionAttemptCounter : (CONNECTION_RETRY_DELAY_MS.length-1);
            // A retry is scheduled only if its start time falls before connectionStartTimestamp +
            // getMaxConnectionRetryTimeMsec(). For example, with a 10000 ms window, a failure 6000
            // ms after start with a 5000 ms delay would land at 11000 ms, so no retry is made and
            // false is returned.
            long delayMs = CONNECTION_RETRY_DELAY_MS[retryIndex];

            // are we into the time window of retries (sorc + ipc + ble + connection time)
            if (System.currentTimeMillis() + delayMs < connectionStartTimestamp + interfaceConfig.getMaxConnectionRetryTimeMsec()) {
                BLELogUtils.debug(TAG,String.format(Locale.US,"Scheduling connection attempt #%d in %d ms",connectionAttemptCounter + 1,delayMs));

                long executionTime = System.currentTimeMillis() + delayMs;

                // enqueue our own connect command
                cmdQueue.offer(new AsyncCommand(CommandCode.CMD_CONNECT, executionTime));
                return true;
            } else {
                BLELogUtils.debug(TAG, "Recovery not possible, no more attempts left.");
                return false;
            }
        }
    }

    /**
     * Workaround method to refresh the device cache with proper services, using the hidden
     * refresh() method of the GATT handle.
     */
    private boolean refreshDeviceCache(BluetoothGatt gatt){
        boolean result = false;
        try{
            // refresh is looked up by reflection. Any failure, including a missing method, yields
            // false.
            final Method refresh = gatt.getClass().getMethod("refresh");
            if(refresh != null)
                result = (Boolean) refresh.invoke(gatt);
        }catch(Exception e){
            BLELogUtils.warn(TAG, "An exception occurred while refreshing device cache.");
        }
        return result;
    }

    /**
     * Write given raw data to the remote device.
     *
     * @param data to write
     */
    private void writeData(byte[] data) {
        BLELogUtils.trace(TAG, String.format(Locale.US, "writeData(size = %d / mtu = %d)", data.length, bleMtuSize));

        // Sends that reach the runner after the state has left CONNECTED are silently dropped.
        if (state != LayerState.CONNECTED) return;

        // Payloads must fit in one write. With a 158-byte MTU, at most 155 bytes are allowed. This
        // check runs outside the try block, so the exception is not handled in this method.
        if(data.length > bleMtuSize) {
            BLELogUtils.warn(TAG,"MTU size exceeded!");
            throw new IllegalArgumentException("Package is bigger than the MTU.");
        }

        try {
            characteristicWrite.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            if (!characteristicWrite.setValue(data)) {
                BLELogUtils.debug(TAG,"Failed to set value of characteristic: " + data.length + " bytes : " + ByteUtils.bytesToHex(data, false));
            }

            if (gatt != null) {
                if (gatt.writeCharacteristic(characteristicWrite)) {
                    BLELogUtils.trace(TAG,String.format(Locale.US,"writeCharacteristic() for %d bytes OK",data.length));
                } else {
                    BLELogUtils.debug(TAG,"Failed writing characteristic!");
                    gattBusy = false;
                }
            }
        }catch(Exception e){
            BLELogUtils.debug(TAG,"Error : " + e.getMessage());
            disconnect();
        }
    }

    /**
     * This is called on the internal communication thread.
     */
    private void openConnection() {
        synchronized (mutex) {
            BLELogUtils.info(TAG,"openConnection()");

            state = LayerState.CONNECTING;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Method connectionMethod = null;

                // look up the connectGatt variant taking a transport parameter
                try {
                    // Looks up the connectGatt overload that takes a transport argument, so LE
                    // transport can be requested explicitly.
                    connectionMethod = device.getClass().getMethod("connectGatt", Context.class, boolean.class, BluetoothGattCallback.class, int.class);
                } catch (NoSuchMethodException e) {
                    BLELogUtils.error(TAG, e);
                }

                // If the lookup failed, connectionMethod is null and invoke throws
                // NullPointerException. The catch below turns that into a retry.
                try {
                    // autoConnect is false, transport is LE
                    gatt = (BluetoothGatt) connectionMethod.invoke(device, context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
                    try {
                        /*
                         * There are Android devices, that run into timeout issues when calling connect() immediately after
                         * requesting the gatt connection, hence the short sleep.
                         */
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        BLELogUtils.trace(TAG,"Got interrupted while sleeping before gatt.connectAsync() !!");
                    }
                    BLELogUtils.debug(TAG,"Calling gatt.connectAsync() for SDK > 21");
                    gatt.connect();
                } catch (NullPointerException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                    BLELogUtils.error(TAG, e);

                    // Non blocking recovery due to self management of the stack
                    if (!retryConnection(0)) {
                        callback.onError(SorcInterface.InterfaceErrorCode.DEVICE_ERROR);
                    }
                }
            } else {
                BLELogUtils.debug(TAG,"Calling gatt.connectAsync() for SDK <= 21");

                // Below API 21 the connect is posted to the main thread, so gatt is assigned later
                // and may still be null when this method returns.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // connect on the main thread, auto connect disabled
                            gatt = device.connectGatt(context, false, gattCallback);
                            // very short SLEEP is required, otherwise some devices report issues during connection.
                            Thread.sleep(20);
                            if (gatt != null) {
                                gatt.connect();
                            }
                        } catch (InterruptedException e) {
                            BLELogUtils.trace(TAG,"Got interrupted while sleeping before gatt.connectAsync()");
                        }
                    }
                };
                mainHandler.post(myRunnable);
            }
        }
    }

    /**
     * Enables and activates notify for a characteristic.
     * @param chara The characteristic to enable notification for.
     * @param enable Whether to enable notification for the characteristic.
     */
    private boolean setCharacteristicNotification(BluetoothGattCharacteristic chara, boolean enable) {
        try {
            // trigger descriptor write
            gatt.setCharacteristicNotification(chara, enable);

            // enable in LE client notification config received
            BluetoothGattDescriptor descriptor = chara.getDescriptor(BleAdapterConfig.NOTIFICATION_DESCRIPTOR_ID);
            // Disabling writes two zero bytes to the client configuration descriptor.
            byte[] value = enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
            descriptor.setValue(value);

            BLELogUtils.debug(TAG,"Writing descriptor to Android API ...");

            // Stays true until onDescriptorWrite. Until then, updateConnectedStatus returns early,
            // so the CONNECTED transition happens from that callback.
            gattBusy = true;
            // now wait for callback
            if(!gatt.writeDescriptor(descriptor)) {
                return false;
            }
            return true;
        } catch (Exception e){
            BLELogUtils.error(TAG,e);
            return false;
        }
    }

    /**
     * Requests a MTU change from the remote device. Result is delivered via onMtuChanged callback.
     *
     * @param gatt GATT handle to use
     * @param desiredMTU Desired MTU size in bytes
     * @return true iff device API >= 21 and the request was sent properly (does not guarantee success)
     */
    private boolean requestBigMtu(BluetoothGatt gatt, int desiredMTU) {
        // Minimum API 21 required
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BLELogUtils.debug(TAG,String.format(Locale.US,"Requesting new MTU size from GATT: %d", desiredMTU));
            try {
                return gatt.requestMtu(desiredMTU);
            } catch (Exception e) {
                BLELogUtils.error(TAG, e);
                return false;
            }
        } else {
            // Below API 21 no request is made, so callers continue with the current size.
            return false;
        }
    }

    private class AsyncWriter implements Runnable {
        @Override
        public void run() {
            lastActivityTimestamp = 0;

            // this is only so we can trigger a disconnect in case the gatt callback is blocking too long
            while(asyncRunnerActive) {
                long sleepTimeMS;
                AsyncCommand writeCommand;
                // poll returns null after 500 ms without a command, and that timeout drives the
                // watchdog checks below. messageDelay is added after every poll, including
                // timeouts, so it adds to the latency of each command and of each watchdog tick.
                try {
                    // short waiting = short connection time and latencies
                    writeCommand = cmdQueue.poll(500, TimeUnit.MILLISECONDS);

                    // block client (us) for a specific time
                    if(messageDelay > 0)
                        Thread.sleep(messageDelay);
                }catch(InterruptedException ex){
                    continue;
                }

                synchronized (mutex) {
                    // This means it timed out
                    if (writeCommand == null) {
                        // If the OS has not delivered the disconnect callback by the next idle
                        // poll, the handle is closed here instead.
                        if (state == LayerState.DISCONNECTING) {
                            BLELogUtils.debug(TAG, "Timeout while waiting on Android OS GATT disconnect, forcing GATT close.");
                            finalizeDisconnect();
                        } else if(state == LayerState.CONNECTING) {
                            // The connect attempt counts as stalled when no GATT callback has
                            // updated lastActivityTimestamp for more than 5000 ms. This also
                            // covers a matching service never being found, which leaves the state
                            // at CONNECTING.
                            if (System.currentTimeMillis() - lastActivityTimestamp > ANDROID_CALLBACK_TIMEOUT_MS) {
                                BLELogUtils.debug(TAG, "Timeout while waiting on an Android OS GATT callback, aborting connection attempt.");
                                // since we don't have a nice callback here - we retry the connection
                                if (!retryConnection(0)) {
                                    callback.onError(SorcInterface.InterfaceErrorCode.DEVICE_ERROR);
                                }
                            }
                        }
                        // no need to process anything below in case of timeout
                        continue;
                    }

                    // call method at the right time
                    if(System.currentTimeMillis() < writeCommand.scheduleExecutionTime) {
                        // A command whose time has not come goes back to the tail of the queue.
                        // Commands queued behind it can run first, so queue order is not execution
                        // order for delayed commands.
                        BLELogUtils.debug(TAG, "Queued command needs delay ...");
                        try {
                            // put back to the end of the queue
                            cmdQueue.put(writeCommand);
                        } catch (InterruptedException ex) {
                            BLELogUtils.debug(TAG, "Sleep interrupted.");
                        }
                        // Prevents spinning on a command that is still waiting for its scheduled
                        // time.
                        sleepTimeMS = 100;
                    } else {
                        BLELogUtils.trace(TAG,"Async processing command " + writeCommand.command.name());
                        switch (writeCommand.command) {
                            case CMD_CONNECT:
                                handleConnectCommand();
                                break;
                            case CMD_DISCONNECT:
                                handleDisconnectCommand();
                                break;
                            case CMD_SEND:
                                handleSendCommand(writeCommand);
                                break;
                            case CMD_CONFIRM_SEND:
                                handleConfirmSendCommand();
                                break;
                        }
                        sleepTimeMS = 0;
                    }
                }

                // small chill time
                if(sleepTimeMS > 0) {
                    try {
                        Thread.sleep(sleepTimeMS);
                    } catch (InterruptedException ex) {
                        BLELogUtils.trace(TAG,"Sleep interrupted.");
                    }
                }
            }

            BLELogUtils.debug(TAG,"Leaving runner ...");
        }

        /**
         * Handles realizatiion of open connection call.
         */
        private void handleConnectCommand() {
            // only in case we are currently not connected
            if (state == LayerState.DISCONNECTED) {
                /*
                 * In some cases, establishing a connection fails and the previous connect thread does not finish
                 * until the user requested a new connect, leading with another call to this method.
                 *
                 * To prevent this, we put a timeout on the total time allowed 'attempting to connect'.
                 */
                if (System.currentTimeMillis() <= (connectionStartTimestamp + interfaceConfig.getMaxConnectionRetryTimeMsec())) {
                    openConnection();
                    lastActivityTimestamp = System.currentTimeMillis();
                } else {
                    // The connect window has expired, so the runner stops instead of opening a
                    // connection.
                    asyncRunnerActive = false;
                }
            }
        }

        private void handleDisconnectCommand() {
            // close connection
            if (state == LayerState.CONNECTING || state == LayerState.CONNECTED) {
                disconnect();
            }
        }

        private void handleSendCommand(AsyncCommand writeCommand) {
            // not allowed if we are disconnecting
            if (state != LayerState.CONNECTED)
                return;

            // do not send two writes at the same time
            if (gattBusy) {
                // put back to the end of the queue
                cmdQueue.offer(writeCommand);

                try {
                    // Called inside the runner's synchronized block, so this back-off also holds
                    // the shared mutex for 50 ms.
                    Thread.sleep(50);
                } catch(InterruptedException e) {
                    // swallow
                }

                return;
            }

            // Only one characteristic write may be in flight. The flag is cleared by
            // CMD_CONFIRM_SEND, which onCharacteristicWrite enqueues.
            gattBusy = true;
            try {
                writeData(writeCommand.data);
            } catch (IllegalArgumentException e) {
                BLELogUtils.error(TAG, e);
                gattBusy = false;
            }

            // write event done
            if(gatt != null && interfaceConfig.isSignalQualityReportingEnabled()){
                try {
                    gatt.readRemoteRssi();
                }catch(Exception e){
                    BLELogUtils.error(TAG,e);
                }
            }
        }

        private void handleConfirmSendCommand() {
            // Runs on the runner thread in queue order, so the next queued send can proceed.
            gattBusy = false;

            if (callback != null)
                callback.onWriteDone();
        }
    }

    /**
     * Callback which handles the Android Bluetooth events.
     */
    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            BLELogUtils.debug(TAG,String.format(Locale.US,"BT reports connection state change: status = %d, new state = %d",status,newState));

            lastActivityTimestamp = System.currentTimeMillis();

            try {
                super.onConnectionStateChange(gatt, status, newState);
            } catch(Exception e){
                BLELogUtils.error(TAG,e);
                // do nothing since we handle unexpected disconnect
            }

            // Once retryConnection or finalizeDisconnect has reset the state, late callbacks from
            // the old handle are ignored.
            synchronized (mutex) {
                // state was already reset and none of the next steps should be performed. We expect a future call to close from the OS here.
                if (state == LayerState.DISCONNECTED) {
                    return;
                }
            }
            // pin gatt handler
            BleConnectionLayer.this.gatt = gatt;

            // success
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // Next step is the callback of discovered service.
                    finalizeConnect();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // close gatt as part of the cleanup routine
                    finalizeDisconnect();
                }
            } else {
                // error cases
                handleBluetoothErrorStates(status,newState);
            }
        }

        private void handleBluetoothErrorStates(int gattStatus, int newState){
            String statusStr = Integer.toString(gattStatus);

            if(gattStatus == REMOTE_DEVICE_FORCE_DISCONNECT)
                statusStr = "REMOTE_DEVICE_FORCE_DISCONNECT";
            else if(gattStatus == BLE_HCI_RESPONSE_TIMEOUT)
                statusStr = "BLE_HCI_RESPONSE_TIMEOUT";

            BLELogUtils.debug(TAG, String.format(Locale.US,"GATT Reported new status %s with new state %d", statusStr, newState));

            // Both statuses end the connection: it is finalized if a disconnect was already under
            // way, otherwise a disconnect is started. DEVICE_ERROR is reported in either case.
            if (gattStatus == REMOTE_DEVICE_FORCE_DISCONNECT || gattStatus == BLE_HCI_RESPONSE_TIMEOUT) {
                // At this point the connection is closed but the device is not finalized
                if (state == LayerState.DISCONNECTING) {
                    finalizeDisconnect();
                } else {
                    disconnect();
                }

                // Reported in addition to any onDisconnected raised by the calls above.
                callback.onError(SorcInterface.InterfaceErrorCode.DEVICE_ERROR);
            } else {
                switch (state) {
                    case CONNECTING:
                        if (!retryConnection(gattStatus)) {
                            callback.onError(SorcInterface.InterfaceErrorCode.DEVICE_ERROR);
                        }
                        break;
                    case CONNECTED:
                        // close the current handle and finalize the disconnect
                        if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                            finalizeDisconnect();
                        } else {
                            disconnect();
                        }
                        break;
                    case DISCONNECTING:
                        // immediately forces close on the GATT
                        finalizeDisconnect();
                        break;
                    case DISCONNECTED:
                        // already closed, perform nothing and raise our error
                        callback.onError(SorcInterface.InterfaceErrorCode.DEVICE_ERROR);
                        break;
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            try{
                super.onServicesDiscovered(gatt, status);
            }catch(Exception e){
                BLELogUtils.debug(TAG, "Error: " + e.getMessage());
            }

            BLELogUtils.debug(TAG,"Received onServicesDiscovered() in callback from Android, now requesting default MTU size 155 ...");
            lastActivityTimestamp = System.currentTimeMillis();
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // On success, the flow continues in onMtuChanged. On failure, including below API
                // 21, characteristics are set up with the current size, 20 bytes unless a size was
                // negotiated earlier.
                if(!requestMtuSizeChange(interfaceConfig.getDefaultMtuByteSize())) {
                    // In case we could phycially not request a new MTU or the device does not support
                    // MTU change at all, we use the default size.
                    BLELogUtils.debug(TAG,String.format(Locale.US,"MTU request failed (API Level 21+), using default MTU size %d",getMaxDataSize()));
                    finalizeCharacteristics();
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            BLELogUtils.trace(TAG, "onWrite() done");
            try{
                super.onCharacteristicWrite(gatt, characteristic, status);
            }catch(Exception e){
                BLELogUtils.debug(TAG,"Error : " + e.getMessage());
            }

            synchronized (mutex) {
                // Routed through the queue instead of clearing gattBusy directly, so the release
                // is ordered with the sends on the runner thread.
                cmdQueue.offer(new AsyncCommand(CommandCode.CMD_CONFIRM_SEND));
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            try{
                super.onCharacteristicChanged(gatt, characteristic);
            }catch(Exception e){
                BLELogUtils.error(TAG,e);
            }

            synchronized (mutex) {
                BLELogUtils.trace(TAG,"Got characteristic change notification : " + characteristic.getUuid().toString());
                if (callback != null) {
                    BLELogUtils.trace(TAG, "Incoming payload = " + ByteUtils.bytesToHex(characteristic.getValue(), false));

                    // deliver event to engine via callback. Note that we do not trigger disconnect on errors. It is up to the engine to decide whether the connection should be killed.
                    callback.onDataReceived(characteristic.getValue());
                }
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            try{
                super.onDescriptorWrite(gatt, descriptor, status);
            }catch(Exception e){
                BLELogUtils.error(TAG,e);
            }

            synchronized (mutex) {
                BLELogUtils.debug(TAG,"Descriptor written status = " + status);
                lastActivityTimestamp = System.currentTimeMillis();

                gattBusy = false;
                // one method leading to connected in case no MTU request is made ...
                updateConnectedStatus();
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);

            // RSSI is only forwarded when signal quality reporting is enabled, matching the read
            // issued after each send.
            if(interfaceConfig.isSignalQualityReportingEnabled() && callback != null)
                callback.onSignalStrengthChange(rssi);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            try{
                super.onMtuChanged(gatt, mtu, status);
            }catch(Exception e){
                BLELogUtils.error(TAG,e);
            }

            // The ATT MTU reported by Android includes the 3-byte header, so the usable payload is
            // 3 less: a negotiated MTU of 158 gives bleMtuSize 155, and the default 23 gives 20.
            // The value is stored before the status is checked.
            bleMtuSize = mtu - BLENO_MTU_OFFSET;
            lastActivityTimestamp = System.currentTimeMillis();
            BLELogUtils.debug(TAG,String.format(Locale.US,"Android onMtuChanged() callback, new mtu=%d, sorcStatus=%d",bleMtuSize,status));
            if(status == BluetoothGatt.GATT_SUCCESS){
                finalizeCharacteristics();
            }else{
                // kill remote device connection due to failed mtu request
                disconnect();
            }
        }
    };

    /**
     * Error codes returned by gatt
     */
    private enum GattErrorCode {
        // 0x85
        GATT_ERROR(0x85),
        // 0x81
        GATT_INTERNAL_ERROR(0x81),
        // 0x3E
        BLE_HCI_CONN_FAILED_TO_BE_ESTABLISHED(0x3E),
        // 0x84
        GATT_BUSY(0x84);

        private int errorCode;

        public int code() { return this.errorCode;}

        GattErrorCode(int code) {
            this.errorCode = code;
        }
    }
}
