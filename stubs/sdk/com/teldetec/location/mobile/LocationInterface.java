/*
 * Stand-in for the TACS SDK's LocationInterface (the SDK is not served): the vehicle location
 * query LocationAgent answers, the callback it reports to and the JSON it reads (service grant 10).
 */
package com.teldetec.location.mobile;

import com.teldetec.secureaccess.ble.SorcInterceptor;

public interface LocationInterface extends SorcInterceptor {

    void getLocationData();

    void setLogContext(String key, String category);

    interface LocationCallback {
        /** The vehicle's location, or null when the vehicle gave none. */
        void updateLocationData(LocationData locationData);
    }

    final class LocationData {
        public String timestamp;
        public Double latitude;
        public Double longitude;
        public Double accuracy;
    }
}
