/*
 * Stand-in for the TACS SDK's LoggingInterface (the SDK is not served): the log levels, the event
 * callback and the log event that BLELogUtils, LogFormatter and the app's key service use, and the
 * two settings the app makes (event callback, level), handed on to BLELogUtils.
 */
package com.teldetec.secureaccess.ble.log;

import java.util.Collections;
import java.util.Date;
import java.util.Map;

public interface LoggingInterface {

    void registerEventCallback(EventLogCallback callback);

    void setLogLevel(LogLevel level);

    enum LogLevel {
        VERBOSE, DEBUG, INFO, WARNING, ERROR, ASSERT;

        /** True when this level is the same as or below the given one, i.e. the given one passes. */
        public boolean isEqualOrLower(LogLevel level) {
            return ordinal() <= level.ordinal();
        }
    }

    interface EventLogCallback {
        void logEvent(LogEvent event);
    }

    final class LogEvent {
        public final LogID logID;
        public final LogLevel logLevel;
        public final String timestamp;
        public final String group;
        public final String id;
        public final String message;
        public final Map<String, String> parameters;

        LogEvent(LogID logID, LogLevel logLevel, String message, Map<String, String> parameters) {
            this.logID = logID;
            this.logLevel = logLevel;
            this.timestamp = LogFormatter.formatTimestamp(new Date());
            this.group = logID.groupName();
            this.id = logID.toString();
            this.message = message;
            this.parameters = Collections.unmodifiableMap(parameters);
        }

        @Override
        public String toString() {
            return LogFormatter.printLogEvent(this, false);
        }
    }
}
