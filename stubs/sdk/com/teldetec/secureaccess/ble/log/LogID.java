/*
 * Stand-in for the TACS SDK's LogID (the SDK is not served): a log event identifier and the name
 * of its group, implemented by the log id enums.
 */
package com.teldetec.secureaccess.ble.log;

public interface LogID {
    String groupName();
}
