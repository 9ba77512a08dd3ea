/*
 * Stand-in for the TACS SDK's LogEventBuilder (the SDK is not served): collects id, level,
 * message and named parameters into a LoggingInterface.LogEvent.
 */
package com.teldetec.secureaccess.ble.log;

import java.util.LinkedHashMap;
import java.util.Map;

public class LogEventBuilder {

    private final LogID logId;
    private final LoggingInterface.LogLevel logLevel;
    private final String message;
    private final Map<String, String> parameters = new LinkedHashMap<>();

    public LogEventBuilder(LogID logId, LoggingInterface.LogLevel logLevel, String message) {
        this.logId = logId;
        this.logLevel = logLevel;
        this.message = message;
    }

    /** The parameter is named after the enum constant (SecAccLogParameter, TacsLogParameter). */
    public LogEventBuilder addParameter(Enum<?> parameter, String value) {
        parameters.put(parameter.name(), value);
        return this;
    }

    public LoggingInterface.LogEvent buildEvent() {
        return new LoggingInterface.LogEvent(logId, logLevel, message, parameters);
    }
}
