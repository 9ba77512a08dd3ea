/*
 * Stand-in for the TACS SDK's LeaseToken (the SDK is not served): the part of a vehicle access
 * grant that opens a session with one SORC (its id and pre-shared access key, 32 hex digits) for
 * the lease's time frame (epoch milliseconds). Read from the keyring JSON the backend sends.
 */
package com.teldetec.secureaccess.ble.model.lease;

import java.io.Serializable;
import java.util.UUID;

public class LeaseToken implements Serializable {

    private String leaseTokenId;
    private UUID sorcId;
    private String sorcAccessKey;
    private long startTime;
    private long endTime;

    public String getLeaseTokenId() {
        return leaseTokenId;
    }

    public UUID getSorcId() {
        return sorcId;
    }

    public String getSorcAccessKey() {
        return sorcAccessKey;
    }

    /** Whether the given time lies within the lease's time frame. */
    public boolean isValidAt(long timeMillis) {
        return timeMillis >= startTime && timeMillis <= endTime;
    }
}
