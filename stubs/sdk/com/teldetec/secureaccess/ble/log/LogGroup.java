/*
 * Stand-in for the TACS SDK's LogGroup (the SDK is not served): marks the enums that group log
 * ids; the group name is the constant's toString().
 */
package com.teldetec.secureaccess.ble.log;

public interface LogGroup {
}
