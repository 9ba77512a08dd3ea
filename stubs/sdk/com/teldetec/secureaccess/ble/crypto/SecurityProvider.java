/*
 * Stand-in for the TACS SDK's SecurityProvider (the SDK is not served): en- and decrypts the
 * payloads of a connected session with its session key; AESCBCSecurity implements it.
 */
package com.teldetec.secureaccess.ble.crypto;

import com.teldetec.secureaccess.ble.model.PTSMessage;
import com.teldetec.secureaccess.ble.model.STPMessage;

public interface SecurityProvider {

    void init(byte[] sessionKey);

    STPMessage handleIncomingPayload(byte[] data);

    byte[] handleOutgoingPayload(PTSMessage message);
}
