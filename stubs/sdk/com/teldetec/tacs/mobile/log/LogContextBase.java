/*
 * Stand-in for the TACS SDK's LogContextBase (the SDK is not served): base of the TACS agents. It
 * starts their log events and adds the log context (key, category) once one is set.
 */
package com.teldetec.tacs.mobile.log;

import com.teldetec.secureaccess.ble.log.LogEventBuilder;
import com.teldetec.secureaccess.ble.log.LogID;
import com.teldetec.secureaccess.ble.log.LoggingInterface;

public abstract class LogContextBase {

    private volatile String contextKey;
    private volatile String contextCategory;

    public void setLogContext(String key, String category) {
        contextKey = key;
        contextCategory = category;
    }

    protected LogEventBuilder getInitializedBuilder(LogID logId, LoggingInterface.LogLevel logLevel, String message) {
        LogEventBuilder builder = new LogEventBuilder(logId, logLevel, message);
        if (contextKey != null) {
            builder.addParameter(TacsLogParameter.contextKey, contextKey);
        }
        if (contextCategory != null) {
            builder.addParameter(TacsLogParameter.contextCategory, contextCategory);
        }
        return builder;
    }
}
