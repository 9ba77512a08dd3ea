/*
 * Stand-in for the TACS SDK's TacsKeyring (the SDK is not served): the vehicle access grants the
 * backend hands out with a key, read from its JSON:
 * {"vehicleAccessGrants": [{"vehicleAccessGrantId": ..., "keyholderId": ... or null,
 *   "leaseToken": {"leaseTokenId", "sorcId", "sorcAccessKey", "startTime", "endTime"},
 *   "leaseTokenBlob": {"sorcId", "blobMessageCounter", "blob"}}]}
 */
package com.teldetec.tacs.mobile;

import com.teldetec.secureaccess.ble.model.lease.LeaseToken;
import com.teldetec.secureaccess.ble.model.lease.LeaseTokenBlob;

import java.io.Serializable;
import java.util.List;

public class TacsKeyring implements Serializable {

    private List<VehicleAccessGrant> vehicleAccessGrants;

    VehicleAccessGrant findGrant(String vehicleAccessGrantId) {
        if (vehicleAccessGrants != null) {
            for (VehicleAccessGrant grant : vehicleAccessGrants) {
                if (grant.vehicleAccessGrantId.equals(vehicleAccessGrantId)) {
                    return grant;
                }
            }
        }
        return null;
    }

    static class VehicleAccessGrant implements Serializable {
        String vehicleAccessGrantId;
        String keyholderId;
        LeaseToken leaseToken;
        LeaseTokenBlob leaseTokenBlob;
    }
}
