package com.teldetec.secureaccess.ble.log;

import com.teldetec.secureaccess.ble.utils.MutexProvider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Class responsible for printing the log events in a consistent and readable format.
 */
public final class LogFormatter {

    /**
     * Formatter for timestamps, guarded by a shared mutex
     */
    private static final SimpleDateFormat TIMESTAMP_FORMAT = getTimestampFormat();

    /**
     * Log event printing format
     */
    private static String eventLogFormat = rebuildEventLogFormat();

    /**
     * Longest registered log ID name
     */
    private static int maxLogIdNameLength = 0;
    /**
     * Longest registered log group name
     */
    private static int maxLogGroupNameLength = 0;
    /**
     * Longest log level name
     */
    private static int maxLogLevelNameLength = 0;

    //########################################################################################
    // Initialization
    //########################################################################################

    static {
        //Set length of log level for the standard log levels
        for (LoggingInterface.LogLevel level : LoggingInterface.LogLevel.values()) {
            if (level.name().length() > maxLogLevelNameLength)
                maxLogLevelNameLength = level.name().length();
        }

        //Register common identifiers and aggregation groups
        registerLogIds(BLELogUtils.SecAccLogID.class);
        registerLogGroups(BLELogUtils.SecureAccessLogGroup.class);
    }

    //########################################################################################
    // Log event formatting / printing
    //########################################################################################

    /**
     * Method for formatting timestamp from a log event correctly.
     *
     * @param date The date.
     *
     * @return Formatted date String
     */
    public static String formatTimestamp(Date date) {
        synchronized (MutexProvider.MUTEX) {
            return TIMESTAMP_FORMAT.format(date);
        }
    }

    //########################################################################################

    /**
     * Method for registering possible log event ID enums for correct printing.
     *
     * @param logIdClass The enum class type to register and format.
     */
    public static <E extends Enum<E> & LogID> void registerLogIds(Class<E> logIdClass) {
        for (E enumElem : logIdClass.getEnumConstants()) {
            if (enumElem.name().length() > maxLogIdNameLength)
                maxLogIdNameLength = enumElem.name().length();
        }

        eventLogFormat = rebuildEventLogFormat();
    }

    //########################################################################################

    /**
     * Method for registering possible aggregation groups for tracking events for correct printing.
     *
     * @param logGroupsClass The enum class type to register and format.
     */
    public static <E extends Enum<E> & LogGroup> void registerLogGroups(Class<E> logGroupsClass) {
        for (E enumElem : logGroupsClass.getEnumConstants()) {
            if (enumElem.name().length() > maxLogGroupNameLength)
                maxLogGroupNameLength = enumElem.name().length();
        }

        eventLogFormat = rebuildEventLogFormat();
    }

    //########################################################################################

    /**
     * Prints a log event
     *
     * @param logEvent Event to print
     * @param printEventLogParameters Whether the log parameters are included
     *
     * @return Printed log event as string
     */
    public static String printLogEvent(LoggingInterface.LogEvent logEvent, boolean printEventLogParameters) {
        String logIdString = logEvent.logID.getClass().getSimpleName().replace("LogID", "");

        StringBuilder sb = new StringBuilder(256);
        sb.append(String.format(Locale.US, eventLogFormat, logEvent.timestamp, logEvent.logLevel.name(), logEvent.group, logEvent.id));
        sb.append(logIdString);
        sb.append(" - ");
        sb.append(logEvent.message);

        if (printEventLogParameters && !logEvent.parameters.isEmpty()) {
            sb.append("    [");
            boolean isFirst = true;
            for (Map.Entry<String, String> entry : logEvent.parameters.entrySet()) {
                if (isFirst) isFirst = false;
                else sb.append(", ");
                sb.append(entry.getKey());
                sb.append('=');
                sb.append(entry.getValue());
            }
            sb.append(']');
        }

        return sb.toString();
    }

    //########################################################################################

    //Final class, disable constructor
    private LogFormatter() { }

    /**
     * Returns an ISO 8601 DateFormat in UTC time zone.
     */
    private static SimpleDateFormat getTimestampFormat() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        return sdf;
    }

    private static String rebuildEventLogFormat() {
        //"%s : %-maxLogLevelNameLength : %-maxLogGroupNameLength : %-maxLogIdNameLength : "
        return "%s : %-" + maxLogLevelNameLength + "s : %-" + maxLogGroupNameLength + "s : %-" + maxLogIdNameLength + "s : ";
    }
}
