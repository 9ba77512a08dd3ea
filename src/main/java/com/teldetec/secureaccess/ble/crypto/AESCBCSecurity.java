/*
 * Encrypts outgoing BLE messages with AES-CBC (no cipher padding) and appends an 8-byte AES-CMAC
 * tag, and checks and decrypts incoming frames laid out the same way. init must run first to set
 * the key and create two ciphers and two MACs, one pair per direction. Each direction keeps its
 * own chaining IV (eIv, dIv). After every message, that IV is overwritten with the message's last
 * ciphertext block, so both peers must process frames in the same order. A one-byte header is
 * placed before the message data inside the plaintext.
 */
package com.teldetec.secureaccess.ble.crypto;

import com.teldetec.secureaccess.ble.log.BLELogUtils;
import com.teldetec.secureaccess.ble.model.PTSMessage;
import com.teldetec.secureaccess.ble.model.STPMessage;
import com.teldetec.secureaccess.ble.utils.ByteUtils;
import com.teldetec.secureaccess.ble.utils.MessageParser;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;
import java.util.Arrays;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.spongycastle.jce.provider.BouncyCastleProvider;

/**
 * Class to en- and decrypt BLE data
 *
 */

public class AESCBCSecurity implements SecurityProvider
{
    private static final String TAG = AESCBCSecurity.class.getSimpleName();

    private SecretKeySpec psk;
    private Cipher encCipher;
    private Cipher decCipher;
    private Mac macEnc;
    private Mac macDec;

    ///////////////// ENCRYPT/DECRYPT INPUT DATA /////////////////////////

    private byte[] eIv = {0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0};
    /**
     * The receive-side IV, separate from eIv, so that traffic in one direction does not disturb
     * the chain in the other; it starts as a 16-byte all-zero block.
     */
    private byte[] dIv = {0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0};

    /* Setup AES Encryption/Decryption with lib */
    static {
        // Inserts the provider at position 1 so that the "SC" provider name requested in init can
        // be resolved.
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
    }

    /**
     * Returns null if any caught crypto or index exception occurs. The SecurityException thrown
     * for a MAC mismatch is not in the catch list, so it reaches the caller.
     */
    @Override
    public STPMessage handleIncomingPayload (byte[] data)
    {

        STPMessage dataMessage = null;

        try {

            // The MAC check has to come before decryptData, because it uses dIv and decryptData
            // then replaces dIv with this frame's last ciphertext block.
            if (!this.checkMac(data)) {
                BLELogUtils.debug(TAG, "MacCheck not ok : " + ByteUtils.bytesToHex(data, false));
                throw new SecurityException("mac mismatch");
            }

            byte[] decryptedMessage = decryptData(data);

            /* Build sorc crypto header */
            CryptoHeader sorsCryptoHeader = new CryptoHeader();
            // The header byte holds the padding count in its high nibble and the direction in its
            // low nibble.
            sorsCryptoHeader.parse(decryptedMessage[0]);

            /* get message data without crypto header */
            byte[] messageData = new byte[decryptedMessage.length - 1];
            // Only the header byte is removed here; every remaining decrypted byte is passed to
            // the parser.
            System.arraycopy(decryptedMessage, 1, messageData, 0, messageData.length);

            dataMessage = MessageParser.parseMessage(messageData);

        } catch(ArrayIndexOutOfBoundsException | IllegalBlockSizeException | BadPaddingException | InvalidKeyException | InvalidAlgorithmParameterException e) {

            BLELogUtils.error(TAG, e);
        }

        return dataMessage;
    }

    private byte[] decryptData (byte[] data)
            throws InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException
    {
        // The frame is ciphertext followed by an 8-byte MAC. For example, a 40-byte frame gives 32
        // ciphertext bytes, which is two AES blocks.
        byte[] encryptedmessage = new byte[data.length-8];
        System.arraycopy(data,0,encryptedmessage,0,data.length-8);

        this.decCipher.init(Cipher.DECRYPT_MODE, psk, new IvParameterSpec(dIv));
        byte[]decryptedData = decCipher.doFinal(encryptedmessage);

        //write last block of data as iv for next decryption
        System.arraycopy(encryptedmessage, encryptedmessage.length-16, dIv, 0, 16);

        return decryptedData;
    }

    /**
     * The tag is computed as CMAC over the current dIv followed by the ciphertext. Bytes 8 to 15
     * of the 16-byte result are compared with the 8 bytes received.
     */
    private boolean checkMac (byte[] data)
            throws InvalidKeyException
    {
        //get sent Mac
        byte[] sentMac = new byte[8];
        System.arraycopy(data, data.length-8, sentMac, 0, 8);

        //get data without sent Mac
        byte[] encryptedmessage = new byte[data.length-8];
        System.arraycopy(data,0,encryptedmessage,0,encryptedmessage.length);

        macDec.init(psk);
        macDec.update(dIv);
        byte[] computedMac = macDec.doFinal(encryptedmessage);

        byte[] finalMac = new byte[8];
        System.arraycopy(computedMac, 8, finalMac, 0, 8);

        BLELogUtils.trace(TAG, String.format(Locale.US, "MacCheck: %s =?= %s", ByteUtils.bytesToHex(finalMac, false), ByteUtils.bytesToHex(sentMac, false)));

        return  Arrays.equals(finalMac, sentMac);
    }

    @Override
    public byte[] handleOutgoingPayload(PTSMessage data)
    {
        // The caller gets this empty array when a caught exception occurs.
        byte[] encryptedRequest = new byte[0];

        try {

            byte[] messageData = data.getMessageData();

            BLELogUtils.trace(TAG, String.format(Locale.US, "Encrypting message, data[0] = %02X", messageData[0]));

            byte[] messageWithCrypto = new byte[1+messageData.length];

            CryptoHeader mobCryptoHeader = new CryptoHeader();
            mobCryptoHeader.setDirectionToSorc();
            // The padding is chosen so that header, data and padding fill whole 16-byte blocks,
            // which NoPadding CBC requires. For example, 5 data bytes give a length of 6, a
            // padding of 10 and a 16-byte input.
            mobCryptoHeader.setPadding(16-(messageWithCrypto.length%16));

            ByteUtils.writeUInt8(messageWithCrypto, mobCryptoHeader.buildHeader(), 0);
            System.arraycopy(messageData, 0, messageWithCrypto, 1, messageData.length);

            // The new array is zero-filled, so the padding bytes are zeros.
            byte[] input = new byte[messageWithCrypto.length + mobCryptoHeader.padding];
            System.arraycopy(messageWithCrypto, 0, input, 0, messageWithCrypto.length);

            //encrypt data
            byte[] encryptedMessage = encryptData(input);

            //create mac over encrypted data
            byte[] mac = calculateMac(encryptedMessage);

            //put mac + encrypted data
            encryptedRequest = mergeDataAndMac(encryptedMessage, mac);

            //write last encrypted block as iv for next encryption
            System.arraycopy(encryptedMessage, encryptedMessage.length-16, eIv, 0, 16);

        } catch(ArrayIndexOutOfBoundsException | IllegalBlockSizeException |
                BadPaddingException | InvalidKeyException | InvalidAlgorithmParameterException e) {

            BLELogUtils.error(TAG, e);
        }

        return encryptedRequest;
    }

    /**
     * The wire layout is the ciphertext followed by the first 8 bytes of mac, the same layout that
     * checkMac and decryptData split apart.
     */
    private byte[] mergeDataAndMac(byte[] encryptedMessage, byte[] mac)
    {
        byte[] finalMessage = new byte[encryptedMessage.length + 8];
        System.arraycopy(encryptedMessage, 0, finalMessage, 0, encryptedMessage.length);
        System.arraycopy(mac, 0, finalMessage, encryptedMessage.length, 8);
        return finalMessage;
    }

    private byte[] encryptData(byte[] message)
            throws InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException
    {
        // Each message starts from eIv, which handleOutgoingPayload advances to the last
        // ciphertext block only after calculateMac has used it.
        this.encCipher.init(Cipher.ENCRYPT_MODE, psk, new IvParameterSpec(eIv));
        return this.encCipher.doFinal(message);
    }

    /**
     * This mirrors checkMac on the sending side: CMAC over eIv followed by the ciphertext, keeping
     * bytes 8 to 15.
     */
    private byte[] calculateMac(byte[] encryptedMessage)
            throws InvalidKeyException
    {
        this.macEnc.init(psk);

        macEnc.update(eIv);
        byte[] computedMac = macEnc.doFinal(encryptedMessage);

        byte[] mac = new byte[8];
        System.arraycopy(computedMac, 8, mac, 0, 8);

        return mac;
    }

    /**
     * If a lookup fails, the error is only logged and the affected cipher or MAC field stays
     * unset, so the handle methods cannot work afterwards.
     */
    @Override
    public void init(byte [] psk)
    {
        this.psk = new SecretKeySpec(psk, "AES");

        try {

            this.encCipher = Cipher.getInstance("AES/CBC/NoPadding", "SC");
            this.decCipher = Cipher.getInstance("AES/CBC/NoPadding", "SC");

            this.macDec = Mac.getInstance("aescmac", new BouncyCastleProvider());
            this.macEnc = Mac.getInstance("aescmac", new BouncyCastleProvider());

        } catch(NoSuchAlgorithmException | NoSuchProviderException | NoSuchPaddingException e) {
            BLELogUtils.error(TAG, e);
        }
    }

    /**
     * Builds and parses the single header byte. For example, a padding of 10 with direction 0
     * gives (10 << 4) | 0 = 0xA0, and parse splits that byte back into its two nibbles.
     */
    private static final class CryptoHeader
    {
        private static final int DIRECTION_TO_MOBILE = 0x01;
        private static final int DIRECTION_TO_SORC = 0x00;

        private int padding = 0;
        private int direction = 0;

        private void setDirectionToSorc()
        {
            this.direction = DIRECTION_TO_SORC;
        }

        public void setDirectionToMobile()
        {
            this.direction = DIRECTION_TO_MOBILE;
        }

        private void setPadding(int padding)
        {
            this.padding = padding;
        }

        public void parse(byte headerByte)
        {
            padding = (ByteUtils.readUInt8(headerByte) >> 4 ) & 0x0F;
            direction = ByteUtils.readUInt8(headerByte) & 0x0F;
        }

        private byte buildHeader()
        {
            return  (byte)(((padding << 4) | direction) & 0xFF);
        }
    }
}
