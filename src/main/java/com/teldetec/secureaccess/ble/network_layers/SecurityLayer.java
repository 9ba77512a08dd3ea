/*
 * Authenticates a mobile device to a SORC over a BLE transport layer, then carries encrypted
 * application messages. When the transport reports CONNECTED, a challenge-response exchange (CRAM)
 * runs in plain messages. Its two nonces form the session key that initialises an AESCBCSecurity
 * provider. If the SORC refuses the challenge and holds an older BLOB counter, the lease BLOB is
 * sent and CRAM restarts after the ACK. The private LayerState decides whether incoming bytes are
 * parsed as plain CRAM messages or decrypted, and which callback follows a completed send.
 * Transport events are translated and passed up through SecurityLayerCallback.
 */
package com.teldetec.secureaccess.ble.network_layers;

import com.teldetec.secureaccess.ble.SorcInterface;
import com.teldetec.secureaccess.ble.SorcInterface.SorcErrorCode;
import com.teldetec.secureaccess.ble.SorcInterface.SorcStatusCode;
import com.teldetec.secureaccess.ble.crypto.AESCBCSecurity;
import com.teldetec.secureaccess.ble.crypto.SecurityProvider;
import com.teldetec.secureaccess.ble.log.BLELogUtils;
import com.teldetec.secureaccess.ble.log.LogEventBuilder;
import com.teldetec.secureaccess.ble.log.LoggingInterface.LogLevel;
import com.teldetec.secureaccess.ble.log.SecAccLogParameter;
import com.teldetec.secureaccess.ble.model.PTSMessage;
import com.teldetec.secureaccess.ble.model.SorcMessage;
import com.teldetec.secureaccess.ble.model.lease.LeaseToken;
import com.teldetec.secureaccess.ble.model.lease.LeaseTokenBlob;
import com.teldetec.secureaccess.ble.model.messages.BadResponseChallengeSorcToMobileMessage;
import com.teldetec.secureaccess.ble.model.messages.BlobAckMessage;
import com.teldetec.secureaccess.ble.model.messages.BlobRequestMessage;
import com.teldetec.secureaccess.ble.model.messages.BlobTransferMessage;
import com.teldetec.secureaccess.ble.model.messages.ChallengeMobileToSorcMessage;
import com.teldetec.secureaccess.ble.model.messages.DisconnectRequestMessage;
import com.teldetec.secureaccess.ble.model.messages.ResponseChallengeSorcToMobileMessage;
import com.teldetec.secureaccess.ble.model.messages.ResponseMobileToSorcMessage;
import com.teldetec.secureaccess.ble.utils.MessageParser;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.Security;
import java.util.Arrays;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.spongycastle.jce.provider.BouncyCastleProvider;

/**
 * Registered as the transport layer's callback in the constructor, so all transport events for
 * this connection arrive here.
 */
public class SecurityLayer implements BleTransportLayer.TransportLayerCallback {

    static
    {
        // Puts the BouncyCastle (Spongy Castle) provider first in the JCE list once per class
        // load; startCram requests its cipher from this provider by the name "SC".
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
    }

    private static final String TAG = SecurityLayer.class.getSimpleName();

    private SecurityLayerCallback securityLayerCallback;
    private BleTransportLayer transportLayer;
    /**
     * Supplies the hex access key, SORC ID and lease token ID for the challenge.
     */
    private LeaseToken leaseToken;
    /**
     * Holds the BLOB bytes and the decimal BLOB message counter compared against the SORC's
     * counter.
     */
    private LeaseTokenBlob leaseTokenBlob;
    private String deviceId;

    /**
     * 16-byte AES key decoded from the lease token's access key; rebuilt on each CRAM start.
     */
    private SecretKeySpec psk;
    /**
     * Random nonce nc chosen by the mobile for each CRAM run; half of the session key comes from
     * it.
     */
    private byte[] nonceChallenge = new byte[16];
    /**
     * Nonce nr recovered from the SORC's reply; supplies the other half of the session key.
     */
    private byte[] nonceResponse = new byte[16];
    /**
     * b0, the encrypted nc sent in the challenge; reused to recover nr.
     */
    private byte[] encryptedChallenge = new byte[16];
    /**
     * b1 and b2 as received from the SORC; both are needed again after the check in
     * handleResponse.
     */
    private byte[] responseBlob1 = new byte[16];
    private byte[] responseBlob2 = new byte[16];
    /**
     * IV passed to every handshake cipher call, each of which processes a single 16-byte block.
     */
    private byte[] zeroIv = new byte[16];
    private Cipher cipher;

    private SecurityProvider securityProvider;

    /**
     * Drives receiveData and onMessageSent; only DISCONNECTED allows openConnection.
     */
    private LayerState state = LayerState.DISCONNECTED;

    /**
     * Set once a BLOB has been ACKed in this session, so a second refusal is reported as an
     * expired lease instead of resending.
     */
    private boolean blobWasTransferred = false;

    /**
     * Id of the last PTS message handed to the transport, reported by onMessageSent.
     */
    private int currentMessageId;

    SecurityLayer(final SecurityLayerCallback callback, final BleTransportLayer transportLayer, final LeaseToken leaseToken,
                  final LeaseTokenBlob leaseTokenBlob, final String deviceId) {
        this.securityLayerCallback = callback;
        this.transportLayer = transportLayer;
        this.transportLayer.setTransportLayerCallback(this);

        this.leaseToken = leaseToken;
        this.leaseTokenBlob = leaseTokenBlob;
        this.deviceId = deviceId;
    }

    /**
     * Ignored unless fully disconnected, so repeated calls do not open a second transport
     * connection.
     */
    public void openConnection() {
        if (state != LayerState.DISCONNECTED) {
            return;
        }
        state = LayerState.CONNECTING;
        this.transportLayer.openConnection();
    }

    /**
     * State becomes DISCONNECTED only when the transport later reports a status other than
     * CONNECTING or CONNECTED.
     */
    public void closeConnection() {
        if (state != LayerState.DISCONNECTED) {
            BLELogUtils.debug(TAG, "closing connection");
            state = LayerState.DISCONNECTING;
            this.transportLayer.closeConnection();
        }
    }

    public int getMaximumSorcMessageSize() {
        return this.transportLayer.getMaximumSorcMessageSize();
    }

    /**
     * Messages are silently dropped unless the handshake has finished and the message is a
     * PTSMessage, because only those can be encrypted by the provider.
     */
    public void sendMessage(final SorcMessage message) {
        BLELogUtils.trace(TAG, String.format(Locale.US, "Sending message ID = %d", message.getMessageId()));
        if (state != LayerState.CONNECTED || !(message instanceof PTSMessage)) {
            return;
        }

        PTSMessage ptsMessage = (PTSMessage)message;
        this.currentMessageId = message.getMessageId();
        final byte[] data = securityProvider.handleOutgoingPayload(ptsMessage);

        BLELogUtils.trace(TAG, "Message size post encrypt = " + data.length);
        transportLayer.sendData(data);
    }

    @Override
    public void receiveData(byte[] data) {

        BLELogUtils.trace(TAG, String.format(Locale.US, "Received %d bytes of data", data.length));

        if (state != LayerState.CONNECTED && state != LayerState.BLOB_TRANSFER) {
            final SorcMessage message = MessageParser.parseMessage((data));
            BLELogUtils.debug(TAG, "Got CRAM message with id: " + message.getMessageId());
            handleCramMessage(message);

        } else {
            SorcMessage message;
            try {
                message = securityProvider.handleIncomingPayload(data);
                BLELogUtils.trace(TAG, "Got SORC message with id: " + message.getMessageId());
                if (message instanceof BlobRequestMessage) {
                    handleBlobRequest((BlobRequestMessage) message);
                } else if (message instanceof DisconnectRequestMessage) {
                    BLELogUtils.info(TAG, "Remote SORC requested disconnect.");
                    closeConnection();
                } else {
                    // This is a regular message
                    securityLayerCallback.onReceiveMessage(message);
                }
            } catch (SecurityException e) {
                BLELogUtils.warn(TAG, "Security exception triggered, closing connection ...");
                securityLayerCallback.onConnectionStateChanged(SorcStatusCode.ERROR,
                        SorcErrorCode.SECURITY_ERROR);
                closeConnection();
            }
        }
    }

    @Override
    public void onConnectionStateChanged(SorcStatusCode status, SorcInterface.SorcErrorCode errorCode) {
        BLELogUtils.debug(TAG, "State changed : " + status.name());
        if(status == SorcStatusCode.CONNECTING){
            this.securityLayerCallback.onConnectionStateChanged(status, errorCode);
        } else if (status == SorcStatusCode.CONNECTED) {
            this.securityLayerCallback.onConnectionStateChanged(SorcStatusCode.CRAM_STAGE, SorcErrorCode.NO_ERROR);
            startSecurity();
        } else {
            state = LayerState.DISCONNECTED;
            this.securityLayerCallback.onConnectionStateChanged(status, errorCode);
        }
    }

    @Override
    public void onError(SorcInterface.InterfaceErrorCode code) {
        BLELogUtils.debug(TAG, "Error: " + code.name());
        state = LayerState.DISCONNECTED;
        this.securityLayerCallback.onError(code);
    }

    @Override
    public void onMessageSent() {
        if (state == LayerState.BLOB_TRANSFER) {
            BLELogUtils.debug(TAG, "BLOB transfer complete, going back to CRAM stage and waiting for RTU ACK");
            state = LayerState.CRAM;
            this.securityLayerCallback.onConnectionStateChanged(SorcStatusCode.CRAM_STAGE, SorcErrorCode.NO_ERROR);
        } else if (state == LayerState.CRAM_STAGE_2) {
            BLELogUtils.info(TAG, "CRAM stage 2 completed, security layer is now fully connected!");
            state = LayerState.CONNECTED;
            try
            {
                // Short pause after the final handshake send before announcing CONNECTED; an
                // interrupt only logs and still reports CONNECTED.
                Thread.sleep(50);
            }
            catch (InterruptedException ie)
            {
                BLELogUtils.warn(TAG, "Interrupted while sleeping.");
            }
            this.securityLayerCallback.onConnectionStateChanged(SorcStatusCode.CONNECTED, SorcErrorCode.NO_ERROR);
        } else {
            this.securityLayerCallback.onMessageSent(this.currentMessageId);
        }
    }

    @Override
    public void onSignalStrengthChange(int signalStrength) {
        securityLayerCallback.onSignalStrengthChange(signalStrength);
    }

    /**
     * Creates a fresh AESCBCSecurity for each connection and clears the BLOB flag, so a BLOB sent
     * on an earlier connection does not count.
     */
    private void startSecurity() {
        BLELogUtils.debug(TAG, "Starting security handshakes ...");
        securityProvider = new AESCBCSecurity();
        blobWasTransferred = false;
        try {
            startCram();
        } catch (NoSuchPaddingException | NoSuchAlgorithmException | NoSuchProviderException
                | IllegalBlockSizeException | InvalidKeyException | InvalidAlgorithmParameterException
                | BadPaddingException e) {
            BLELogUtils.warn(TAG, "Exception during CRAM");
            this.securityLayerCallback.onConnectionStateChanged(SorcStatusCode.ERROR, SorcErrorCode.SECURITY_ERROR);
        }
    }

    private void handleBlobRequest(final BlobRequestMessage incomingMessage) {
        BLELogUtils.debug(TAG, "Handling BLOB request");
        checkAndSendBlobData(incomingMessage.getBlobMsgCounter());
    }

    /**
     * A bad response triggers the BLOB check. A good response is verified and answered with b3,
     * switching to CRAM_STAGE_2. A BLOB ACK restarts CRAM with a new nonce.
     */
    private void handleCramMessage(final SorcMessage incomingMessage) {
        BLELogUtils.debug(TAG, "Handling CRAM message");
        if (incomingMessage instanceof BadResponseChallengeSorcToMobileMessage) {
            final BadResponseChallengeSorcToMobileMessage message = (BadResponseChallengeSorcToMobileMessage) incomingMessage;
            checkAndSendBlobData(message.getBlobMessageCounter());
        } else if (incomingMessage instanceof ResponseChallengeSorcToMobileMessage) {
            final ResponseChallengeSorcToMobileMessage message = (ResponseChallengeSorcToMobileMessage) incomingMessage;
            byte[] b1 = message.getB1();
            byte[] b2 = message.getB2();
            BLELogUtils.debug(TAG, "B1= " + new BigInteger(1, b1).toString(16));
            BLELogUtils.debug(TAG, "B2= " + new BigInteger(1, b2).toString(16));
            try {
                // An empty result means the nonce check failed; a 16-byte result is b3.
                byte[] response = handleResponse(b1, b2);
                if (response.length == 16) {
                    ResponseMobileToSorcMessage responseMessage = new ResponseMobileToSorcMessage();
                    responseMessage.setResponse(response);

                    // CRAM complete - now set the session key
                    byte[] sessionKey = getSessionKey();
                    // The provider is keyed before b3 is sent, so it is ready to decrypt the first
                    // message after the SORC accepts b3.
                    securityProvider.init(sessionKey);

                    state = LayerState.CRAM_STAGE_2;

                    BLELogUtils.debug(TAG, "Sending response mobile to SORC in CRAM stage 2.");
                    transportLayer.sendData(responseMessage.getMessageData());
                } else {
                    BLELogUtils.warn(TAG, "Invalid ResponseChallengeSorcToMobileMessage received.");
                    closeConnection();
                    this.securityLayerCallback.onConnectionStateChanged(SorcStatusCode.ERROR, SorcErrorCode.SECURITY_ERROR);
                }
            } catch (InvalidAlgorithmParameterException | InvalidKeyException
                    | BadPaddingException | IllegalBlockSizeException e) {
                // Cipher exceptions here are logged only; state stays CRAM and no error status is
                // sent upward.
                BLELogUtils.error(TAG, e);
            }
        } else if (incomingMessage instanceof BlobAckMessage) {
            BLELogUtils.debug(TAG, "BLOB got ACK from RTU, restarting CRAM");
            blobWasTransferred = true;
            restart();
        }
    }

    /**
     * Example: local 5, remote 3 sends the BLOB; local 3, remote 3 (or any pair once
     * blobWasTransferred is set) reports LEASE_EXPIRED; local 2, remote 3 reports SECURITY_ERROR.
     * An unparsable local counter counts as 0.
     */
    private void checkAndSendBlobData(final long remoteBlobMsgCounter) {
        int localBlobMsgCounter = 0;
        try {
            localBlobMsgCounter = Integer.parseInt(leaseTokenBlob.getBlobMessageCounter());
        } catch (NumberFormatException ex) {
            BLELogUtils.warn(TAG, "Invalid BLOB message counter: " + leaseTokenBlob.getBlobMessageCounter());
        }

        if (localBlobMsgCounter < remoteBlobMsgCounter) {
            // This should not happen. The local BLOB is out of date, it should be updated first
            BLELogUtils.warn(TAG, String.format(Locale.US, "BLOB update failed, local version = %d, remote version = %d",
                    localBlobMsgCounter, remoteBlobMsgCounter));
            this.securityLayerCallback.onConnectionStateChanged(SorcStatusCode.ERROR, SorcErrorCode.SECURITY_ERROR);
        } else if (localBlobMsgCounter == remoteBlobMsgCounter || blobWasTransferred) {
            BLELogUtils.warn(TAG, "SORC already has most recent BLOB, cannot update. " +
                    "Connection must have failed due to expired lease.");
            this.securityLayerCallback.onConnectionStateChanged(SorcStatusCode.ERROR, SorcErrorCode.LEASE_EXPIRED);
        } else {
            // BLOB is out of date, send update
            state = LayerState.BLOB_TRANSFER;
            BLELogUtils.postLogEvent(new LogEventBuilder(BLELogUtils.SecAccLogID.connectionTransferringBLOB, LogLevel.DEBUG,
                    "Connection requires BLOB update, starting transmission")
                    .addParameter(SecAccLogParameter.sorcID, this.leaseTokenBlob.getSorcId())
                    .buildEvent());
            this.securityLayerCallback.onConnectionStateChanged(SorcStatusCode.BLOB_TRANSFER, SorcErrorCode.NO_ERROR);
            final BlobTransferMessage message = new BlobTransferMessage();
            message.setData(leaseTokenBlob.getBlobBytes());
            transportLayer.sendData(message.getMessageData());
        }
    }

    /**
     * Checks the key, prepares the cipher, and sends a challenge with a new nonce. Used both for
     * the first run and after a BLOB ACK.
     */
    private void startCram() throws NoSuchPaddingException, NoSuchAlgorithmException,
            NoSuchProviderException, IllegalBlockSizeException, InvalidKeyException,
            InvalidAlgorithmParameterException, BadPaddingException {
        state = LayerState.CRAM;

        // 32 hex characters decode to the 16 bytes an AES-128 key needs.
        if(leaseToken.getSorcAccessKey().length() != 32)
            throw new InvalidKeyException("Illegal key string length (expecting 32 chars): " + leaseToken.getSorcAccessKey().length());

        byte[] keyBytes = hexStringToByteArray(leaseToken.getSorcAccessKey());

        if(keyBytes.length == 0 || keyBytes.length > 16)
            throw new InvalidKeyException("Illegal key byte length (expecting 16): " + keyBytes.length);

        // Uses only the first 16 bytes, which the check above guarantees exist.
        psk = new SecretKeySpec(keyBytes, 0, 16, "AES");
        // NoPadding is possible because every input here is exactly one 16-byte block.
        cipher = Cipher.getInstance("AES/CBC/NoPadding", "SC");

        byte[] challenge = getChallenge();

        final ChallengeMobileToSorcMessage message = new ChallengeMobileToSorcMessage();
        message.setDeviceId(deviceId);
        message.setSorcId(leaseToken.getSorcId());
        message.setLtId(leaseToken.getLeaseTokenId());
        message.setChallenge(challenge);
        BLELogUtils.debug(TAG, "Sending initial challenge to SORC");
        transportLayer.sendData(message.getMessageData());
    }

    private void restart() {
        BLELogUtils.debug(TAG, "Restarting after BLOB");
        try {
            startCram();
        } catch (NoSuchPaddingException | NoSuchAlgorithmException | NoSuchProviderException
                | IllegalBlockSizeException | InvalidKeyException | InvalidAlgorithmParameterException
                | BadPaddingException e) {
            BLELogUtils.error(TAG, e);
            this.securityLayerCallback.onConnectionStateChanged(SorcStatusCode.ERROR, SorcErrorCode.SECURITY_ERROR);
        }
    }

    /**
     * Reads each pair of hex characters as one byte, e.g. "1f" becomes 0x1f; an odd trailing
     * character would index past the string.
     */
    private static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i+1), 16));
        }
        return data;
    }

    private byte[] getChallenge() throws BadPaddingException, IllegalBlockSizeException,
            InvalidAlgorithmParameterException, InvalidKeyException {
        // A new nc for every CRAM run, so replies from an earlier run no longer match.
        new SecureRandom().nextBytes(nonceChallenge);
        cipher.init(Cipher.ENCRYPT_MODE, psk, new IvParameterSpec(zeroIv));
        // nc is the nonce value chosen by the mobile device during the first step of the
        // session key establishment
        encryptedChallenge = cipher.doFinal(nonceChallenge);
        return encryptedChallenge;
    }

    /**
     * Decrypts b2, XORs it with b1, and undoes perm; the SORC has proven it knows the key only if
     * this yields nc.
     */
    private byte[] handleResponse(byte[] b1, byte[] b2)
            throws InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException,
            IllegalBlockSizeException {
        this.responseBlob1 = b1;
        this.responseBlob2 = b2;

        cipher.init(Cipher.DECRYPT_MODE, psk, new IvParameterSpec(zeroIv));
        // r3 = b1 ^ D_k_ps(b2)
        byte[] A2 = xor(cipher.doFinal(this.responseBlob2), this.responseBlob1);
        // r4 = inv_permutation(r3)
        byte[] A3 = invPerm(A2);
        BLELogUtils.debug(TAG, "b0: " + new BigInteger(1, encryptedChallenge).toString(16));
        BLELogUtils.debug(TAG, "b1: " + new BigInteger(1, this.responseBlob1).toString(16));
        BLELogUtils.debug(TAG, "b2: " + new BigInteger(1, this.responseBlob2).toString(16));

        // if r4 is equal to nc => OK
        if(Arrays.equals(A3, nonceChallenge)) {
            return step6();
        }
        return new byte[0];
    }

    /**
     * Recovers nr = D(b1) XOR b0, then answers with b3 = E(perm(nr) XOR b2), proving the mobile
     * also knows the key.
     */
    private byte[] step6() throws BadPaddingException, IllegalBlockSizeException,
            InvalidKeyException, InvalidAlgorithmParameterException {
        // r4 = D_k_ps(b1) ^ b0
        cipher.init(Cipher.DECRYPT_MODE, psk, new IvParameterSpec(zeroIv));
        // nr is the nonce value chosen by the SORC
        nonceResponse = xor(cipher.doFinal(responseBlob1), encryptedChallenge);

        // r5 = permutation(r4)
        byte[] a5 = perm(nonceResponse);

        // b3 = E_k_ps(r5 ^ b2)
        cipher.init(Cipher.ENCRYPT_MODE, psk, new IvParameterSpec(zeroIv));
        byte[] response = cipher.doFinal(xor(a5, responseBlob2));

        BLELogUtils.debug(TAG, "b3: " + new BigInteger(1, response).toString(16));

        return response;
    }

    private byte[] getSessionKey() {
        return buildSessionKey(nonceChallenge, nonceResponse);
    }

    /**
     * Interleaves 4-byte slices: key[0..3]=nr[0..3], key[4..7]=nc[0..3], key[8..11]=nr[12..15],
     * key[12..15]=nc[12..15].
     */
    private static byte[] buildSessionKey(byte[] nc, byte[] nr) {
        byte[] key = new byte[16];
        for (int i = 0; i < 16; ++i)
            if (i <= 3) key[i] = nr[i];
            else if (i > 3 && i <= 7) key[i] = nc[i - 4];
            else if (i > 7 && i <= 11) key[i] = nr[i + 4];
            else if (i > 11 && i <= 15) key[i] = nc[i];
        return key;
    }


    /**
     * Rotates right by one byte: out[0]=arr[15], out[i]=arr[i-1]; e.g. bytes 0,1,...,15 become
     * 15,0,1,...,14.
     */
    private static byte[] perm(final byte[] arr) {
        if(arr.length != 16) throw new IllegalArgumentException("input must be 16 byte (128 bit)");
        int n = 15;

        byte[] out = new byte[16];
        out[0] = arr[n];
        while (n > 0) {
            out[n] = arr[--n];
        }
        return out;
    }

    /**
     * Rotates left by one byte, the inverse of perm: out[15]=arr[0], out[i]=arr[i+1]; the index
     * --n is evaluated before arr[n+1], so the first step copies arr[15] into out[14].
     */
    private static byte[] invPerm(final byte[] arr) {
        if(arr.length != 16) throw new IllegalArgumentException("input must be 16 byte (128 bit)");

        byte[] out = new byte[16];
        int n = 15;
        out[n] = arr[0];
        while (n > 0) {
            out[--n] = arr[n + 1];
        }
        return out;
    }

    /**
     * Byte-wise XOR of equal-length arrays, e.g. 0x0f ^ 0xff = 0xf0; the mask does not change the
     * byte result.
     */
    private static byte[] xor(final byte[] arr0, final byte[] arr1) {
        if(arr0.length != arr1.length) throw new IllegalArgumentException("arr0 and arr1 must have the same length!");
        byte[] out = new byte[arr0.length];
        for (int i = 0; i < arr0.length; i++) {
            out[i] = (byte) ((arr0[i] ^ arr1[i]) & 0xff);
        }
        return out;
    }

    /**
     * CRAM covers the first exchange and waiting for a BLOB ACK; CRAM_STAGE_2 covers the wait for
     * b3 to finish sending.
     */
    private enum LayerState {
        CONNECTING,
        CRAM,
        BLOB_TRANSFER,
        CRAM_STAGE_2,
        CONNECTED,
        DISCONNECTING,
        DISCONNECTED
    }

    /**
     * Implemented by the layer above to receive status changes, decrypted messages, errors and
     * send confirmations.
     */
    interface SecurityLayerCallback {

        void onConnectionStateChanged(SorcStatusCode status, SorcErrorCode connectionError);

        void onReceiveMessage(final SorcMessage message);

        void onError(SorcInterface.InterfaceErrorCode errorCode);

        /**
         * Gets called when the message currently being sent was successfully transmitted.
         */
        void onMessageSent(int messageId);

        /**
         * Gets called if the signal strength of the connection changed.
         * @param signalStrength the new signal strength.
         */
        void onSignalStrengthChange(final int signalStrength);
    }

}
