/*
 * Stand-in for the TACS SDK's TelematicsInterface (the SDK is not served): the telematics queries
 * TelematicsAgent answers, with the types it reports in and the JSON it reads (service grant 9).
 */
package com.teldetec.telematics.mobile;

import com.teldetec.location.mobile.LocationInterface;
import com.teldetec.secureaccess.ble.SorcInterceptor;

import java.util.Collection;

public interface TelematicsInterface extends SorcInterceptor {

    void queryLocation();

    void queryTelematicsData(Collection<TelematicsDataType> dataTypes);

    interface TelematicsCallback extends LocationInterface.LocationCallback {
        void updateTelematicsData(Collection<TelematicsData> telematicsData);
    }

    enum TelematicsDataType {
        ODOMETER,
        FUEL_LEVEL_ABSOLUTE,
        FUEL_LEVEL_PERCENTAGE
    }

    enum TelematicsStatusCode {
        SUCCESS,
        ERROR_NOT_SUPPORTED,
        ERROR_REMOTE_FAILED,
        ERROR_DENIED,
        ERROR_NOT_CONNECTED,
        ERROR_PERMISSION_EXPIRED
    }

    final class TelematicsData {
        private final TelematicsDataType type;
        private final TelematicsStatusCode statusCode;
        private final String timestamp;
        private final String value;
        private final String unit;

        public TelematicsData(TelematicsDataType type, TelematicsStatusCode statusCode) {
            this(type, statusCode, null, null, null);
        }

        public TelematicsData(TelematicsDataType type, String timestamp, String value, String unit) {
            this(type, TelematicsStatusCode.SUCCESS, timestamp, value, unit);
        }

        private TelematicsData(TelematicsDataType type, TelematicsStatusCode statusCode, String timestamp,
                               String value, String unit) {
            this.type = type;
            this.statusCode = statusCode;
            this.timestamp = timestamp;
            this.value = value;
            this.unit = unit;
        }

        public TelematicsDataType type() {
            return type;
        }

        public TelematicsStatusCode statusCode() {
            return statusCode;
        }

        public String value() {
            return value;
        }

        public String unit() {
            return unit;
        }
    }

    /** The trip meta data JSON of service grant 9. */
    final class TelematicsResponse {
        String timestamp;
        Integer flag_fuel_level;
        Double fuel_level_percentage;
        Double fuel_level_absolute;
        Double vehicle_can_odometer;
    }
}
