/*
 * Stand-in for the TACS SDK's ChallengeMobileToSorcMessage (the SDK is not served): first CRAM step, the mobile's encrypted challenge with its device id, the SORC id and the lease token id.
 */
package com.teldetec.secureaccess.ble.model.messages;

import com.teldetec.secureaccess.ble.model.PTSMessage;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.UUID;

/** Bytes: id, challenge (16), SORC id (16), then lease token id and device id, each length-prefixed. */
public class ChallengeMobileToSorcMessage extends PTSMessage {

    public static final int ID = 0x01;

    private String deviceId = "";
    private UUID sorcId = new UUID(0, 0);
    private String ltId = "";
    private byte[] challenge = new byte[16];

    public ChallengeMobileToSorcMessage() {
        super(ID);
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSorcId(UUID sorcId) {
        this.sorcId = sorcId;
    }

    public void setLtId(String ltId) {
        this.ltId = ltId;
    }

    public void setChallenge(byte[] challenge) {
        this.challenge = challenge;
    }

    @Override
    public byte[] getMessageData() {
        Charset utf8 = Charset.forName("UTF-8");
        byte[] lt = ltId.getBytes(utf8);
        byte[] device = deviceId.getBytes(utf8);
        ByteBuffer buffer = ByteBuffer.allocate(16 + 16 + 2 + lt.length + device.length);
        buffer.put(challenge).putLong(sorcId.getMostSignificantBits()).putLong(sorcId.getLeastSignificantBits());
        buffer.put((byte) lt.length).put(lt).put((byte) device.length).put(device);
        return withId(buffer.array());
    }
}
