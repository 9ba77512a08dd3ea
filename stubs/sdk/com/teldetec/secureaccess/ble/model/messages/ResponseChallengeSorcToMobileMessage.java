/*
 * Stand-in for the TACS SDK's ResponseChallengeSorcToMobileMessage (the SDK is not served): the SORC's answer to the mobile's challenge, blocks b1 and b2.
 */
package com.teldetec.secureaccess.ble.model.messages;

import com.teldetec.secureaccess.ble.model.STPMessage;

import java.util.Arrays;

/** Bytes: id, b1 (16), b2 (16). */
public class ResponseChallengeSorcToMobileMessage extends STPMessage {

    public static final int ID = 0x02;

    private final byte[] b1;
    private final byte[] b2;

    public ResponseChallengeSorcToMobileMessage(byte[] data) {
        super(ID);
        b1 = Arrays.copyOfRange(data, 1, 17);
        b2 = Arrays.copyOfRange(data, 17, 33);
    }

    public byte[] getB1() {
        return b1;
    }

    public byte[] getB2() {
        return b2;
    }
}
