/*
 * Stand-in for the TACS SDK's LeaseTokenBlob (the SDK is not served): the signed blob (Base64 in
 * the keyring JSON) that tells a SORC about its leases, and its message counter.
 */
package com.teldetec.secureaccess.ble.model.lease;

import android.util.Base64;

import java.io.Serializable;

public class LeaseTokenBlob implements Serializable {

    private String sorcId;
    private String blobMessageCounter;
    private String blob;

    public String getSorcId() {
        return sorcId;
    }

    public String getBlobMessageCounter() {
        return blobMessageCounter;
    }

    public byte[] getBlobBytes() {
        return Base64.decode(blob, Base64.DEFAULT);
    }
}
